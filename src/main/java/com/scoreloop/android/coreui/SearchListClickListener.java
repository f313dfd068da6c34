/*
 * Handles a change of leaderboard segment. It clears the own-score rank, points the
 * ScoresController at the selected search list and the activity's mode, then calls reload. The
 * segment index addresses HighscoresActivity.searchLists directly, so the number of segments and
 * the array order must agree.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.TextView;

import com.ralnoro.basketball.R;

class SearchListClickListener implements View.OnClickListener {
    private HighscoresActivity activity;
    private SegmentedView segmentedView;

    SearchListClickListener(HighscoresActivity activity, SegmentedView segmentedView) {
        this.activity = activity;
        this.segmentedView = segmentedView;
    }

    @Override
    public void onClick(View v) {
        ((TextView) activity.myScoreView.findViewById(R.id.rank)).setText("");
        activity.scoresController.setSearchList(HighscoresActivity.searchLists[segmentedView.getSelected()]);
        activity.scoresController.setMode(activity.mode);
        activity.reload();
    }
}
