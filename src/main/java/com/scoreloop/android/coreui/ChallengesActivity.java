/*
 * Lists either open challenges or the user's challenge history, chosen by the int extra "mode": 1
 * selects history, anything else selects open. ChallengesLoadObserver receives the loaded
 * challenges. applyModeFilter then copies the controller's challenges into the challenges list
 * behind challengeAdapter, so both must be set before it runs. The options menu opens a difficulty
 * picker handled by ChallengesModeDialogListener.
 */
package com.scoreloop.android.coreui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DeviceProperty;
import com.scoreloop.client.android.core.controller.ChallengesController;
import com.scoreloop.client.android.core.model.Challenge;

import java.util.ArrayList;

public class ChallengesActivity extends BaseActivity {

	ChallengesAdapter			challengeAdapter;
	ArrayList<Challenge>		challenges;
	ChallengesController 		challengesController;
	ListView					listView;
	ChallengesMode				mode;
	public static final String TAG = ChallengesActivity.class.getSimpleName();
	Handler	 handler = new Handler();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Filter by difficulty").setAlphabeticShortcut('f').setIcon(android.R.drawable.ic_menu_agenda);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * -1 means no filter; any other value keeps only challenges with that mode.
	 */
	int modeFilter = -1;

	// shows only challenges of the selected mode; -1 shows all
	void applyModeFilter() {
		challenges.clear();
		for (Challenge challenge : challengesController.getChallenges()) {
			// A challenge is skipped only when a filter is set and its mode differs. For example,
			// with filter 2, mode-2 challenges stay and the others go; with -1, all stay.
			if (challenge.getMode().intValue() != modeFilter && modeFilter != -1) {
				continue;
			}
			challenges.add(challenge);
		}
		challengeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Select difficulty");
		builder.setItems(difficultyLabels, new ChallengesModeDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}
	
	
    /**
     * Labels in the order the picker shows them. Turning a picked index into modeFilter is left to
     * ChallengesModeDialogListener.
     */
    private CharSequence[] difficultyLabels = new CharSequence[] {
    		"All", "Easy", "Normal", "Hard", "Pro" };
    
    public final String getModeName(final Integer gameSettingsMode) {
    	String[] names;
		names = this.getResources().getStringArray(R.array.sl_game_modes);

		// The mode is used directly as an index into sl_game_modes. An out-of-range value throws
		// ArrayIndexOutOfBoundsException, and null throws NullPointerException.
		return names[gameSettingsMode.intValue()];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.challenges);
		if (getIntent().getExtras() != null) {
			// Any value other than 1, including a missing one, falls through to open mode below.
			if (getIntent().getIntExtra("mode", 0) == 1) {
				mode = ChallengesMode.HISTORY;
			}
		}
		challengesController = new ChallengesController(new ChallengesLoadObserver(this));
		
		listView = (ListView)findViewById(R.id.list_view);
		// A transparent cache hint on high-end devices, otherwise a fixed opaque color.
		if (DeviceProperty.highEnd)
			listView.setCacheColorHint(0);
		else
			listView.setCacheColorHint(0xFF200C73);
		
		if (mode == ChallengesMode.HISTORY) {
			listView.setOnItemClickListener(new ChallengeHistoryItemListener(this));
			// The list stays empty until the load result arrives, while progress dialog 12 is
			// shown.
			listView.setAdapter(null);
			showDialog(12);
			challengesController.loadChallengeHistory();
		} else {
			mode = ChallengesMode.OPEN;
			listView.setOnItemClickListener(new ChallengeItemClickListener(this));
			listView.setAdapter(null);
			showDialog(12);
			challengesController.loadOpenChallenges();
		}
	}
	
}
