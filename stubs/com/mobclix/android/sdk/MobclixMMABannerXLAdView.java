package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the ad SDK's large banner, for layouts to inflate. */
public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
