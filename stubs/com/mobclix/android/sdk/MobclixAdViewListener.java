package com.mobclix.android.sdk;

/** Stand-in for the ad SDK's banner listener; the stand-in banner calls none of it. */
public interface MobclixAdViewListener {
	String keywords();

	String query();

	boolean onOpenAllocationLoad(MobclixAdView adView, int state);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	void onSuccessfulLoad(MobclixAdView adView);

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String string);
}
