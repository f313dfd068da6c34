package com.scoreloop.client.android.core.controller;

/** Stand-in client: hears how connecting to a social network ended. */
public interface SocialProviderControllerObserver {
	void socialProviderControllerDidSucceed(SocialProviderController controller);

	void socialProviderControllerDidCancel(SocialProviderController controller);

	void socialProviderControllerDidFail(SocialProviderController controller, Throwable error);

	void socialProviderControllerDidEnterInvalidCredentials(SocialProviderController controller);
}
