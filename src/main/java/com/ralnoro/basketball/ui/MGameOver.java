/*
 * Shows the end-of-round screen: it formats the score and round time kept in GameManager, flags a
 * new record or a better time, and wires three buttons that continue, exit or open the main menu.
 * When a challenge is pending, it builds a Score from the same round and puts it in the slot the
 * player holds. It then submits the challenge, clears it and hides Continue.
 * ChallengeSubmitObserver turns the server's reply into result text shown in dialog 13. The
 * continueRequested flag decides in onDestroy whether the game activity is closed as well.
 */
package com.ralnoro.basketball.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.ActivityUserRequestObserver;
import com.scoreloop.android.coreui.BaseActivity;
import com.scoreloop.android.coreui.ChallengeObserver;
import com.scoreloop.android.coreui.MainActivity;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class MGameOver extends BaseActivity implements MobclixAdViewListener
{
	/**
	 * Reloaded from assets on every onCreate and applied to the two score labels and the three
	 * buttons.
	 */
	private static Typeface typeface;
	private MobclixMMABannerXLAdView bannerAdView;
	/**
	 * Set only by the Continue button, before finish, so onDestroy leaves AGame alive to be reset
	 * instead of finishing it.
	 */
	boolean continueRequested;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the platform rejects them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mgameover);		
        GameManager.setContext(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        typeface = Typeface.createFromAsset(getAssets(), 
        		"fonts/PublicEnemyNF.ttf");
        
        TextView text1 = (TextView)this.findViewById(R.id.go_text1);
        text1.setText("Your Score: " + GameManager.points + " PTS");
        // Treating roundTime as milliseconds, the remainder is cut to hundredths and padded to two
        // digits: 5070 gives 5 and "07", shown as 5.07 S, and 12345 gives 12.34 S.
        String rtStr = "" + (GameManager.roundTime%1000)/10;
        if (rtStr.length() == 1)
        	rtStr = "0" + rtStr;
        TextView text2 = (TextView)this.findViewById(R.id.go_text2);
        text2.setText("Your Time: " + (GameManager.roundTime/1000) + "." + 
        		rtStr + " S");
        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        
        TextView text2a = (TextView)this.findViewById(R.id.go_text2a);
        // A new record wins over an improved time. With neither, the label is made invisible
        // rather than gone, so it still holds its place in the layout.
        if (GameManager.newRecord)
        {
        	text2a.setVisibility(View.VISIBLE);
        	text2a.setText("New high score!");
        }
		else if (GameManager.bestTimeImproved)
		{
			text2a.setVisibility(View.VISIBLE);
			text2a.setText("Same score, better time!");
		}
		else
		{
			text2a.setVisibility(View.INVISIBLE);
			text2a.setText("");
		}
        
        final Button buttonContinue = (Button)this.findViewById(R.id.go_b1);
        buttonContinue.setOnClickListener(
        		new ContinueClickListener(this));
        
        final Button buttonExit = (Button)this.findViewById(R.id.go_b2);
        buttonExit.setOnClickListener(
        		new ExitClickListener(this));
        
        final Button buttonMenu = (Button)this.findViewById(R.id.go_b3);
        buttonMenu.setOnClickListener(
        		new MenuClickListener(this));
        
        buttonContinue.setTypeface(typeface);
        buttonExit.setTypeface(typeface);
        buttonMenu.setTypeface(typeface);
        
        //scoreloop
        Challenge challenge = MainActivity.getChallenge();
        if (challenge != null)
        {
        	// Points are the main result and the raw round time the minor one. The selected level
        	// is the mode, matching the mode MPlay set on the challenge before the round.
        	Score score = new Score(Double.valueOf(GameManager.points), null);
        	score.setMinorResult(Double.valueOf(GameManager.roundTime));
        	score.setMode(GameManager.getSelectedLevel());
        	MainActivity.setScore(score);
        	// The player's score goes in the contender slot if they created the challenge and in
        	// the contestant slot if they accepted it.
        	if (challenge.isCreated()) 
        	{
    			challenge.setContenderScore(score);
    		}
        	if (challenge.isAccepted()) 
        	{
    			challenge.setContestantScore(score);
    		}
        	// submit score to the server
    		final ChallengeController controller = new ChallengeController(
    				new ChallengeSubmitObserver(this)); 
    		controller.setChallenge(challenge);
    		controller.submitChallenge();
    		// Clearing the stored challenge right after submitting keeps a later round from being
    		// sent to the same challenge. Dialog 12 stays up until the observer dismisses it.
    		MainActivity.setChallenge(null);
    		showDialog(12);
    		// hide the continue button
    		buttonContinue.setVisibility(View.GONE);
        }
        
        bannerAdView = (MobclixMMABannerXLAdView)
        		findViewById(R.id.advertising_banner_view);
    	// This activity receives the banner's callbacks, which are handled at the end of the
    	// class.
    	bannerAdView.addMobclixAdViewListener(this);
    }
	
	@Override
	protected void onResume()
	{
		// GameManager state is loaded here before super.onResume and saved in onPause before
		// super.onPause.
		GameManager.load();
		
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
		super.onDestroy();
		// Leaving by Back, Exit or Menu also finishes the game activity; only Continue sets
		// continueRequested to keep it for the next round.
		if (AGame.instance != null)
			if (!continueRequested)
				AGame.instance.finish();
	}
	
    @Override
	public void onStart() 
	{
		super.onStart();
		// Opens an analytics session for the time the screen is visible; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
    
    @Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
    
    /**
     * Handles the reply to submitChallenge: closes the waiting dialog, starts a reload of the
     * session user's details and builds a summary of the challenge state.
     */
    static class ChallengeSubmitObserver extends ChallengeObserver
	{
		private MGameOver gameOver;
		private String resultText = "";
		
		ChallengeSubmitObserver(MGameOver gameOver)
		{
			super(gameOver);
			this.gameOver = gameOver;
		}
		
		@Override
		public void requestControllerDidReceiveResponse(
				final RequestController controller)
		{
			try
			{
				// dismissDialog throws if dialog 12 was never shown through showDialog, so that
				// failure is swallowed.
				gameOver.dismissDialog(12);
			}
			catch (Exception e)
			{
			}
			
			// UserLoadObserver ignores the response, so this only refreshes the user's details;
			// nothing below waits for it.
			UserController userController = new UserController(
					new UserLoadObserver(gameOver));
			userController.setUser(Session.getCurrentSession().getUser());
			userController.loadUserDetail();

			resultText = "";

			ChallengeController chalController = (ChallengeController)controller;
			Challenge challenge = chalController.getChallenge();
			// An open or assigned challenge still waits for the opponent, so only the submitted
			// score is reported. Its minor result is cut to whole seconds, so 12345 becomes 12 s.
			if (challenge.isOpen() || challenge.isAssigned()) 
			{
				resultText += gameOver.getString(
						R.string.submitted_challenge_score_label) + "\n";
				resultText += challenge.getContenderScore().getResult()
						.intValue() + " pts in "
						+ challenge.getContenderScore().getMinorResult()
								.intValue() / 1000 + " s\n";
				resultText += gameOver.getString(
						R.string.submitted_challenge_score_info);
			}

			// A complete challenge reports a win or a loss, then both sides' points and whole
			// seconds.
			if (challenge.isComplete()) 
			{
				
				final boolean isWon = challenge
						.isWinner(Session.getCurrentSession().getUser());
				resultText += String
						.format(gameOver.getString(R.string.challenge_won_lost_format),
								isWon ? gameOver.getString(R.string.won)
										: gameOver.getString(R.string.lost))
						+ "\n";
				int score;
				int chs;
				int os;
				int ocs;
				String otherName;
				// score and chs are the player's own points and seconds, os and ocs the
				// opponent's. They are taken from whichever slot matches the session user and
				// passed in the order the format string consumes them.
				if (Session.getCurrentSession().getUser()
						.equals(challenge.getContender())) {
					score = challenge.getContenderScore().getResult()
							.intValue();
					chs = challenge.getContenderScore().getMinorResult()
							.intValue() / 1000;
					os = challenge.getContestantScore().getResult()
							.intValue();
					ocs = challenge.getContestantScore().getMinorResult()
							.intValue() / 1000;
					otherName = challenge.getContestant().getLogin();
				} else {
					score = challenge.getContestantScore().getResult()
							.intValue();
					chs = challenge.getContestantScore().getMinorResult()
							.intValue() / 1000;
					os = challenge.getContenderScore().getResult()
							.intValue();
					ocs = challenge.getContenderScore().getMinorResult()
							.intValue() / 1000;
					otherName = challenge.getContender().getLogin();
				}
				resultText += String.format(gameOver.getString(
						R.string.challenge_score_result_format), score, chs,
						otherName, os, ocs);
			}
				
			// The text is left in the activity's message field before dialog 13 is shown. If the
			// challenge is in none of the checked states, the text is empty.
			gameOver.message = resultText;
			gameOver.showDialog(13);
		}
	}
    
    /**
     * Used only to receive the user-detail reload; its response handler does nothing.
     */
    static class UserLoadObserver extends ActivityUserRequestObserver
	{
		UserLoadObserver(MGameOver gameOver) 
		{	
			super(gameOver);
		}
		
		@Override
		public void requestControllerDidReceiveResponse(RequestController aRequestController)
		{
		}
	}
    
    static class ContinueClickListener implements View.OnClickListener
    {
    	private MGameOver gameOver;
    	
    	ContinueClickListener(MGameOver gameOver)
    	{
    		this.gameOver = gameOver;
    	}
    	
		@Override
		public void onClick(View v)
		{
			// The flag must be set before finish so onDestroy spares AGame. The round is then
			// reset in AGame, or restarted in GameActivity when no AGame instance exists.
			gameOver.continueRequested = true;
			gameOver.finish();
			if (AGame.instance != null)
				AGame.instance.resetGame();
			else if (GameActivity.instance != null)
				GameActivity.instance.restartGame();
		}
    }
    
    static class ExitClickListener implements View.OnClickListener
    {
    	private MGameOver gameOver;
    	
    	ExitClickListener(MGameOver gameOver)
    	{
    		this.gameOver = gameOver;
    	}
    	
		@Override
		public void onClick(View v)
		{
			// Closes this screen and then the game activity: AGame if one exists, otherwise
			// GameActivity.
			gameOver.finish();
			if (AGame.instance != null)
				AGame.instance.finish();
			else if (GameActivity.instance != null)
				GameActivity.instance.finish();
		}
    }
    
    static class MenuClickListener implements View.OnClickListener
    {
    	private MGameOver gameOver;
    	
    	MenuClickListener(MGameOver gameOver)
    	{
    		this.gameOver = gameOver;
    	}
    	
		@Override
		public void onClick(View v)
		{
			// Opens the main menu on top without finishing this screen.
			gameOver.startActivity(new Intent(gameOver, MainActivity.class));
		}
    }

    /**
     * Supplies fixed keywords for ad targeting and no query string.
     */
    @Override
    public String keywords()
    {
    	return "Basketball,arcade,game,sports,action,NBA,apps";
    }

    @Override
    public String query()
    {
    	return null;
    }
    
    @Override
    public boolean onOpenAllocationLoad(MobclixAdView adView, int state)
    {
    	return false;
    }
    
    /**
     * Failed loads, successful loads, ad clicks and custom touch-throughs are all ignored.
     */
    @Override
    public void onFailedLoad(MobclixAdView adView, int errorCode)
    {
    }
    
    @Override
    public void onSuccessfulLoad(MobclixAdView adView)
    {
    }
    
    @Override
    public void onAdClick(MobclixAdView adView)
    {
    }
    
    @Override
    public void onCustomAdTouchThrough(MobclixAdView adView,
    		String string)
    {
    }
}
