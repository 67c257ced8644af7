/*
 * Receives AdMob banner callbacks for one AdmobHelper, keeps the loaded and failed flags that the
 * helper reads, and logs each event to analytics with a size label. On load it clears the failed
 * flag and calls displayAd if a display is pending. On failure it sets the failed flag and calls
 * handleOnFail, which may step down in size or switch to AdFalcon.
 */
package com.beldazo.cartdev.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.beldazo.cartdev.analytics.AnalyticsUtils;

public class AdmobListener extends AdListener{

	boolean adLoaded = false;
	private boolean fail = false;
	private AdmobHelper admobHelper;
	
	public AdmobListener(AdmobHelper admobHelper) {
		setAdmobHelper(admobHelper);
	}
	
	public boolean isFail() {
		return fail;
	}

	public void setFail(boolean fail) {
		this.fail = fail;
	}

	/**
	 * @return the adLoaded
	 */
	boolean isAdLoaded() {
		return adLoaded;
	}

	/**
	 * @param adLoaded the adLoaded to set
	 */
	void setAdLoaded(boolean adLoaded) {
		this.adLoaded = adLoaded;
	}
	
	
	

	/**
	 * @return the admobHelper
	 */
	AdmobHelper getAdmobHelper() {
		return admobHelper;
	}

	/**
	 * @param pAdmobHelper the admobHelper to set
	 */
	void setAdmobHelper(AdmobHelper pAdmobHelper) {
		admobHelper = pAdmobHelper;
	}

	private String getAdSizeString(){
		try {
			if(getAdmobHelper().getAdmobView() != null){
				AdView av = getAdmobHelper().getAdmobView();
				return AdUtil.getAdString(av);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returned when the helper has no AdMob view, as after the AdFalcon fallback, or when the
		// lookup throws.
		return "AD_SIZE_ERROR";
	}
	@Override
	public void onAdLoaded() {
		try {
			AnalyticsUtils.sendEventTraker(getAdmobHelper().getActivity(), "Ads", "onAdLoaded", getAdSizeString());
			setAdLoaded(true);
			setFail(false);
			// canDisplayAd is true only after displayAd set the helper's flag, so a request made
			// before loading finished is shown now.
			if(getAdmobHelper() != null && getAdmobHelper().canDisplayAd()){
				getAdmobHelper().displayAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		try {
			AnalyticsUtils.sendEventTraker(getAdmobHelper().getActivity(), "Ads", "onAdFailedToLoad", getAdSizeString());
			setAdLoaded(false);
			// The failed flag must be set before handleOnFail, which steps down from medium
			// rectangle only when isFail is true.
			setFail(true);
			admobHelper.handleOnFail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAdOpened() {
			AnalyticsUtils.sendEventTraker(getAdmobHelper().getActivity(), "Ads", "onAdOpened", getAdSizeString());
	}
}
