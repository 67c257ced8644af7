package com.beldazo.cartdev.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

/**
 * <p> Handles all ads related for applications using admob & adfalcon</p>
 * 
 * <p> Full screen ads are displayed inside a {@link MyInterstitial}, in similar way to a Dialog.</p>
 * 
 * <p>this helper object attempts to display the ad even when it is not ready yet: the ad is loaded
 * and displayed when loading finishes. so no need for isLoaded, to determine if ad will be displayed.</p>
 * 
 * <p> If Admob fails to load, AdFalcon is used as backup, see {@link #handleOnFail()}</p>
 *
 */
 
public class AdmobHelper {

	 AdmobListener adListener;
	 //display flag if true will display.
	 boolean mDisplayAd = false ;// do not display
	//AdRequest object to be used with admob
	 AdRequest adRequest;
	 
	 Activity mActivity;
	
	 AdSize mAdSize;
	 AdSize mOriginalAdSize;
	 boolean adFalconLoaded = false;
	 AdView mAdView;
	 ADFView mAdfView;
	 LinearLayout mContainerLL;
	
	/***
	 * 
	 * @param activity activity that will display the ad.
	 * @param adSize adSize the requested ad size, medium rectangle or banner.
	 * @throws Exception
	 */
	public AdmobHelper(Activity activity,AdSize adSize) throws Exception{
		mAdSize = adSize;
		// Keeps the requested size, which chooses the ad unit id and the AdFalcon size even after
		// mAdSize is changed.
		mOriginalAdSize = adSize;
		mActivity = activity;
		// Callers hold this container, so the ad view inside it can be swapped without them adding
		// a new view.
		mContainerLL = new LinearLayout(activity);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	mContainerLL.setLayoutParams(params);
    	mContainerLL.setGravity(Gravity.CENTER);
		createAdView();
	}
	/**
	 * Builds a view only when mAdView is null: the first call, or a later load after the AdFalcon
	 * fallback cleared it. Otherwise it does nothing and the current view keeps its size.
	 */
	private void createAdView() throws Exception {
		if(mAdView == null){
			// create the ad view
			mAdView = new AdView(mActivity);
			// set the ad Size
			mAdView.setAdSize(mAdSize);
			//set the Ad Unit ID 
			mAdView.setAdUnitId(AdUtil.getAdUnitID(mOriginalAdSize));
			// set the ad Listener, must set look at AdmobListener
			mAdView.setAdListener(getAdmobListener());
			// make sure that will prevent from adding many ad views into the Linear layout 
			mContainerLL.removeAllViews();
			// add the adView to Linear layout that will pass it to Object owner.
			mContainerLL.addView(mAdView);
		}
	}
	
	public void loadAd() throws Exception{
		createAdView();
		mAdView.loadAd(getAdRequest());
	}
	
	/**
	 * find admob  Ad request creates one if it is not created using configurations
	 * from {@link AdUtil#getAdRequest()} 
	 * @return
	 * @throws Exception
	 */
	private AdRequest getAdRequest() throws Exception{
		// Built once and reused for every load of this helper.
		if(adRequest == null){
			adRequest = AdUtil.getAdRequest();
		}
		return adRequest;
	}
	/**
	 * Find or create a listener to detect when load succeed or failed
	 * {@link AdmobListener} extends AdListener
	 * 
	 * @return created {@link AdmobListener} for this object.
	 * @throws Exception
	 */
	private AdmobListener getAdmobListener() throws Exception{
		// One listener per helper, so the loaded and fail flags persist while views are replaced.
		if(adListener ==  null){
			adListener = new AdmobListener(this);
		}
		return adListener;
	}
	
