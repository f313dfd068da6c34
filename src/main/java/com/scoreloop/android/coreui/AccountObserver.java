/*
 * Passes UserController results on to an AccountActivity. A successful response ends the progress
 * display, calls setControlsEnabled(false) and shows the user fields. Each failure goes to
 * onRequestFailed with a dialog id chosen by the kind of failure.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;

final class AccountObserver implements UserControllerObserver {
    private AccountActivity activity;

    AccountObserver(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestControllerDidFail(RequestController controller, Exception error) {
        // A cancelled request shows dialog 2, any other failure 3. Like the specific failures
        // below, it turns the controls back on.
        activity.onRequestFailed(error instanceof RequestCancelledException ? 2 : 3, true);
    }

    @Override
    public final void requestControllerDidReceiveResponse(RequestController controller) {
        activity.showProgress(false);
        activity.setControlsEnabled(false);
        activity.showUserFields();
    }

    @Override
    public final void userControllerDidFailOnEmailAlreadyTaken(UserController controller) {
        // Dialog id 8 means the email address is already in use.
        activity.onRequestFailed(8, true);
    }

    @Override
    public final void userControllerDidFailOnInvalidEmailFormat(UserController controller) {
        // Dialog id 10 means the email address failed the format check.
        activity.onRequestFailed(10, true);
    }

    @Override
    public final void userControllerDidFailOnUsernameAlreadyTaken(final UserController controller) {
        // Dialog id 11 means the chosen username is already taken.
        activity.onRequestFailed(11, true);
    }
}
