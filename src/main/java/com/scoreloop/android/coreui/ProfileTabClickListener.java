/*
 * Switches ProfileActivity to the tab whose index the segmented view holds after
 * SegmentClickListener has selected it. Segment index 0 shows the account page and 1 shows the
 * buddies page.
 */
package com.scoreloop.android.coreui;

import android.view.View;

class ProfileTabClickListener implements View.OnClickListener {
    private ProfileActivity activity;
    private SegmentedView segmentedView;

    ProfileTabClickListener(ProfileActivity activity, SegmentedView segmentedView) {
        this.activity = activity;
        this.segmentedView = segmentedView;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(segmentedView.getSelected());
    }
}
