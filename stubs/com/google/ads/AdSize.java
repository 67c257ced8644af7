/*
 * Stand-in for the legacy AdMob mediation SDK's AdSize (no registry serves that SDK here).
 */
package com.google.ads;

public final class AdSize {
}
