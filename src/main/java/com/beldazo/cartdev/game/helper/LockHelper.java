package com.beldazo.cartdev.game.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a counter, limited to 0..MAX_VALUE, in the shared preferences.
 */
public class LockHelper {
	final static String SHARED_NAME = "trixlock";// the name of the shared preferences file
	final static String VAR_NAME = "playWithInternet";// the name of the value in the shared preferences
	final static int MAX_VALUE = 5;
	SharedPreferences mSharedPref;
	int mPlayWithInternet = 0;
	
	public LockHelper(Context pContext){
		try{
			mSharedPref =pContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
			mPlayWithInternet = mSharedPref.getInt(VAR_NAME, 0);
			// A stored value outside 0..MAX_VALUE is reset to 1 rather than clamped.
			if (mPlayWithInternet > MAX_VALUE || mPlayWithInternet < 0){
				setValue(1);
				mPlayWithInternet = 1;
			}
		}catch (Exception e){}
	}
	/**
	 * Clamps to 0..MAX_VALUE, so incrementing at 5 stays 5 and decrementing at 0 stays 0. The
	 * in-memory value changes only after the write is attempted without an exception.
	 */
	private void setValue(int pPlayWithInternet){
		if(pPlayWithInternet > MAX_VALUE) pPlayWithInternet = MAX_VALUE;
		if(pPlayWithInternet < 0) pPlayWithInternet = 0;
		try{
			SharedPreferences.Editor vEditor = mSharedPref.edit();
			vEditor.putInt(VAR_NAME, pPlayWithInternet);
			vEditor.commit();
			mPlayWithInternet = pPlayWithInternet;
		}catch (Exception e){}
	}
	public void incrementValue(){
		setValue(mPlayWithInternet + 1);
	}
	public void decrementValue(){
		setValue(mPlayWithInternet - 1);
	}
	public int getValue(){
		return mPlayWithInternet;
	}
}
