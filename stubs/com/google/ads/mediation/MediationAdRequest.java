/*
 * Stand-in for the legacy AdMob mediation SDK's request (no registry serves that SDK here).
 */
package com.google.ads.mediation;

public final class MediationAdRequest {
}
