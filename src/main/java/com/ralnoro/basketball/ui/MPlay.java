/*
 * Lets the player pick a difficulty, stores it in GameManager, then starts AGame and closes itself
 * behind it. Easy, Normal and Hard need a control method first: while ASettings.method is -1,
 * dialog 0 appears, and its Length or Speed button saves the choice and launches the game. Pro
 * shows a hint dialog (id 2) until the player ticks its checkbox. Every launch path copies the
 * selected level onto a pending challenge, so the challenge's mode matches the round played.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.MainActivity;

public class MPlay extends Activity implements View.OnClickListener
{
	/**
	 * Reloaded on each onCreate and applied only to the four difficulty buttons.
	 */
	private static Typeface typeface;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mplay);    
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        typeface = Typeface.createFromAsset(getAssets(), 
        		"fonts/PublicEnemyNF.ttf");
        final Button easyButton = (Button)this.findViewById(R.id.m_easy);
        easyButton.setOnClickListener(this);
        final Button normalButton = (Button)this.findViewById(R.id.m_normal);
        normalButton.setOnClickListener(this);
        final Button hardButton = (Button)this.findViewById(R.id.m_hard);
        hardButton.setOnClickListener(this);
        final Button proButton = (Button)this.findViewById(R.id.m_pro);
        proButton.setOnClickListener(this);
        final TextView method1 = (TextView)this.findViewById(R.id.method1);
        // The control-method label is clickable and opens ASettings instead of choosing a level.
        method1.setOnClickListener(this);
        
        easyButton.setTypeface(typeface);
        normalButton.setTypeface(typeface);
        hardButton.setTypeface(typeface);
        proButton.setTypeface(typeface);
    }
    
    /**
     * The platform builds each id once and reuses the dialog, so the listeners and the checkbox
     * given to ProModeListener stay bound to that first instance.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog returnDialog = null;
        switch(id) 
        {
        case 0:
        	returnDialog = new Dialog(this);
        	returnDialog.setContentView(R.layout.dialog_cmethod);
        	returnDialog.setTitle(R.string.cmethod_title);
        	Button lengthButton = (Button)returnDialog.findViewById(R.id.go_b1);
            lengthButton.setOnClickListener(new LengthModeListener(this));
            Button speedButton = (Button)returnDialog.findViewById(R.id.go_b2);
            speedButton.setOnClickListener(new SpeedModeListener(this));
        break;
        case 1:
        	// Id 1 reports that the market app could not be opened, logs an analytics event and
        	// offers only a Close button.
        	FlurryAgent.onEvent("Couldn't launch market app");
    		returnDialog = new AlertDialog.Builder(this)
        		.setTitle("Error")
    			.setMessage("Unable to launch Android Market application, " +
    					"please start it manually or use an alternative " +
    					"application store.")
    			.setPositiveButton("Close", null)
    			.create();    
    	break;
        case 2:
        	returnDialog = new Dialog(this);
        	returnDialog.setContentView(R.layout.dialog_promode);
        	returnDialog.setTitle(R.string.promode_title);
        	CheckBox checkBox = (CheckBox)returnDialog.findViewById(
        			R.id.checkbox);
        	final Button playButton = (Button)returnDialog
        			.findViewById(R.id.go_b1);
        	playButton.setOnClickListener(new ProModeListener(this, checkBox));
        break;
        }
        return returnDialog;
    }
    
    /**
     * Fades each child in over 500 ms, starting each one a quarter of that, 125 ms, after the one
     * before. It applies the next time the panel lays out its children.
     */
    public static void setLayoutAnim(ViewGroup panel, Context context) 
	{
		AnimationSet set = new AnimationSet(true);
		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = 
				new LayoutAnimationController(set, 0.25f);
		panel.setLayoutAnimation(controller);
	}
    
    /**
     * Slides the view up from one of its own heights below into place over one second, starting at
     * once.
     */
    public static void setLayoutAnim(View panel, Context context) 
    {
    	Animation animation = new TranslateAnimation(
    			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
    			0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
    			Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
        panel.startAnimation(animation);
    }
    
    @Override
    public void onClick(View v) 
    {
    	// Easy, Normal and Hard only set the level and then go on to the launch check after the
    	// switch; every other case returns on its own.
    	switch(v.getId())
		{
			case R.id.m_easy:
				FlurryAgent.onEvent("Chosen EASY difficulty");
				GameManager.setLevel(0);
				break;
			case R.id.m_normal:
				FlurryAgent.onEvent("Chosen NORMAL difficulty");
				GameManager.setLevel(1);
				break;
			case R.id.m_hard:
				FlurryAgent.onEvent("Chosen HARD difficulty");
				GameManager.setLevel(2);
				break;
			case R.id.method1:
				startActivity(new Intent(this, ASettings.class));
				return;
			case R.id.m_pro:
				FlurryAgent.onEvent("Chosen PRO difficulty");
				GameManager.setLevel(3);
				// With hints on, Pro waits for dialog 2, whose Play button launches the game.
				if (ASettings.hintEnabled)
				{
					showDialog(2);
					return;
				}
				else
				{
					// A pending challenge takes the chosen level as its mode before the round
					// starts.
					if (MainActivity.getChallenge() != null)
						MainActivity.getChallenge().setMode(
								GameManager.getSelectedLevel());
					startActivity(new Intent(getApplicationContext(), 
							AGame.class));
					finish();
					return;
				}
			case R.id.method2:
						// Answers with a toast and starts nothing.
						Toast.makeText(this, "Sorry, can't change this :)", Toast.LENGTH_SHORT)
								.show();
						return;
		}
		
		// -1 means no control method has been chosen yet, so dialog 0 asks for one. Its buttons
		// then launch the game themselves.
		if (ASettings.method == -1)
		{
			showDialog(0);
		}
		else
		{
			if (MainActivity.getChallenge() != null)
				MainActivity.getChallenge().setMode(
						GameManager.getSelectedLevel());
			startActivity(new Intent(this, AGame.class));
			finish();
		}
	}
    
    @Override
	protected void onResume() 
    {
    	GameManager.load();
    	// Only 0 is labelled length; any other value, including the unset -1, is labelled speed.
    	if (ASettings.method == 0)
		{
			final TextView method1 = (TextView)this.findViewById(R.id.method1);
			method1.setText(
					"Control method: length (tap to change)");
		}
		else 
		{
			final TextView method1 = (TextView)this.findViewById(R.id.method1);
			method1.setText(
					"Control method: speed (tap to change)");
		}
    	
        super.onResume();
    }
    
    @Override
	protected void onPause()
	{
		GameManager.save();
		super.onPause();
	}
    
    @Override
	protected void onDestroy() 
	{
		// Saves ASettings to the same preferences file that the dialog listeners write to.
		ASettings.saveSettings(getSharedPreferences("BBallPrefs", 
				Context.MODE_PRIVATE));
		super.onDestroy();
	}
    
    @Override
	public void onStart() 
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
    @Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
    
    static class LengthModeListener implements View.OnClickListener
    {
    	private MPlay play;
    	
    	LengthModeListener(MPlay play)
    	{
    		this.play = play;
    	}
    	
		@Override
		public void onClick(View v)
		{
			play.dismissDialog(0);
    		// Stores length as method 0 and updates the label behind the dialog. Saving right away
    		// means later rounds skip dialog 0.
    		ASettings.method = 0;
    		final TextView method1 = (TextView)
    				play.findViewById(R.id.method1);
    		method1.setText("Control method: length (tap to change)");
    		ASettings.saveSettings(play.getSharedPreferences("BBallPrefs", 
    				Context.MODE_PRIVATE));
    		if (MainActivity.getChallenge() != null)
    			MainActivity.getChallenge().setMode(
    					GameManager.getSelectedLevel());
    		play.startActivity(new Intent(play.getApplicationContext(), 
    				AGame.class));
    		FlurryAgent.onEvent("Chosen LENGTH mode");
    		play.finish();
		}
    }
    
    static class SpeedModeListener implements View.OnClickListener
    {
    	private MPlay play;
    	
    	SpeedModeListener(MPlay play)
    	{
    		this.play = play;
    	}
    	
		@Override
		public void onClick(View v) 
		{
			play.dismissDialog(0);
    		// Same path as LengthModeListener, with speed stored as method 1.
    		ASettings.method = 1;
    		final TextView method1 = (TextView)play.findViewById(R.id.method1);
    		method1.setText("Control method: speed (tap to change)");
    		ASettings.saveSettings(play.getSharedPreferences("BBallPrefs", 
    				Context.MODE_PRIVATE));
    		if (MainActivity.getChallenge() != null)
    			MainActivity.getChallenge().setMode(
    					GameManager.getSelectedLevel());
    		play.startActivity(new Intent(play.getApplicationContext(), 
    				AGame.class));
    		FlurryAgent.onEvent("Chosen SPEED mode");
    		play.finish();
		}
    }
    
    static class ProModeListener implements View.OnClickListener
    {
    	private MPlay play;
    	private CheckBox checkBox;
    	
    	ProModeListener(MPlay play, CheckBox checkBox)
    	{
    		this.play = play;
    		this.checkBox = checkBox;
    	}
    	
		@Override
		public void onClick(View v)
		{
			play.dismissDialog(2);
			// A ticked checkbox turns the hint off, so later Pro picks in onClick go straight to
			// the game.
			ASettings.hintEnabled = !checkBox.isChecked();
			ASettings.saveSettings(play.getSharedPreferences("BBallPrefs", 
					Context.MODE_PRIVATE));
			if (MainActivity.getChallenge() != null)
				MainActivity.getChallenge().setMode(
						GameManager.getSelectedLevel());
			play.startActivity(new Intent(play.getApplicationContext(), 
					AGame.class));
			play.finish();
		}
    }
}
