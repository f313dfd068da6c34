/*
 * Profile screen that hosts one of three embedded activities in its activity_container:
 * AccountActivity, BuddiesActivity or BuddiesAddActivity, for tab index 0, 1 or 2. showTab swaps
 * the hosted window, and ProfileTabClickListener calls it when a segment is clicked. A non-empty
 * buddy extra opens the add-buddy page directly with segment 1 selected. Pressing back on that
 * page returns to the buddies list instead of closing the screen.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralnoro.basketball.R;

public class ProfileActivity extends BaseActivity {
    /**
     * Index last passed to showTab; onBackPressed reads it.
     */
    private int currentTab;

    @Override
    public void onBackPressed() {
        if (currentTab == 2) {
            showTab(1);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.sl_highscores).setIcon(R.drawable.sl_menu_highscores);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean consumed;
        // The first back press goes to onBackPressed; repeated events from a held key get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP brings back an existing HighscoresActivity in the task, and finish closes this
        // profile screen.
        startActivity(new Intent(this, HighscoresActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_profile);
        updateLoginText();
        setHeading(getString(R.string.sl_profile), true);

        final SegmentedView segmentedView = (SegmentedView) findViewById(R.id.segmented_view);
        segmentedView.setOnClickListener(new ProfileTabClickListener(this, segmentedView));

        final Bundle extras = getIntent().getExtras();
        String value;
        if (extras != null) {
            value = extras.getString("buddy");
        } else {
            value = "";
        }

        // A missing or empty buddy extra shows the account tab. Segment 1 is selected because the
        // add page belongs to the buddies tab.
        if (value != null && value.length() > 0) {
            segmentedView.select(1);
            showTab(2);
        } else {
            showTab(0);
        }
    }

    @SuppressWarnings({"rawtypes","unchecked"})
    final void showTab(int index) {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.activity_container);
        // Only one hosted view is kept: the previous one is removed before the new one is added.
        if (layout.getChildCount() != 0) {
            layout.removeViewAt(0);
        }

        final Class klass;
        switch (index) {
            case 0:
                klass = AccountActivity.class;
                break;

            case 1:
                klass = BuddiesActivity.class;
                break;

            case 2:
                klass = BuddiesAddActivity.class;
                break;

            // Any index outside 0 to 2 falls back to the account page.
            default:
                klass = AccountActivity.class;
        }
        final Intent i = new Intent(this, klass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The buddy extra is forwarded once and then removed from this intent, so later tab
        // switches start their pages without it.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getString("buddy") != null)) {
            i.putExtra("buddy", getIntent().getExtras().getString("buddy"));
            getIntent().removeExtra("buddy");
        }

        // The class string serves as the activity id. Passing -1 for both sizes makes the hosted
        // view fill the container.
        final Window window = getLocalActivityManager().startActivity(klass.toString(), i);
        layout.addView(window.getDecorView(), new ViewGroup.LayoutParams(-1, -1));
        currentTab = index;
    }
}
