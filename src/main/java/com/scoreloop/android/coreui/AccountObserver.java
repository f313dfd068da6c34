package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;

/**
 * Routes the results of account requests back to AccountActivity.
 */
final class AccountObserver implements UserControllerObserver {
    private AccountActivity activity;

    AccountObserver(AccountActivity activity) {
        this(activity, (byte) 0);
    }

    private AccountObserver(AccountActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void requestControllerDidFail(RequestController controller, Exception error) {
        // Generic failures pass code 3 with false. The specific failures below pass their own
        // codes with true.
        AccountActivity.access$100(activity, 3, false);
    }

    @Override
    public final void requestControllerDidReceiveResponse(RequestController controller) {
        // On success the busy state is cleared before the account view is refreshed.
        activity.showProgress(false);
        AccountActivity.access$200(activity, false);
        activity.showUserFields();
    }

    @Override
    public final void userControllerDidFailOnEmailAlreadyTaken(UserController controller) {
        AccountActivity.access$100(activity, 8, true);
    }

    @Override
    public final void userControllerDidFailOnInvalidEmailFormat(UserController controller) {
        AccountActivity.access$100(activity, 10, true);
    }

    @Override
    public final void userControllerDidFailOnUsernameAlreadyTaken(final UserController controller) {
        AccountActivity.access$100(activity, 11, true);
    }
}
