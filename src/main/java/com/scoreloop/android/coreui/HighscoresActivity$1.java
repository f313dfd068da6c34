package com.scoreloop.android.coreui;

import android.view.View;

class HighscoresActivity$1 implements View.OnClickListener {
    private HighscoresActivity activity;

    HighscoresActivity$1(HighscoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapping the own-score row reloads the range around the user.
        activity.reload();
    }
}
