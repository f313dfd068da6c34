/*
 * Opens HighscoresActivity's game-mode picker, dialog id 1000, which onCreateDialog builds.
 */
package com.scoreloop.android.coreui;

import android.view.View;

class ModeButtonClickListener implements View.OnClickListener {
    private HighscoresActivity activity;

    ModeButtonClickListener(HighscoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1000);
    }
}
