package com.beldazo.cartdev.analytics;

import android.app.Application;

/**
 * The application; levels read their localized names through the running instance.
 */
public class TrixApp extends Application {

	private static TrixApp sTrixApp;

	@Override
	public void onCreate() {
		super.onCreate();
		sTrixApp = this;
	}

	/**
	 * Null until the application's onCreate has run.
	 */
	public static TrixApp getTrixApp() {
		return sTrixApp;
	}
}
