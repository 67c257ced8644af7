package com.beldazo.cartdev.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldazo.cartdev.analytics.AnalyticsUtils;
import com.beldazo.cartdev.dialogs.Wrapper;

/**
 * <p> This object related to interstitial ad from admob.
 * reffer to javaDoc {@link AdmobHelper}.</p>
 * 
 * Ads that are displayed in fullScreen, like 300X250 display ads between content.
 */
public class MyInterstitial extends RelativeLayout  implements DialogInterface{
	private Activity mActivity;
	private int mTheme ;
	private boolean mCancelable;
	private ViewGroup mRootView;

	private View mTitleView;
	/**represent the main container*/	
	private View mView;

	/**represent the applications view set via {@link #setContentView(View)}*/
	private View mContentView;

	private DialogInterface.OnDismissListener mDismissListener;
	
	public MyInterstitial(Context context){
		super(context);
		init(context, 0);
	}
	public MyInterstitial(Context context, int theme) {
		super(context);
		init(context, theme);
	}

	private void init(Context context, int theme) {
		// The context must be an Activity; any other type throws ClassCastException here.
		mActivity =(Activity)context;
		mTheme = theme;
		// Shown by adding itself on top of the activity content view, not in a separate window.
		mRootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
		mTitleView = mActivity.findViewById(android.R.id.title);
		setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams rlp = new LayoutParams(Wrapper.getFillParent(), Wrapper.getFillParent());
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(rlp);
		
	}

	public void setContentView(int resId) {
	    View contentView = LayoutInflater.from(getContext()).inflate(resId, null);
	    setContentView(contentView);
	}
	/**Set the layout to be displayed, actually will add layout as input 
	 * inside a container that is full screen to fit any possible layout to be displayed*/
	public void setContentView(View view) {

		// Each call adds another wrapper; AdmobHelper calls it once per instance.
		RelativeLayout container = new RelativeLayout(getContext());
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Wrapper.getFillParent(), Wrapper.getFillParent());
	    params.addRule(RelativeLayout.ALIGN_LEFT);
	    params.addRule(RelativeLayout.ALIGN_TOP);
    	container.setLayoutParams(params);
		addView(container);
		//make sure parent of content is correctly set child.
		this.mView = container;
		// The same params object is set on the wrapper, so this rule applies to the wrapper as
		// well as the content.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(view,params);
		this.mContentView = view;
	}
	
	public boolean onTouchEvent(MotionEvent pEvent) {
		//consume all touches so they do not reach the views below.
		return true;
	};
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show() {
		//remove view from main layout
		mRootView.removeView(this);
		mRootView.addView(this, new ViewGroup.LayoutParams(Wrapper.getFillParent(), Wrapper.getFillParent()));
		switch(mTheme){
			case android.R.style.Theme_Translucent_NoTitleBar_Fullscreen:
				mTitleView = null;
			default:
				break;
		}
		mTitleView = null;
		requestFocus();
		// Always reports the 300x250 label, whatever content was set.
		AnalyticsUtils.sendEventTraker(mActivity, "Ads", "present", "Ad size is " + AdsConst.M_REC_STRING);
	}

	@Override
	public void cancel() {
		dismiss();
	}

	@Override
	public void dismiss() {
		mRootView.removeView(this);
		// setOnDismissListener and setContentView must have been called before dismiss, or these
		// lines throw NullPointerException.
		mDismissListener.onDismiss(this);
		mView.setOnKeyListener(null);
		if(mTitleView != null && mTitleView.getParent() != null){
		}
	}

	public void setCancelable(boolean pCancelable) {
		mCancelable = pCancelable;
	}
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		mDismissListener = onDismissListener;
	}

	private View.OnKeyListener mOnKeyListener;

	@Override
	public void setOnKeyListener(View.OnKeyListener onKeyListener) {
		// Kept for dispatchKeyEvent, not registered with the View.
		mOnKeyListener = onKeyListener;
	}

	/**does nothing, kept for compatibility with Dialog.
	 */
	public void requestWindowFeature(int featureNoTitle) {
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Wrapper gets the first chance; the key listener and back handling run only if it returns
		// false.
		boolean handled = Wrapper.dispatchKeyEvent(getContext(), event);
		if(!handled){
			// A key listener returning true consumes the key.
			if (mOnKeyListener == null || !mOnKeyListener.onKey(this, event.getKeyCode(), event)) {
				// Back acts on key up only.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					try {
						if(mCancelable){
							dismiss();
						}
					} catch (Exception e) {
					}
					// Back is consumed even when not cancelable, so it never passes to the
					// activity while the ad is shown.
					handled = true;
				}else{
					handled = super.dispatchKeyEvent(event);
				}
			} else{
				handled = true;
			}
		}
		return handled;
	}
	
}
