package com.scoreloop.android.coreui;

import android.view.View;

class HighscoresActivity$2 implements View.OnClickListener {
    private HighscoresActivity activity;

    HighscoresActivity$2(HighscoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the game-mode list built for id 1000 in onCreateDialog.
        activity.showDialog(1000);
    }
}
