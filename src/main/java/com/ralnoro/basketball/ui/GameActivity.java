/*
 * Hosts the game's OpenGL view full screen and covers it with a loading overlay until the
 * renderer's static loadState reaches STATE_ACCEPTING. A background task polls that state and the
 * first touch after it hides the overlay. Static fields (instance, screen size, density, vibrator)
 * let other classes reach this activity and the display metrics. Pause, game-over and
 * method-choice screens are requested through showCustomDialog, which hands the chosen id to a
 * runnable posted on the static handler. Lifecycle callbacks pause, resume and tear down the view,
 * sound and loading task.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.EGLRenderer;
import com.ralnoro.basketball.engine.EGLView;
import com.ralnoro.basketball.engine.sound.SoundManager;
import com.ralnoro.basketball.engine.util.DebugUtils;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.android.coreui.MainActivity;

public class GameActivity extends Activity {
	public static final boolean DEBUG_SPECIAL = false;
	public static final boolean TIME_LIMIT = false;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null outside that span.
	 */
	public static GameActivity instance = null;
	public static final String TAG = GameActivity.class.getSimpleName();
	public static Handler mHandler = new Handler();
	
	/**
	 * Filled from the default display in onCreate and read by toScreenSize; zero until then.
	 */
	public static int _width = 0;
	public static int _height = 0;

	/* Dialog codes */
	public static final int CONTINUE_GAME = 0;
	public static final int GAME_OVER = 1;
	public static final int CMETHOD = 2;

	/**
	 * Display scale factor read in onCreate and used by toDIP; stays 1.0 until onCreate runs.
	 */
	public static float density = 1.0f;
	
	public int mLoadingStage;
	
	private static Vibrator mVibe;
	protected Typeface tf;

	private TextView txtLoading;
	private EGLView gameView = null;
	private LoadingTask loadingTask;

	
	/**
	 * Posting this calls updateViews, which has an empty body.
	 */
	final Runnable mUpdateUI = new Runnable() {
		public void run() {
			updateViews();
		}
	};
	/**
	 * True when a challenge was present at onCreate; it is passed to the game-over screen and
	 * makes the Restart button show a toast instead of restarting.
	 */
	protected boolean mIsChallenge = false;
	
	/**
	 * Reads mDialogId when it runs, not when posted, so the last id set before it runs wins.
	 * GAME_OVER opens the MGameOver activity rather than the managed dialog.
	 */
	final Runnable mShowCGameDialog = new Runnable() {
		public void run() {
			if (mDialogId == CONTINUE_GAME){
				showDialog(CONTINUE_GAME);				
			} else if (mDialogId == GAME_OVER){				
				// Starting the game-over activity pauses this one; the flag makes that one onPause
				// skip pausing the game.
				ignorePause = true;
				Intent mgo = new Intent(GameActivity.this, MGameOver.class);
				mgo.putExtra("isChallenge", mIsChallenge);
				startActivity(mgo);				
				
			} else if (mDialogId == CMETHOD){
				showDialog(CMETHOD);			
			}				
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.ogl_main);
		// Computed once here, so a challenge started after creation is not seen.
		this.mIsChallenge = MainActivity.getChallenge() != null;
				
		/* Initial loading menu */
		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		View mycustomDialogView = factory.inflate(R.layout.mloading, null);
		addContentView(mycustomDialogView, 
				new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 	
		
		/* GET SCREEN SIZE */
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		_height = display.getHeight();
		_width = display.getWidth();
		// The engine reads the screen size from AGame
		AGame.screenHeight = _height;
		AGame.screenWidth = _width;
		
		/* Set static class vars */
		EGLRenderer.loadState = 0;
		GameActivity.instance = this;
		
		// Shows the loading overlay; the first accepted touch after loading hides it.
		setMode(1);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/arfmoochikncheez.ttf");
		txtLoading = (TextView)findViewById(R.id.dialog_text1);
		txtLoading.setTypeface(tf);
		txtLoading.setText("LOADING...");
		
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The engine vibrates through AGame
		AGame.vibrator = mVibe;

		density = getResources().getDisplayMetrics().density;		

		gameView = (EGLView) findViewById(R.id.l_gameview);
		// The view is started before the loading task, which then polls EGLRenderer.loadState for
		// the state this view's renderer reaches.
		gameView.start(this);
		
		/* Init manager classes */
		GameManager.setContext(this);
		SoundManager.init(this);
		DebugUtils.mark();
		
		 /* Start loading task */
		loadingTask = new LoadingTask();
		// The label is handed to the task so onPostExecute can change its text once loading ends.
		loadingTask.execute(new TextView[]{ txtLoading });
	}
	
	/**
	 * Opens the analytics session that onStop closes, so the two stay paired across each visible
	 * period.
	 */
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	/**
	 * Does nothing when vibration is off in settings; mVibe is set only in onCreate.
	 */
	public static void vibrate (int aDuration) {
		if(ASettings.vibroEnabled) {
			mVibe.vibrate(aDuration);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * One-shot flag: the next onPause clears it instead of pausing, so only a single pause is
	 * skipped.
	 */
	private boolean ignorePause = false;
	@Override
	public void onPause() {
		if (!ignorePause){
			GameManager.pause();
			if (gameView != null)
				gameView.onPause();
			
		} else {
			ignorePause = false;
		}
		
		super.onPause();		
	}

	@Override
	protected void onResume() {
		// Before the renderer is ready there is nothing to resume and no pause menu is shown; a
		// paused game reopens the pause menu instead of running on.
		if (gameView != null && gameView.isRendererReady()) {
			gameView.onResume();

			if (GameManager.paused) {
				showCustomDialog(CONTINUE_GAME);
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(gameView != null) {
			gameView.onPause();
			gameView.endGame();
		}
		
		SoundManager.release();
		// cancel(true) interrupts the task's sleep and makes isCancelled true, so the polling loop
		// exits and onPostExecute is not called.
		loadingTask.cancel(true);
		
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			showCustomDialog(CONTINUE_GAME);
		}
		
		return true;
	}
	
	/**
	 * Time of the last accepted touch; it starts at zero, so the first touch after loading passes
	 * the one-second gap check.
	 */
	private long mLastCall;
	private boolean gameStarted = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* renderer state 3: level running */
		if(EGLRenderer.loadState == EGLView.STATE_ACCEPTING && 
			SystemClock.uptimeMillis() - mLastCall > 1000 ) {

			// Hides the loading overlay only on the first accepted touch; later touches leave the
			// layout alone.
			if(!gameStarted) setMode(0);
			gameStarted = true;			
			
			mLastCall = SystemClock.uptimeMillis();
		}
		
		// Touches go to the game view whether or not the check above passed.
		if(gameView != null)
			gameView.handleTouch(event);
		
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(EGLRenderer.loadState == EGLView.STATE_ACCEPTING)
			return true;
		else
			return false;
	}
	
	private void updateViews() {}	

	/**
	 * 0 hides the loading layout; any other value shows it.
	 */
	private void setMode(int mode) {
		if(mode == 0)
			((LinearLayout)findViewById(R.id.ogl_loading)).setVisibility(View.GONE);
		else
			((LinearLayout)findViewById(R.id.ogl_loading)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fades each child of the panel in over 750 ms, each starting 0.25 × 750 = 187.5 ms after the
	 * one before; ctx is not read.
	 */
	public static void setLayoutAnim(ViewGroup panel, Context ctx) {
		/* Animation */
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(750);
		set.addAnimation(animation);				
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		panel.setLayoutAnimation(controller);
	}
	
	/**
	 * Scales by screen density, e.g. 10 at density 1.5 gives 15.
	 */
	public static float toDIP(float in){
		return (density * in);
	}
	
	/**
	 * Scales against a 320-pixel-wide baseline, e.g. 10 on a 480-wide screen gives 480 × 10 / 320
	 * = 15.
	 */
	public static float toScreenSize(float in){
		return (_width * in / 320f);
	}
	
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == GAME_OVER) {
    		TextView tv1 = (TextView)dialog.findViewById(R.id.go_text1);		
    		tv1.setText(String.format(getString(R.string.your_score), GameManager.points));
    		// roundTime is in milliseconds and is shown as seconds with two decimals, e.g.
    		// 12345 gives "12.34 s" and 12050 gives "12.05 s", since a single digit is padded with
    		// a leading zero.
    		String hundredths = "" + (GameManager.roundTime%1000)/10;
    		if (hundredths.length() == 1) hundredths = "0"+hundredths;
    		TextView tv2 = (TextView)dialog.findViewById(R.id.go_text2);
    		tv2.setText("Your Time: " + (GameManager.roundTime/1000) + 
    				"." + hundredths + " s\n\n");
    		TextView tv2a = (TextView)dialog.findViewById(R.id.go_text2a);
    		// A new record takes precedence over an improved best time; with neither the line is
    		// hidden.
    		if (GameManager.newRecord){    			
    			tv2a.setVisibility(View.VISIBLE);
    			tv2a.setText(R.string.newhigh1);
    		} else if (GameManager.bestTimeImproved){
    			tv2a.setVisibility(View.VISIBLE);
    			tv2a.setText(R.string.newhigh2);
    		} else {
    			tv2a.setVisibility(View.GONE);
    			tv2a.setText("");
    		}	
    		
    		/* reset points */
    		GameManager.points = 0;
    		GameManager.attempts = 0;
    		
        } 
        super.onPrepareDialog(id, dialog);
    }	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case CONTINUE_GAME:
			LinearLayout lay = new LinearLayout(this);
			lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setGravity(Gravity.RIGHT);
			lay.setPadding(40, 10, 0, 10);
			
			Button b1 = new Button(this);
			Button b2 = new Button(this);
			Button b3 = new Button(this);
			Button b4 = new Button(this);
			Button b5 = new Button(this);
			Button bdebug = new Button(this);

	        ColorStateList csl = null;
	        
	        // If the color list fails to load it stays null and the buttons keep their default
	        // text color.
	        try{
	        	csl = ColorStateList.createFromXml(getResources(), getResources().getXml(R.color.cmmenu));
	        } catch (Exception e){
	        	e.printStackTrace();
	        }
	        
	        if (csl != null){
	        	b1.setTextColor(csl);
	        	b2.setTextColor(csl);
	        	b3.setTextColor(csl);
	        	b4.setTextColor(csl);
	        	b5.setTextColor(csl);
	        	bdebug.setTextColor(csl);
	        }
	        b1.setBackgroundResource(R.drawable.button);
	        b2.setBackgroundResource(R.drawable.button);
	        b3.setBackgroundResource(R.drawable.button);
	        b4.setBackgroundResource(R.drawable.button);
	        b5.setBackgroundResource(R.drawable.button);
	        bdebug.setBackgroundResource(R.drawable.button);
	        
	        b1.setTextSize(28);
	        b2.setTextSize(28);
	        b3.setTextSize(28);
	        b4.setTextSize(26);
	        b5.setTextSize(26);
	        b1.setTypeface(tf);
	        b2.setTypeface(tf);
	        b3.setTypeface(tf);
	        b4.setTypeface(tf);
	        b5.setTypeface(tf);
	        
	        b1.setPadding(15, 5, 0, 0);
	        b2.setPadding(15, 5, 0, 0);
	        b3.setPadding(15, 5, 0, 0);
	        b4.setPadding(15, 5, 0, 0);
	        b5.setPadding(15, 5, 0, 0);
	        
	        bdebug.setTextSize(16);
	        	
			b1.setText(R.string.resume);
			b2.setText(R.string.restart);
			b3.setText(getString(R.string.sound) + (ASettings.soundEnabled?getString(R.string.on):getString(R.string.off)));
			b4.setText(getString(R.string.vibration) + (ASettings.vibroEnabled?getString(R.string.on):getString(R.string.off)));
			// Labels cover invertMode 0 to 2; any other value leaves the button without text.
			if (ASettings.invertMode == 0)
				b5.setText(R.string.pbar_left);
			if (ASettings.invertMode == 1)
				b5.setText(R.string.pbar_right);
			if (ASettings.invertMode == 2)
				b5.setText(R.string.pbar_hide);

			bdebug.setText("Send debug info");
				
			b1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					resumeGame();
					dismissDialog(CONTINUE_GAME);
				}
			});

			b2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mIsChallenge){
						Toast.makeText(GameActivity.this, R.string.live_restart, Toast.LENGTH_SHORT).show();
					} else {
						restartGame();
						dismissDialog(CONTINUE_GAME);
					}
				}
			});
			
			b3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ASettings.soundEnabled = !ASettings.soundEnabled;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs",MODE_PRIVATE));

					((Button)v).setText(getString(R.string.sound) + (ASettings.soundEnabled?getString(R.string.on):getString(R.string.off)));
				}
			});

			b4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ASettings.vibroEnabled = !ASettings.vibroEnabled;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs",MODE_PRIVATE));
					((Button)v).setText(getString(R.string.vibration) + (ASettings.vibroEnabled?getString(R.string.on):getString(R.string.off)));
				}
			});
			
			b5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cycles 0, 1, 2 and back to 0, saves the setting and relabels the button to
					// match.
					ASettings.invertMode ++;
					if(ASettings.invertMode > 2) ASettings.invertMode = 0;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs",MODE_PRIVATE));
					
					if (ASettings.invertMode == 0)
						((Button)v).setText(R.string.pbar_left);
					if (ASettings.invertMode == 1)
						((Button)v).setText(R.string.pbar_right);
					if (ASettings.invertMode == 2)
						((Button)v).setText(R.string.pbar_hide);
				}
			});

			bdebug.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent log = new Intent(getApplicationContext(), SendLogActivity.class);
					startActivity(log);
				}
			});				
			
			lay.addView(b1);
			lay.addView(b2);
			lay.addView(b3);
			lay.addView(b4);
			lay.addView(b5);
			lay.addView(bdebug);
			
			dialog = new AlertDialog.Builder(this)
							.setTitle(R.string.pause)
							.setView(lay)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface d) {
									resumeGame();
									dismissDialog(CONTINUE_GAME);
								}
							}).create();
			break;

		case CMETHOD:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_cmethod);
			dialog.setTitle(R.string.cmethod_title);
			Button lengthButton = (Button) dialog.findViewById(R.id.go_b1);
			// Each choice closes the dialog, then stores method 0 or 1 and saves settings.
			lengthButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(CMETHOD);
					ASettings.method = 0;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs",MODE_PRIVATE));
				}
			});
			Button speedButton = (Button) dialog.findViewById(R.id.go_b2);
			speedButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(CMETHOD);
					ASettings.method = 1;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs",MODE_PRIVATE));
				}
			});				
			break;
			
		case GAME_OVER:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_gameover);
			dialog.setTitle(R.string.game_over);
			Button by = (Button) dialog.findViewById(R.id.go_b1);
			by.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(GAME_OVER);
					// Restarts a round in the same activity; the No button below closes it.
					gameView.startGame();
				}
			});
			Button bn = (Button) dialog.findViewById(R.id.go_b2);
			bn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(GAME_OVER);
					GameActivity.instance.finish();
				}
			});

			// Not cancelable, so the player must pick one of the two buttons.
			dialog.setCancelable(false);

			break;
		}

		return dialog;
	}
	
	private int mDialogId;
	/**
	 * Stores the id and posts the runnable, so the dialog opens on the handler's thread, not the
	 * caller's.
	 */
	public void showCustomDialog (int dialogId){	
		mDialogId = dialogId;
		mHandler.post(mShowCGameDialog);	
	}
	
	public void restartGame() {
		if (gameView != null)
			gameView.startGame();
	}

	private void resumeGame() {
		if (gameView != null)
			gameView.resumeGame();
	}

	/**
	 * Polls the renderer state off the UI thread and switches the loading label when the level is
	 * ready.
	 */
	private class LoadingTask extends AsyncTask<TextView, Integer, Long> {
		TextView tv;
		private int mLoadingCnt;

		@Override
		protected Long doInBackground(TextView... views) {
			tv = views[0];
			/* wait until the renderer reaches the running state or onDestroy cancels the task */
			while (EGLRenderer.loadState != EGLView.STATE_ACCEPTING && !isCancelled()) {
				try { Thread.sleep(250); } 
				catch (Exception ex) {}

				publishProgress(mLoadingCnt++); /* Change progress */
			}

			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			if (values[0] > 0) {
			}
		}

		/**
		 * Runs on the UI thread after the loop ends without cancellation; tv was stored by
		 * doInBackground.
		 */
		protected void onPostExecute(Long result) {
			if (tv != null) {
				tv.setText(R.string.lvl_loaded);
			}
		}
	}
	
	/**
	 * Closes the session opened in onStart.
	 */
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
