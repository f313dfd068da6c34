/*
 * Stand-in for the ad SDK (this package): a banner view for layouts and the listener interface.
 * No ad service is rebuilt, so the banner stays empty and calls no listener.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ad SDK's banner view: no ad service is rebuilt, so it shows no ad. */
public class MobclixAdView extends View {
	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
	}
}
