/*
 * Applies a game mode picked in a dialog. The chosen index sets the label from the game-modes
 * array, the score controller's mode and the activity's mode, then the list reloads.
 */
package com.scoreloop.android.coreui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralnoro.basketball.R;

final class GameModeDialogListener implements DialogInterface.OnClickListener {

	GameModeDialogListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int item) {

		// update view
		activity.modeText.setText(activity.getResources().getStringArray(R.array.sl_game_modes)[item]);

		// update current score controller
		activity.scoresController.setMode(item);

		// hide this incorrect information
		((TextView) activity.myScoreView.findViewById(R.id.rank)).setText("");

		// update current selection
		activity.mode = item;

		activity.reload();
	}

	private HighscoresActivity activity;
}
