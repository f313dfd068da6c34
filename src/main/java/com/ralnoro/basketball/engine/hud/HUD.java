/*
 * Draws the in-game overlay each frame: a panel whose model frame flashes when the score rises, a
 * power bar with an outline, and four numeric sprites. loadModels must run first with a live GL
 * context, since it builds the panel and bar models and calls initText to create the sprites that
 * drawHud and updateText use. drawHud reads static game state from GameManager, SceneBBall,
 * ASettings and AGame, and keeps its own flash and bar-hold timers across calls. updateText copies
 * GameManager values into the sprites, and drawHud renders whatever they last held.
 */
package com.ralnoro.basketball.engine.hud;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;

import com.ralnoro.basketball.engine.entities.Overlay;
import com.ralnoro.basketball.engine.entities.PPlane;
import com.ralnoro.basketball.engine.entities.SceneBBall;
import com.ralnoro.basketball.engine.text.NumericSprite;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.ui.AGame;
import com.ralnoro.basketball.ui.ASettings;

import javax.microedition.khronos.opengles.GL10;

public class HUD {

	private Context context;

	/**
	 * Selects between screen-space Overlay models and PPlane models drawn in camera space;
	 * loadModels sets it to true before choosing.
	 */
	private boolean useOverlay = true;
	private Paint yellowPaint, blackPaint, redPaint, bluePaint;

	private NumericSprite scoreSprite, scoreShadowSprite;

	private NumericSprite leftSprite, rightSprite, timeSprite;
	private static float textY = 0;
	private float cameraDistance = 100;
	/**
	 * elapsedRealtime of the last score rise; 0 means no flash is running.
	 */
	private long flashStartTime;
	/**
	 * Highest GameManager.points seen since points were last 0; a score above it starts a flash.
	 */
	private int peakScore;

	/**
	 * Time and length of the last non-zero bar, held on screen for 1000 ms after the power level
	 * drops to 0.
	 */
	private long lastBarTime;
	private float lastBarValue;
	private PPlane hudPlane;
	private PPlane barPlane;

	private Overlay barOverlay;
	private Overlay hudOverlay;

	/**
	 * Set by setPendingValue and cleared by the first drawHud that uses it, so the queued value
	 * shows for one frame only.
	 */
	private boolean pendingUpdate;
	private int pendingValue;

	/**
	 * Queues a bar length that the next drawHud shows once, ahead of SceneBBall.getPowerLevel().
	 */
	public void setPendingValue(int pendingValue) {
		this.pendingValue = pendingValue;
		pendingUpdate = true;
	}

	public HUD(Context context) {
		super();
		this.context = context;
	}

	public final void loadModels(GL10 gl) {
		useOverlay = true;

		// Shrinks as the screen gets wider, e.g. 800x480 gives 1.5 / 1.667 = 0.9.
		float scale = 1.5f / ((float) AGame.screenWidth / (float) AGame.screenHeight);

		if (useOverlay) {
			hudOverlay = new Overlay(context, gl, "hud2.ms3d");
			hudOverlay.frame = AGame.screenHeight;
			// For a 480 px high screen, row is 58 and offsetX is 58 px left of the screen width.
			hudOverlay.row = (int) (AGame.screenHeight / 8.2f);
			hudOverlay.offsetX = AGame.screenWidth - hudOverlay.row;

			barOverlay = new Overlay(context, gl, "pbar.ms3d");
			initText(gl);
		} else {

			hudPlane = new PPlane(context, gl, "hud2.ms3d");
			hudPlane.posY = 41.5f;
			hudPlane.setScale(.985f * scale, .98f * scale, 1);

			barPlane = new PPlane(context, gl, "pbar.ms3d");

			initText(gl);

		}
	}

