package com.scoreloop.android.coreui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.ChallengesController;

/**
 * Challenge hub with four buttons: new challenge, open challenges, history and help.
 */
public class Online extends BaseActivity {
    private static Typeface font;
	ChallengesController challengesController;
	TextView statsText;

    @Override      
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monline);
    	
		// Created on the UI thread, so runnables posted from Online$1 run there.
		final Handler handler = new Handler();
		
    	// Loaded into a static field on each creation and applied to all four buttons.
    	font = Typeface.createFromAsset(getAssets(), "fonts/PublicEnemyNF.ttf");
        
        final Button btn1 = (Button) findViewById(R.id.btn_challenge_new);
        btn1.setOnClickListener(new Online$1(this, handler));
        btn1.setTypeface(font);
            
        final Button btn2 = (Button) findViewById(R.id.btn_challenges_open);
        btn2.setOnClickListener(new Online$2(this));
        btn2.setTypeface(font);
            
        final Button btn3 = (Button) findViewById(R.id.btn_challenges_history);
        btn3.setOnClickListener(new Online$3(this));
        btn3.setTypeface(font);
            
        final Button btn4 = (Button) findViewById(R.id.btn_challenges_help);
        btn4.setOnClickListener(new Online$4(this));
        btn4.setTypeface(font);
            
        statsText = (TextView) findViewById(R.id.ch_stats);
        
        challengesController = new ChallengesController(new ChallengesObserver(this));
    }

    @Override
    protected void onResume() {
    	// Resets the rating text and reloads the challenge history each time the screen comes to
    	// the front.
    	super.onResume();
        
        statsText.setText("Your rating: loading...");
        challengesController.loadChallengeHistory();
    }
}
