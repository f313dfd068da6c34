/*
 * Challenge menu screen. onCreate binds the four buttons to their click listeners, sets a font
 * loaded from assets on each, and creates a ChallengesController reporting to ChallengesObserver.
 * Each onResume resets the rating text to a loading message and requests the challenge history
 * again, so the rating is refreshed every time the screen comes back to the front.
 */
package com.scoreloop.android.coreui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.ChallengesController;

public class Online extends BaseActivity {
    /**
     * Static, reloaded from the asset on every onCreate and shared by all four buttons.
     */
    private static Typeface font;
	ChallengesController challengesController;
	TextView statsText;

    @Override      
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monline);
    	
		// Created on the UI thread, so runnables posted from NewChallengeClickListener run there.
		final Handler handler = new Handler();
		
    	font = Typeface.createFromAsset(getAssets(), "fonts/PublicEnemyNF.ttf");
        
        final Button newButton = (Button) findViewById(R.id.btn_challenge_new);
        newButton.setOnClickListener(new NewChallengeClickListener(this, handler));
        newButton.setTypeface(font);
            
        final Button openButton = (Button) findViewById(R.id.btn_challenges_open);
        openButton.setOnClickListener(new OpenChallengesClickListener(this));
        openButton.setTypeface(font);
            
        final Button historyButton = (Button) findViewById(R.id.btn_challenges_history);
        historyButton.setOnClickListener(new ChallengeHistoryClickListener(this));
        historyButton.setTypeface(font);
            
        final Button helpButton = (Button) findViewById(R.id.btn_challenges_help);
        helpButton.setOnClickListener(new ChallengesHelpClickListener(this));
        helpButton.setTypeface(font);
            
        statsText = (TextView) findViewById(R.id.ch_stats);
        
        // Created here because onResume, which runs after onCreate, uses it.
        challengesController = new ChallengesController(new ChallengesObserver(this));
    }

    @Override
    protected void onResume() {
    	super.onResume();
        
        // Set before the request so that the old rating is not shown while the history reloads.
        statsText.setText("Your rating: loading...");
        challengesController.loadChallengeHistory();
    }
}
