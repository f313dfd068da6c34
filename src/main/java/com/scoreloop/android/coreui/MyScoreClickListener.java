/*
 * Tapping the own-score row calls reload, which resets scope to ME and fetches the range around
 * the current user again.
 */
package com.scoreloop.android.coreui;

import android.view.View;

class MyScoreClickListener implements View.OnClickListener {
    private HighscoresActivity activity;

    MyScoreClickListener(HighscoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
