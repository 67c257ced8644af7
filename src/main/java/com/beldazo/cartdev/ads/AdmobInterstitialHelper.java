/*
 * Loads and shows interstitial ads from AdMob, and switches to AdFalcon for later loads once an
 * AdMob load fails with any error other than no fill. loadAd builds a new ad object on each call.
 * displayAd shows whichever network has an ad ready and passes the caller's Runnable to that
 * network's listener, which runs it when the ad closes. If no ad is ready, the Runnable runs at
 * once. lastDisplay is static, so every instance shares it.
 */
package com.beldazo.cartdev.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;
import com.beldazo.cartdev.analytics.AnalyticsUtils;

import java.util.Calendar;

public class AdmobInterstitialHelper {

	private InterstitialAd mInterstitial;
	private Activity mActivity;
	private AdmobListener mAdmobListener;
	private AdFalconListener mAdFalconListener;
	private ADFInterstitial mAdfInterstitial;
	private boolean useAdFalcon = false;
	/**
	 * minimum time between interstitial displays, currently unused */
	private static final int MIN_TIME_TO_SHOW_INTERSTITIAL = 0;
	private static long lastDisplay=0;
	
	public AdmobInterstitialHelper(Activity activity){
		mActivity = activity;
		mAdmobListener = new AdmobListener();
		mAdFalconListener= new AdFalconListener();
	}
	/**loads an interstitial from admob, or from AdFalcon once admob failed to load.
	 * the ad is shown later by {@link #displayAd(Runnable)}
	 * 
	 * */
	public void loadAd(){
		try {
			long time =  Calendar.getInstance().getTimeInMillis();
			// lastDisplay starts at 0 and is only set from the same clock, so this passes whenever
			// the current time is later than the last display.
			if(time - lastDisplay > 0){
				
				
				// useAdFalcon is set only in AdmobListener.onAdFailedToLoad and is never reset, so
				// after that every load goes to AdFalcon.
				if(useAdFalcon){
					mAdfInterstitial  = new ADFInterstitial(mActivity, AdsConst.ADF_SITE_ID, mAdFalconListener);
					mAdfInterstitial.loadInterstitialAd();
				}else{
					mInterstitial = new InterstitialAd(mActivity);
					mInterstitial.setAdUnitId(AdsConst.ADMOB_INTERSTITIAL_ID);
					mInterstitial.setAdListener(mAdmobListener);
					final AdRequest adRequest = AdUtil.getAdRequest() ;
					mInterstitial.loadAd(adRequest);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void displayAd(Runnable pRunnable){
		try {
			// AdMob is checked first, so if both networks have an ad ready, the AdMob one is
			// shown.
			if(mInterstitial != null && mInterstitial.isLoaded() ){
					AnalyticsUtils.sendEventTraker(mActivity, "Ads", "onShow", "Interstitial");
					mAdmobListener.setRunnable(pRunnable);
					lastDisplay = Calendar.getInstance().getTimeInMillis(); 
					mInterstitial.show();
			}else if(mAdfInterstitial != null && mAdfInterstitial.isReady()){
				AnalyticsUtils.sendEventTraker(mActivity, "Ads", "onShow", "Interstitial");
				mAdFalconListener.setRunnable(pRunnable);
				lastDisplay = Calendar.getInstance().getTimeInMillis(); 
				mAdfInterstitial.showInterstitialAd();
			}else{
				// With no ad ready, control goes straight back to the caller so its flow never
				// waits on an ad.
				pRunnable.run();
			}
		} catch (Exception e) {
			try {
				//If something goes wrong execute control to user
				pRunnable.run();
			} catch (Exception e1) {
			}
		}
	}
	
	
	private class AdmobListener extends AdListener{

		Runnable mRunnable ;
		public void setRunnable(Runnable pRunnable){
			mRunnable = pRunnable;
		}
		@Override
		public void onAdClosed() {
			try {
				// The Runnable runs once and is then cleared, so a later close with no new display
				// does not run it again.
				if(mRunnable != null){
					mRunnable.run();
					mRunnable = null;
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// A no-fill error keeps AdMob and loads nothing more; once AdFalcon is in use, a
			// further failure does not reload either.
			if(errorCode == AdRequest.ERROR_CODE_NO_FILL || useAdFalcon)return;
			
			useAdFalcon = true;
			// This calls the outer loadAd, which now takes the AdFalcon branch because useAdFalcon
			// was just set.
			loadAd();
		}
	}
	
	private class AdFalconListener implements ADFListener{

		Runnable mRunnable ;
		public void setRunnable(Runnable pRunnable){
			mRunnable = pRunnable;
		}
		
		public void onDismissAdScreen(ADFAd arg0) {
			try {
				if(mRunnable != null){
					mRunnable.run();
					mRunnable = null;
				}
				
			} catch (Exception e) {
			}
		}
		
		public void onError(ADFAd arg0, ADFErrorCode arg1, String arg2) {
		}
		
		public void onLoadAd(ADFAd arg0) {
		}
		
		public void onLeaveApplication() {
		}
		
		public void onPresentAdScreen(ADFAd arg0) {
		}

	}
	
	

	public void destroy(){
	}
}
