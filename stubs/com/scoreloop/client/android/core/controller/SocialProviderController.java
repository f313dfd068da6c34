package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.SocialProvider;

/**
 * Stand-in client: connecting the session player to a social network. No sign-in service is
 * rebuilt, so every connect ends on the main thread as cancelled by the user.
 */
public class SocialProviderController {
	private final SocialProvider provider;
	private final SocialProviderControllerObserver observer;

	private SocialProviderController(SocialProvider provider, SocialProviderControllerObserver observer) {
		this.provider = provider;
		this.observer = observer;
	}

	public static SocialProviderController getSocialProviderController(String identifier,
			SocialProviderControllerObserver observer) {
		return new SocialProviderController(SocialProvider.getSocialProviderForIdentifier(identifier), observer);
	}

	public SocialProvider getSocialProvider() {
		return provider;
	}

	public void connect(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.socialProviderControllerDidCancel(SocialProviderController.this);
			}
		});
	}
}
