/*
 * Stand-in for the AdFalcon SDK's ad type (no registry serves that SDK here).
 */
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
