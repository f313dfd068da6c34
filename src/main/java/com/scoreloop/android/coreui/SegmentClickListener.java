/*
 * Attached to each child of a SegmentedView. It finds the tapped child's index, selects it, and
 * then fires the SegmentedView's own click listener, so that listener already sees the new
 * selection. A view that is not a child changes nothing.
 */
package com.scoreloop.android.coreui;

import android.view.View;

class SegmentClickListener implements View.OnClickListener {
    private SegmentedView segmentedView;

    SegmentClickListener(SegmentedView segmentedView) {
        this.segmentedView = segmentedView;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < segmentedView.getChildCount(); ++i) {
            if (segmentedView.getChildAt(i) == v) {
                segmentedView.select(i);
                segmentedView.performClick();
                break;
            }
        }
    }
}
