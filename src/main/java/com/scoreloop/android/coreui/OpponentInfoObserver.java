/*
 * Fills the opponent info text on the challenge confirm screen when a user request returns. It
 * formats the opponent's winning probability as a percentage, with challenges won and lost.
 * Success and failure both close dialog 12.
 */
package com.scoreloop.android.coreui;

import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;

final class OpponentInfoObserver extends ActivityUserRequestObserver {

	OpponentInfoObserver(ChallengeConfirmActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void requestControllerDidReceiveResponse(RequestController requestController) {
		// The dialog is closed before the view is updated; the winning probability is scaled by
		// 100 below, so 0.25 is shown as 25.
		activity.dismissDialog(12);

		// build strings
		String opponentInfo = String.format(
				activity.getString(R.string.challenge_opponent_format),
				((UserController) requestController).getUser().getDetail().getWinningProbability().doubleValue() * 100.0,
				((UserController) requestController).getUser().getDetail().getChallengesWon(),
				((UserController) requestController).getUser().getDetail().getChallengesLost());

		// update text views
		TextView t = (TextView) activity.findViewById(R.id.opponent_info);
		t.setText(opponentInfo);

	}

	/**
	 * Dialog 12 is closed on failure too; the exception is then passed to handleRequestError.
	 */
	public void requestControllerDidFail(RequestController requestController, Exception exception) {
		activity.dismissDialog(12);
		activity.handleRequestError(exception);
	}

	private ChallengeConfirmActivity activity;
}
