/*
 * Stand-in for the AdFalcon SDK's ad sizes (no registry serves that SDK here).
 */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
	AD_UNIT_AUTO_BANNER,
	AD_UNIT_320x50,
	AD_UNIT_300x250,
	AD_UNIT_468x60,
	AD_UNIT_120x600,
	AD_UNIT_728x90
}
