package com.scoreloop.android.coreui;

import android.view.View;

class ProfileActivity$1 implements View.OnClickListener {
    private ProfileActivity activity;
    private SegmentedView segmentedView;

    ProfileActivity$1(ProfileActivity activity, SegmentedView segmentedView) {
        this.activity = activity;
        this.segmentedView = segmentedView;
    }

    @Override
    public void onClick(View v) {
        // The segment index becomes the tab index: 0 for account, 1 for buddies.
        activity.showTab(segmentedView.getSelected());
    }
}