	/**return actual display state.
	 * @throws Exception 
	 * */
	protected boolean canDisplayAd() throws Exception{
		return mDisplayAd;
	}
	protected boolean isFullScreen() throws Exception{
		return AdUtil.isFullscreen(mAdSize);
	}
	/**just call this method and make sure it wont be displayed if not needed
	 * if view is loaded with ad it will display, if not it will be loaded, and displayed later (when the ad loads)
	 * 
	 * */
	public void displayAd() throws Exception{
		try {
			// Set first so that, when the ad is not loaded yet, AdmobListener.onAdLoaded sees
			// canDisplayAd and calls back here to show it.
			mDisplayAd = true;
			
			if(isFullScreen()){
				if(!getAdmobListener().isAdLoaded()){
					loadAd();
				}else{
					// Cleared before showing, so the reload that runs on dismiss does not open the
					// dialog again by itself.
					mDisplayAd = false;
					final MyInterstitial dialog = new MyInterstitial(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					// Not cancelable, so back is consumed without closing; only the Dismiss button
					// closes the ad.
					dialog.setCancelable(false);
					final RelativeLayout layout = new RelativeLayout(mActivity);
					layout.setBackgroundColor(Color.argb(200, 50, 50, 50));
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
					// The container is shown, as mAdView already sits in it.
					mContainerLL.setLayoutParams(rlp);
					layout.addView(mContainerLL);
					final Button closeButton = new Button(mActivity);
					closeButton.setText("Dismiss");
					rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Hidden for the first 1000 ms so the ad cannot be closed at once.
					closeButton.setVisibility(View.INVISIBLE);
					closeButton.postDelayed(new Runnable() {
						public void run() {
							closeButton.setVisibility(View.VISIBLE);
						}
					}, 1000);
					closeButton.setLayoutParams(rlp);
					closeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					layout.addView(closeButton);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						public void onDismiss(DialogInterface dialogInterface) {
							try{
								//load the next ad
								loadAd();
								// Detaches the container from this layout so it has no parent the
								// next time it is added.
								layout.removeAllViews();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					dialog.setContentView(layout);
					dialog.show();

				}	
			}
		} catch (Exception e) {
			// Errors are printed, never passed to the caller.
			e.printStackTrace();
		}
	
	}
	/**
	 * required for display ad.
	 * @return adView must be added to any view in screen display wont accrue unless view is added.
	 * @throws Exception
	 */
	public View getAdView() throws Exception{
			// Returns the container, not the ad view, so the AdFalcon swap stays on screen.
			return mContainerLL;
	}
	public AdView getAdmobView() throws Exception{
			// Null after the fallback to AdFalcon.
			return mAdView;
	}
	/**
	 * If Failed to respond to Ad, assume no Ad
	 * 
	 * called from Admob listener {@link AdmobListener#onAdFailedToLoad(int )}
	 * ad size maybe changed if need to fall to AdFalcon this will use ad size
	 * {@link AdUtil#getADFSize(AdSize)} 
	 * @throws Exception
	 */
	public void handleOnFail() throws Exception{
		//if ad size is largest then step down to smaller size(manual size) 
		if(mAdSize.equals(AdSize.MEDIUM_RECTANGLE) && getAdmobListener().isFail()){
			mAdSize = AdSize.SMART_BANNER;
			createAdView();
			loadAd();
		}else{
			
			// Sized from the original request, not from mAdSize.
			ADFView adfView = new ADFView(mActivity);
			adfView.initialize(AdsConst.ADF_SITE_ID, 
								AdUtil.getADFSize(mOriginalAdSize), 
									null, new ADFListener() {
										
										public void onPresentAdScreen(ADFAd arg0) {
										}
										
										public void onLoadAd(ADFAd arg0) {
											adFalconLoaded = true;
										}
										
										public void onLeaveApplication() {
										}
										
										public void onError(ADFAd arg0, ADFErrorCode arg1, String arg2) {
											adFalconLoaded = false;
										}
										
										public void onDismissAdScreen(ADFAd arg0) {
											
										}
									}, 
									true);
			// The AdFalcon view takes the place of the AdMob view, or of an earlier AdFalcon view, in
			// the same container; the views it replaces are destroyed.
			mContainerLL.removeAllViews();
			mContainerLL.addView(adfView);
			if(mAdfView != null) mAdfView.destroy();
			mAdfView = adfView;
			// With mAdView null, isLoaded reports the AdFalcon state and the next loadAd builds a
			// fresh AdMob view.
			if(mAdView != null) mAdView.destroy();
			mAdView = null;
		}
	}
	
	public Activity getActivity() {
		return mActivity;
	}
	
	public boolean isLoaded() throws Exception{
		// Answers for whichever network currently fills the container.
		return mAdView != null? getAdmobListener().isAdLoaded(): adFalconLoaded;
	}
	
	
	/**
	 * admob requite calling destroy, when a view with add is going to be destroyed.
	 */
	public void destroy(){
		// Errors are ignored; after the fallback mAdView is null and the AdFalcon view is destroyed.
		try{
			if(mAdView != null){
				mAdView.destroy();
			}
			if(mAdfView != null) mAdfView.destroy();
		}catch(Exception e){}
	} 
	 
}
