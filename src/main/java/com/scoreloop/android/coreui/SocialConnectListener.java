package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.SocialProviderController;
import com.scoreloop.client.android.core.controller.SocialProviderControllerObserver;

/**
 * Ends a social provider connect: success goes on to onProviderConnected, the others clear the
 * progress indicator and show their dialog (14 cancelled, 15 invalid credentials, 16 failed).
 */
final class SocialConnectListener implements SocialProviderControllerObserver {
	private BaseActivity activity;

	SocialConnectListener(BaseActivity activity) {
		this.activity = activity;
	}

	private void fail(int dialogId) {
		activity.showProgress(false);
		activity.showDialogIfStarted(dialogId);
	}

	public void socialProviderControllerDidSucceed(SocialProviderController controller) {
		activity.onProviderConnected(controller.getSocialProvider());
	}

	public void socialProviderControllerDidCancel(SocialProviderController controller) {
		fail(14);
	}

	public void socialProviderControllerDidEnterInvalidCredentials(SocialProviderController controller) {
		fail(15);
	}

	public void socialProviderControllerDidFail(SocialProviderController controller, Throwable error) {
		fail(16);
	}
}
