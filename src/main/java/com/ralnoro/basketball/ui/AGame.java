/*
 * Runs the basketball game screen. It lays a loading overlay over an EGLView and starts a
 * background task that polls EGLRenderer.loadState every 250 ms until the scene accepts input;
 * after that, the first touch hides the overlay. Pause, restart and game-over flows go through
 * requestDialog, which posts a runnable to the UI handler that opens the chosen dialog or the
 * MGameOver activity. Lifecycle callbacks save and pause GameManager, and onDestroy turns points
 * and round time into a Scoreloop score for a pending challenge.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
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
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengeControllerObserver;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;

public class AGame extends Activity {
	private static final String TAG = AGame.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy; other screens such as AGameDialog reach the
	 * running game through it and rely on it being non-null.
	 */
	public static AGame instance;

	/**
	 * Stays 1 until onCreate reads the display metrics, so scaleDp returns its argument unchanged
	 * before then.
	 */
	private static float density = 1f;
	/**
	 * Pixel size of the default display, captured in onCreate; both stay 0 until then.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Obtained in onCreate; the static vibrate() depends on it having been set.
	 */
	static Vibrator vibrator = null;

	private Typeface typeface = null;
	private TextView dialogText = null;
	/**
	 * Kept so onDestroy can cancel the polling loop.
	 */
	private LoadingTask loadingTask;

	// EGL view
	EGLView glView = null;

	// For the dialogs
	private Handler handler = new Handler();
	/**
	 * Reads pendingDialog when it runs, not when it was posted, so two requests posted before it
	 * runs both open the later one. Value 1 launches the MGameOver activity rather than
	 * DIALOG_GAME_OVER.
	 */
	private Runnable dialogRunnable = new Runnable() {
		@Override
		public void run() {
			if (pendingDialog == 0) {
				showDialog(DIALOG_PAUSE);
			} else if (pendingDialog == 1) {
				// Set before startActivity so that the onPause it triggers skips saving and
				// pausing once.
				gameOverPending = true;
				startActivity(new Intent(AGame.this, MGameOver.class));
			} else if (pendingDialog == 2) {
				showDialog(DIALOG_CHOOSE_METHOD);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Removes the title bar
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window refuses the feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Gets the layouts from R
		setContentView(R.layout.ogl_main);

		// Loading screen over all things
		addContentView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.mloading, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Goes full screen
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Gets the screen dimensions
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Resets the shared load state before the view starts; LoadingTask and onTouchEvent
		// compare it with EGLView.STATE_ACCEPTING.
		EGLRenderer.loadState = 0;
		instance = this;
		setLoadingVisible(1);

		// Initializes the loading screen
		typeface = Typeface.createFromAsset(getAssets(), "fonts/PublicEnemyNF.ttf");
		dialogText = (TextView) findViewById(R.id.dialog_text1);
		dialogText.setTypeface(typeface);
		// The task receives the loading text view and reports progress back on the UI thread until
		// the scene is loaded.
		loadingTask = new LoadingTask(this);
		loadingTask.execute(dialogText);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Resolves density for margin, padding and manual drawings
		AGame.density = getResources().getDisplayMetrics().density;

		// Initializes the OGL view
		glView = (EGLView) findViewById(R.id.l_gameview);
		glView.start(this);

		// Initializes the game engine and GUI
		GameManager.setContext(this);

		// Inits the soundManager
		SoundManager.init(this);

		DebugUtils.mark();
	}

	private static int vibrateDuration = 50;

	/**
	 * Gives a fixed 50 ms pulse, skipped when the vibration setting is off.
	 */
	public static void vibrate() {
		if (ASettings.vibroEnabled == true) {
			vibrator.vibrate(vibrateDuration);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		// When a game-over launch set gameOverPending, this single pause leaves the game state
		// untouched and clears the flag, so the next ordinary pause saves again.
		if (!gameOverPending) {
			GameManager.save();
			GameManager.pause();
			if (glView != null)
				glView.onPause();
		} else
			gameOverPending = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Before the renderer is ready there is nothing to resume; a paused game reopens the pause
		// dialog through the handler rather than directly.
		if (glView != null && glView.isRendererReady()) {
			glView.onResume();
			if (GameManager.paused) {
				requestDialog(DIALOG_PAUSE);
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (glView != null) {
			// Saves before the game is ended. The challenge score below reads GameManager
			// fields after this.
			GameManager.save();
			glView.onPause();
			glView.endGame();
		}
		SoundManager.release();
		loadingTask.cancel(true);
		instance = null;

		// The challenge is cleared in every branch. A created challenge only stores the score via
		// setScore; an accepted one gets it as contestant score and is submitted; any other state
		// is submitted without attaching it.
		final Challenge challenge = MainActivity.getChallenge();
		if (challenge != null) {
			// Worked example: 42 points and roundTime 12345 give result 42.0 and minor result
			// 12345.0, tagged with the selected level as mode.
			final Score score = new Score(Double.valueOf(GameManager.points), null);
			score.setMinorResult((double) GameManager.roundTime);
			score.setMode(GameManager.getSelectedLevel());
			MainActivity.setScore(score);

			if (challenge.isCreated()) {
				MainActivity.setChallenge(null);
			} else if (challenge.isAccepted()) {
				challenge.setContestantScore(score);
				final ChallengeController challengeController = new ChallengeController(new ChallengeSubmitObserver());
				challengeController.setChallenge(challenge);
				challengeController.submitChallenge();
				MainActivity.setChallenge(null);
			} else {
				final ChallengeController challengeController = new ChallengeController(new ChallengeSubmitObserver());
				challengeController.setChallenge(challenge);
				challengeController.submitChallenge();
				MainActivity.setChallenge(null);
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Every key release is consumed by returning true; only the menu key acts, by requesting
		// the pause dialog.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			requestDialog(DIALOG_PAUSE);
		}
		return true;
	}

	private long lastTouchTime = 0;
	private boolean touchHeld = false;

	/**
	 * Once the scene accepts input, the first touch hides the loading overlay. touchHeld then
	 * stays true, so later touches only refresh lastTouchTime, at most once per 1000 ms. Every
	 * event reaches the GL view whether loaded or not.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (EGLRenderer.loadState == EGLView.STATE_ACCEPTING) {
			if (SystemClock.uptimeMillis() - lastTouchTime > 1000) {
				if (!touchHeld)
					setLoadingVisible(0);
				touchHeld = true;
				lastTouchTime = SystemClock.uptimeMillis();
			}
		}

		if (glView != null)
			glView.handleTouch(event);
		return super.onTouchEvent(event);
	}

	/* Allows the menu only once the game is loaded */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added here; returning true only lets the menu open once the scene is loaded.
		return EGLRenderer.loadState == EGLView.STATE_ACCEPTING;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 0 and 1 are consumed without action and 2 opens the log sender; any other id is
		// reported as not handled.
		boolean result = false;

		switch (item.getItemId()) {
		case 0:
			result = true;
			break;
		case 2:
			startActivity(new Intent(this, SendLogActivity.class));
			result = true;
			break;
		case 1:
			result = true;
			break;
		}
		return result;
	}

	/* Sets the loading screen on / off */
	private void setLoadingVisible(int visibility) {
		// 0 hides the overlay; any other value shows it.
		if (visibility == 0)
			((LinearLayout) AGame.this.findViewById(R.id.ogl_loading)).setVisibility(View.GONE);
		else
			((LinearLayout) AGame.this.findViewById(R.id.ogl_loading)).setVisibility(View.VISIBLE);
	}

	// Creates the animation for a given layout
	// (Animates the alpha)
	public static void setLayoutAnim(ViewGroup panel, Context context) {
		// Set the animation
		AnimationSet set = new AnimationSet(true);
		Animation animFadeIn = new AlphaAnimation(0.0f, 1.0f);
		animFadeIn.setDuration(750);
		set.addAnimation(animFadeIn);
		// Each child of the panel fades in over 750 ms, each next one starting 0.25 × 750 = 187.5
		// ms after the previous.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		panel.setLayoutAnimation(controller);
	}

	/**
	 * Converts dp to pixels: with density 1.5, 10 dp becomes 15.
	 */
	public static float scaleDp(float dp) {
		return dp * density;
	}

	/**
	 * Ids shared with requestDialog: the runnable maps 0 and 2 to these dialogs and 1 to the
	 * MGameOver activity.
	 */
	private static final int DIALOG_PAUSE = 0;
	private static final int DIALOG_GAME_OVER = 1;
	private static final int DIALOG_CHOOSE_METHOD = 2;

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		// Runs each time the game-over dialog is shown, so the texts reflect the current
		// GameManager values.
		if (id == DIALOG_GAME_OVER) {
			// Sets the current score and time
			((TextView) dialog.findViewById(R.id.go_text1)).setText("Your Score: " + GameManager.points + " pts");

			// roundTime is split into whole seconds and hundredths: 12345 gives 12 and 345 / 10 =
			// 34, shown as 12.34 s; 12005 gives 0, padded to 00.
			String hundredths = "" + (GameManager.roundTime % 1000) / 10;
			hundredths = hundredths.length() == 1 ? "0" + hundredths : hundredths;
			((TextView) dialog.findViewById(R.id.go_text2)).setText("Your Time: " + (GameManager.roundTime / 1000)
					+ "." + hundredths + " s" + "\n\n");

			// Checks if new record was achieved or
			// time record was broken
			TextView text = (TextView) dialog.findViewById(R.id.go_text2a);
			if (GameManager.newRecord) {
				text.setVisibility(View.VISIBLE);
				text.setText("New high score!");
			} else if (GameManager.bestTimeImproved) {
				text.setVisibility(View.VISIBLE);
				text.setText("Same score, better time!");
			} else {
				text.setVisibility(View.GONE);
				text.setText("");
			}

			// Resets the core game params
			GameManager.points = 0;
			GameManager.attempts = 0;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog retVal = null;
		switch (id) {
		// Created once per activity and reused on later showDialog calls; labels start from
		// ASettings here and are updated by each button's own click handler.
		case DIALOG_PAUSE:

			/* Creates the UI */
			LinearLayout linMain = new LinearLayout(this);
			linMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linMain.setOrientation(LinearLayout.VERTICAL);
			linMain.setPadding(40, 10, 40, 10);
			final Button btResume = new Button(this);
			final Button btRestart = new Button(this);
			final Button btSound = new Button(this);
			final Button btVibration = new Button(this);
			final Button btPowerBar = new Button(this);
			final Button btSendDebug = new Button(this);

			ColorStateList clrStates = null;

			// If the color list fails to load, the buttons keep their default text colors.
			try {
				clrStates = ColorStateList.createFromXml(this.getResources(), getResources().getXml(R.color.cmmenu));
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (clrStates != null) {
				btResume.setTextColor(clrStates);
				btRestart.setTextColor(clrStates);
				btSound.setTextColor(clrStates);
				btVibration.setTextColor(clrStates);
				btPowerBar.setTextColor(clrStates);
				btSendDebug.setTextColor(clrStates);
			}
			btResume.setBackgroundResource(R.drawable.button);
			btRestart.setBackgroundResource(R.drawable.button);
			btSound.setBackgroundResource(R.drawable.button);
			btVibration.setBackgroundResource(R.drawable.button);
			btPowerBar.setBackgroundResource(R.drawable.button);
			btSendDebug.setBackgroundResource(R.drawable.button);
			btResume.setTextSize(16);
			btRestart.setTextSize(16);
			btSound.setTextSize(16);
			btVibration.setTextSize(16);
			btPowerBar.setTextSize(16);
			btSendDebug.setTextSize(16);
			btResume.setText("Resume");
			btRestart.setText("Restart");
			btSound.setText("Sound: " + (ASettings.soundEnabled ? "ON" : "OFF"));
			btVibration.setText("Vibration: " + (ASettings.vibroEnabled ? "ON" : "OFF"));
			// Labels exist only for modes 0 to 2, the range the power bar button cycles through.
			if (ASettings.invertMode == 0)
				btPowerBar.setText("Power Bar: LEFT");
			if (ASettings.invertMode == 1)
				btPowerBar.setText("Power Bar: RIGHT");
			if (ASettings.invertMode == 2)
				btPowerBar.setText("Power Bar: HIDE");

			btSendDebug.setText("Send debug info");

			btResume.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (glView != null)
						glView.resumeGame();
					dismissDialog(DIALOG_PAUSE);
				}
			});

			btRestart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A live Scoreloop challenge cannot be restarted; the dialog stays open and
					// only a toast appears.
					final Challenge challenge = MainActivity.getChallenge();
					if (challenge != null) {
						Toast.makeText(AGame.this, "Live challenges can't be restarted", Toast.LENGTH_SHORT).show();
					} else {
						resetGame();
						dismissDialog(DIALOG_PAUSE);
					}
				}
			});

			btSound.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each toggle is saved at once to the BBallPrefs preferences and relabels the
					// clicked button.
					ASettings.soundEnabled = !ASettings.soundEnabled;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));
					((Button) v).setText("Sound: " + (ASettings.soundEnabled ? "ON" : "OFF"));
				}
			});

			btVibration.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ASettings.vibroEnabled = !ASettings.vibroEnabled;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));
					((Button) v).setText("Vibration: " + (ASettings.vibroEnabled ? "ON" : "OFF"));
				}
			});

			btPowerBar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cycles 0 → 1 → 2 → 0, that is LEFT, RIGHT, HIDE.
					++ASettings.invertMode;
					if (ASettings.invertMode > 2)
						ASettings.invertMode = 0;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));

					if (ASettings.invertMode == 0)
						((Button) v).setText("Power Bar: LEFT");
					if (ASettings.invertMode == 1)
						((Button) v).setText("Power Bar: RIGHT");
					if (ASettings.invertMode == 2)
						((Button) v).setText("Power Bar: HIDE");
				}
			});

			btSendDebug.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AGame.this.startActivity(new Intent(getApplicationContext(), SendLogActivity.class));
				}
			});

			linMain.addView(btResume);
			linMain.addView(btRestart);
			linMain.addView(btSound);
			linMain.addView(btVibration);
			linMain.addView(btPowerBar);
			linMain.addView(btSendDebug);

			linMain.setBackgroundColor(0xFF2E1F66);

			/* Creates the pop up */
			retVal = new AlertDialog.Builder(this).setTitle(R.string.pause).setView(linMain)
					.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling, for example with the back key, resumes the game just as
							// the Resume button does.
							if (glView != null)
								glView.resumeGame();
							dismissDialog(DIALOG_PAUSE);
						}
					}).create();
			break;
		case DIALOG_GAME_OVER:
			retVal = new Dialog(this);
			retVal.setContentView(R.layout.dialog_gameover);
			retVal.setTitle(R.string.game_over);
			((Button) retVal.findViewById(R.id.go_b1)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Starts a new game, as resetGame does.
					dismissDialog(DIALOG_GAME_OVER);
					glView.startGame();
				}
			});

			((Button) retVal.findViewById(R.id.go_b2)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismissDialog(DIALOG_GAME_OVER);
					instance.finish();
				}
			});
			// Not cancelable, so the player must choose between a new game and finishing the
			// activity.
			retVal.setCancelable(false);
			break;
		// Sets ASettings.method to 0 or 1 and saves it; this dialog stays cancelable, so
		// dismissing it another way leaves the method unchanged.
		case DIALOG_CHOOSE_METHOD:
			retVal = new Dialog(this);
			retVal.setContentView(R.layout.dialog_cmethod);
			retVal.setTitle(R.string.cmethod_title);

			((Button) retVal.findViewById(R.id.go_b1)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismissDialog(DIALOG_CHOOSE_METHOD);
					ASettings.method = 0;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));
				}
			});

			((Button) retVal.findViewById(R.id.go_b2)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismissDialog(DIALOG_CHOOSE_METHOD);
					ASettings.method = 1;
					ASettings.saveSettings(getSharedPreferences("BBallPrefs", MODE_PRIVATE));
				}
			});

			break;
		}
		return retVal;
	}

	// Dialog vars
	int pendingDialog;
	boolean gameOverPending;

	/**
	 * Posting instead of showing directly defers the dialog to the handler's thread, so callers
	 * need not be on the UI thread.
	 */
	public final void requestDialog(int dialog) {
		pendingDialog = dialog;
		handler.post(dialogRunnable);
	}

	/**
	 * A restart starts a new game in the view.
	 */
	public final void resetGame() {
		// Does nothing if the view was never bound.
		if (glView != null)
			glView.startGame();
	}

	/**
	 * Polls the load state off the UI thread; the UI changes in onProgressUpdate and onPostExecute
	 * run on the UI thread.
	 */
	private class LoadingTask extends AsyncTask<TextView, Object, Object> {
		private AGame game;
		// Number of progress ticks published so far
		private int progress;
		/**
		 * Set on the background thread and read later in onPostExecute.
		 */
		private TextView loadingText;

		// Constructor
		LoadingTask(AGame game) {
			this.game = game;
		}

		@Override
		protected Object doInBackground(TextView... textViews) {
			return loadInBackground(textViews);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Not reached if onDestroy cancelled the task, since AsyncTask then calls onCancelled
			// instead.
			if (loadingText != null) {
				loadingText.setText(R.string.lvl_loaded);
			}

			game.findViewById(R.id.loading_img).setVisibility(View.INVISIBLE);
			game.findViewById(R.id.loading_anim).setVisibility(View.INVISIBLE);
			game.findViewById(R.id.dialog_text1).setVisibility(View.VISIBLE);
		};

		@Override
		protected void onProgressUpdate(Object... values) {
			// The first tick is 0 and is skipped. Every later tick sets the animated background
			// again and starts it, and any failure is ignored.
			int tick = (Integer) values[0];
			if (tick <= 0)
				return;

			try {
				ImageView iv = (ImageView) game.findViewById(R.id.loading_anim);
				iv.setBackgroundResource(R.drawable.loading_anim);
				AnimationDrawable animation = (AnimationDrawable) iv.getBackground();
				animation.start();
			} catch (Exception e) {
			}

		};

		private Long loadInBackground(TextView... textViews) {
			loadingText = textViews[0];

			// Checks every 250 ms until the scene is loaded or onDestroy cancels the task.
			while (EGLRenderer.loadState != EGLView.STATE_ACCEPTING && !isCancelled()) {
				try {
					Thread.sleep(250);
				} catch (Exception e) {
				}

				// Post-increment publishes 0, 1, 2, … one tick per 250 ms sleep.
				publishProgress(progress++);
			}
			return null;
		}
	}

	/**
	 * Every callback is empty, so the outcome of a submitted challenge is not acted on.
	 */
	private static class ChallengeSubmitObserver implements ChallengeControllerObserver {

		public void challengeControllerDidFailOnInsufficientBalance(final ChallengeController challengeController) {
		}

		public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		}

		public void challengeControllerDidFailToAcceptChallenge(final ChallengeController challengeController) {
		}

		public void challengeControllerDidFailToRejectChallenge(final ChallengeController challengeController) {
		}

		public void requestControllerDidReceiveResponse(final RequestController requestController) {
		}
	}

	/**
	 * Paired with onStop to bracket one analytics session per visible period.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