	public final void drawHud(GL10 gl, float width, float height) {
		try {

			// Resetting on 0 points lets the first basket of a new game flash again, even if it
			// scores less than the old peak.
			if (GameManager.points == 0)
				peakScore = 0;

			if (GameManager.points > peakScore) {
				peakScore = GameManager.points;
				flashStartTime = SystemClock.elapsedRealtime();

			}
			if (useOverlay) {

				// Flash sequence: frame 1 for the first 70 ms, frame 2 until 200 ms, frame 1 until
				// 250 ms. After that the timer is cleared, and frame 0 returns on the next call.
				if (flashStartTime > 0) {
					if (SystemClock.elapsedRealtime() - flashStartTime < 70) {
						hudOverlay.setModelFrame(1);
					} else if (SystemClock.elapsedRealtime() - flashStartTime < 200) {
						hudOverlay.setModelFrame(2);
					} else if (SystemClock.elapsedRealtime() - flashStartTime < 250) {
						hudOverlay.setModelFrame(1);
					} else
						flashStartTime = 0;
				} else {
					hudOverlay.setModelFrame(0);
				}

				hudOverlay.draw(gl);

				// Bar fill, then its frame
				if (ASettings.invertMode != 2) {
					// invertMode 2 hides the bar and 1 mirrors it vertically. The fill is 2 px
					// shorter and 1 px lower than the outline drawn after it, so it sits inside.
					barOverlay.frame = AGame.screenHeight / 20 - 2;
					barOverlay.offsetY = (AGame.screenHeight / 20) + 1;
					if (ASettings.invertMode == 1) {
						// Mirrors the fill from the bottom edge, e.g. height 480: frame 22,
						// offsetY 25 becomes 480 - 25 - 22 = 433.
						barOverlay.offsetY = AGame.screenHeight - (barOverlay.offsetY) - barOverlay.frame;
					}
					barOverlay.offsetX = AGame.screenWidth / 4;
					// A queued value takes priority over the live power level. Both are capped at
					// a third of the screen width minus 2, so the fill stays inside the outline
					// drawn below.
					if (SceneBBall.getPowerLevel() > 0 || pendingUpdate) {
						if (pendingUpdate) {
							barOverlay.row = Math.min(AGame.screenWidth / 3 - 2, pendingValue);
							pendingUpdate = false;
						} else
							barOverlay.row = Math.min(AGame.screenWidth / 3 - 2, SceneBBall.getPowerLevel());

						lastBarValue = barOverlay.row;
						lastBarTime = SystemClock.elapsedRealtime();
					} else {
						// With no power, the last length stays up for one second before the bar
						// empties.
						if (SystemClock.elapsedRealtime() - lastBarTime < 1000) {
							barOverlay.row = (int) (lastBarValue);
						} else
							barOverlay.row = 0;
					}

					// Integer math picks fill frame 0 to 3 by length scaled to a 480 px width,
					// e.g. width 800, row 100: 48000 / 800 / 45 = 1; the longest fill, 264, gives
					// 3.
					barOverlay.setModelFrame(Math.min(3, (barOverlay.row * 480 / AGame.screenWidth / 45)));
					barOverlay.draw(gl);
					// The outline, frame 4, is drawn at full size, one pixel higher and further
					// left than the fill.
					barOverlay.frame = AGame.screenHeight / 20;
					barOverlay.offsetY = AGame.screenHeight / 20;
					if (ASettings.invertMode == 1) {
						barOverlay.offsetY = AGame.screenHeight - (barOverlay.offsetY) - barOverlay.frame;
					}
					barOverlay.offsetX = (AGame.screenWidth / 4) - 1;
					barOverlay.row = AGame.screenWidth / 3;
					barOverlay.setModelFrame(4);
					barOverlay.draw(gl);
				}
			} else {

				if (flashStartTime > 0) {
					if (SystemClock.elapsedRealtime() - flashStartTime < 70) {
						hudPlane.setModelFrame(1);
					} else if (SystemClock.elapsedRealtime() - flashStartTime < 200) {
						hudPlane.setModelFrame(2);
					} else if (SystemClock.elapsedRealtime() - flashStartTime < 250) {
						hudPlane.setModelFrame(1);
					} else
						flashStartTime = 0;
				} else
					hudPlane.setModelFrame(0);

				// Each PPlane draw starts from identity pushed back by cameraDistance, so earlier
				// transforms don't accumulate.
				gl.glLoadIdentity();
				gl.glTranslatef(0, 0, -cameraDistance);
				hudPlane.draw(gl);
				if (ASettings.invertMode != 2) {

					barPlane.posX = -19.95f;
					barPlane.scaleX = 0.56f;
					if (ASettings.invertMode == 1) {
						barPlane.posX = 21f;
					}
					barPlane.posY = -20f;

					if (SceneBBall.getPowerLevel() > 0 || pendingUpdate) {
						if (pendingUpdate) {
							// Maps the capped length to a fraction of the outline's scaleY of 1.2,
							// e.g. a full third of the width gives 1.2.
							barPlane.scaleY = Math.min(AGame.screenWidth / 3 - 2, pendingValue)
									/ (AGame.screenWidth / 3f) * 1.2f;
							pendingUpdate = false;
						} else
							barPlane.scaleY = ((float) (Math.min(AGame.screenWidth / 3 - 2, SceneBBall.getPowerLevel()))
									/ (AGame.screenWidth / 3f) * 1.2f);

						lastBarValue = barPlane.scaleY;
						lastBarTime = SystemClock.elapsedRealtime();
					} else {
						if (SystemClock.elapsedRealtime() - lastBarTime < 1000) {
							barPlane.scaleY = lastBarValue;
						} else
							barPlane.scaleY = 0;
					}
					// Turns the scale back into a pixel length, then applies the same
					// 45-per-480-px frame mapping as the overlay path.
					barPlane.setModelFrame((int) (Math.min(3f,
							(barPlane.scaleY * (AGame.screenWidth / 3) * 480f) / (float) (AGame.screenWidth)
									/ 45f)));
					gl.glLoadIdentity();
					gl.glTranslatef(0, 0, -cameraDistance);
					barPlane.draw(gl);

					barPlane.posX = -20f;
					barPlane.scaleX = 0.57f;
					if (ASettings.invertMode == 1) {
						barPlane.posX = 20.95f;
					}
					barPlane.posY = -20f;
					barPlane.scaleY = 1.2f;
					barPlane.setModelFrame(4);
					gl.glLoadIdentity();
					gl.glTranslatef(0, 0, -cameraDistance);
					barPlane.draw(gl);
				}

			}

			gl.glLoadIdentity();

			// Draw text

			textY = height - width / 10f - 2;

			// The x position shrinks by half the sprite's width, so a longer number extends left
			// from its anchor near the right edge.
			scoreSprite.draw(gl, width - scoreSprite.getWidth() / 2f - AGame.scaleDp(53), textY,
					width, height);
			timeSprite.draw(gl, width - timeSprite.getWidth() / 2f - AGame.scaleDp(22), textY,
					width, height);

			leftSprite.draw(gl, -leftSprite.getWidth() / 2f + AGame.scaleDp(25), textY, width,
					height);
			rightSprite.draw(gl, -rightSprite.getWidth() / 2f + AGame.scaleDp(55), textY, width,
					height);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initText(GL10 gl) {
		blackPaint = new Paint();
		yellowPaint = new Paint();
		redPaint = new Paint();
		bluePaint = new Paint();

		// All four paints share this asset typeface at 22 dp and differ only in colour.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/PublicEnemyNF.ttf");
		blackPaint.setTextSize(AGame.scaleDp(22));
		blackPaint.setTypeface(typeface);
		blackPaint.setAntiAlias(true);
		blackPaint.setARGB(0xff, 0, 0, 0);

		yellowPaint.setTextSize(AGame.scaleDp(22));
		yellowPaint.setTypeface(typeface);
		yellowPaint.setAntiAlias(true);
		yellowPaint.setARGB(0xff, 236, 239, 149);

		redPaint.setTextSize(AGame.scaleDp(22));
		redPaint.setTypeface(typeface);
		redPaint.setAntiAlias(true);
		redPaint.setARGB(0xff, 102, 15, 15);

		bluePaint.setTextSize(AGame.scaleDp(22));
		bluePaint.setTypeface(typeface);
		bluePaint.setAntiAlias(true);
		bluePaint.setARGB(0xff, 31, 67, 132);

		// On a reload the existing sprites release their GL resources before their digits are
		// loaded again. On the first call they are created, and every sprite except scoreSprite
		// gets a minimum of two digits.
		if (scoreSprite != null) {
			scoreSprite.release(gl);
			scoreShadowSprite.release(gl);
			leftSprite.release(gl);
			rightSprite.release(gl);
			timeSprite.release(gl);
		} else {
			scoreSprite = new NumericSprite();
			scoreShadowSprite = new NumericSprite();
			leftSprite = new NumericSprite();
			rightSprite = new NumericSprite();
			timeSprite = new NumericSprite();

			scoreShadowSprite.minDigits = 2;
			leftSprite.minDigits = 2;
			rightSprite.minDigits = 2;
			timeSprite.minDigits = 2;
		}

		// Every sprite draws in the yellow paint; the other paints are set up but not passed here.
		scoreSprite.loadDigits(gl, yellowPaint);
		scoreShadowSprite.loadDigits(gl, yellowPaint);
		leftSprite.loadDigits(gl, yellowPaint);
		rightSprite.loadDigits(gl, yellowPaint);
		timeSprite.loadDigits(gl, yellowPaint);

		scoreSprite.setValue(0);
		scoreShadowSprite.setValue(0);
		leftSprite.setValue(0);
		rightSprite.setValue(0);
		// The time sprite shows 35 until the first updateText call.
		timeSprite.setValue(35);

	}

	/**
	 * timeSprite shows attempts remaining out of 25, e.g. 3 attempts gives 22; the left and right
	 * sprites show the remaining seconds and hundredths.
	 */
	public final void updateText() {
		scoreSprite.setValue(GameManager.points);
		timeSprite.setValue(25 - GameManager.attempts);
		leftSprite.setValue(GameManager.getSecondsLeft());
		rightSprite.setValue(GameManager.getHundredths());
	}
}
