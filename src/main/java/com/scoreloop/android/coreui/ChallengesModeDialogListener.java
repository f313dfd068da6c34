package com.scoreloop.android.coreui;

import android.content.DialogInterface;

final class ChallengesModeDialogListener implements DialogInterface.OnClickListener {

	private ChallengesActivity	activity;

	ChallengesModeDialogListener(ChallengesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The activity's index is one less than the dialog's. For example, which 1 gives
		// modeFilter 0, and which 0 gives -1.
		activity.modeFilter = which - 1;
		activity.applyModeFilter();
	}
}
