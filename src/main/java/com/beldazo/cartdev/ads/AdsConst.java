/*
 * String constants shared by the ad classes: size labels for analytics events, AdMob unit IDs
 * picked by size or interstitial use, and the AdFalcon site ID.
 */
package com.beldazo.cartdev.ads;

public class AdsConst {
	
	public static final String SMART_BANNER_STRING = "SMART_BANNER";
	public static final String M_REC_STRING = "300x250";
	public static final String INTERSTITIAL_STRING = "INTERSTITIAL"; 

	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_M_REC_BANNER_ID = "YOUR_ADMOB_MREC_BANNER_ID";
	public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static final String ADF_SITE_ID = "YOUR_ADFALCON_SITE_ID";
}
