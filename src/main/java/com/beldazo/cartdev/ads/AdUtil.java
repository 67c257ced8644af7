/*
 * Maps an AdMob ad size to the label, AdFalcon size and AdMob unit ID that the other ad classes
 * use, and builds the shared AdMob request.
 */
package com.beldazo.cartdev.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

public class AdUtil {

	
	public static String getAdString(AdView pAdView){
		// Both medium rectangle and smart banner views report the 300x250 label; any other size
		// reports the smart banner label.
		if(pAdView.getAdSize().equals(AdSize.MEDIUM_RECTANGLE) || pAdView.getAdSize().equals(AdSize.SMART_BANNER))
			return AdsConst.M_REC_STRING;
		else 
			return AdsConst.SMART_BANNER_STRING;
	}
	
	public static ADFAdSize getADFSize(AdSize pAdSize){
		if(pAdSize.equals(AdSize.MEDIUM_RECTANGLE))
			return ADFAdSize.AD_UNIT_300x250;
		else
			return ADFAdSize.AD_UNIT_AUTO_BANNER ; 
	}
	
	public static AdRequest getAdRequest(){
		return  new AdRequest.Builder()
						.addTestDevice("YOUR_TEST_DEVICE_ID")
						.build();
	}
	/**
	 * Only MEDIUM_RECTANGLE gets the medium rectangle unit ID; every other size falls back to the
	 * banner ID.
	 */
	public static String getAdUnitID(AdSize pAdSize){
		if(pAdSize.equals(AdSize.MEDIUM_RECTANGLE))
			return AdsConst.ADMOB_M_REC_BANNER_ID;
		else
			return AdsConst.ADMOB_BANNER_ID;
	}
	public static boolean isFullscreen(AdSize pAdSize){
		return pAdSize.equals(AdSize.MEDIUM_RECTANGLE);
	}
}
