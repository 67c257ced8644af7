/*
 * Stand-in for the AdMob SDK's AdSize (no registry serves that SDK here): the two sizes the app
 * asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int mWidth;
	private final int mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AdSize && ((AdSize) other).mWidth == mWidth && ((AdSize) other).mHeight == mHeight;
	}

	@Override
	public int hashCode() {
		return mWidth * 31 + mHeight;
	}
}
