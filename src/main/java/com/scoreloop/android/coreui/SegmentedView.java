/*
 * Row of segment children with one selected index. onFinishInflate attaches a SegmentClickListener
 * to every child and selects the first. select disables the chosen child and enables all the
 * others, so the current segment cannot be tapped again.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

class SegmentedView extends LinearLayout {
    /**
     * Stays 0 when there are no children.
     */
    private int selected;

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedView(Context context) {
        super(context);
    }

    public final void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).setEnabled(i != selected);
        }
    }

    @Override
    protected void onFinishInflate() {
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).setOnClickListener(new SegmentClickListener(this));
        }
        if (getChildCount() != 0) {
            select(0);
        }
    }

    final int getSelected() {
        return selected;
    }
}
