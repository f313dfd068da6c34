package com.scoreloop.client.android.core.controller;

/** Stand-in client: hears how a user request ended. */
public interface UserControllerObserver extends RequestControllerObserver {
	void userControllerDidFailOnEmailAlreadyTaken(UserController controller);

	void userControllerDidFailOnInvalidEmailFormat(UserController controller);

	void userControllerDidFailOnUsernameAlreadyTaken(UserController controller);
}
