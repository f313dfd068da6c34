package com.scoreloop.client.android.core.controller;

/** Stand-in client: hears how a request ended. */
public interface RequestControllerObserver {
	void requestControllerDidFail(RequestController requestController, Exception exception);

	void requestControllerDidReceiveResponse(RequestController requestController);
}
