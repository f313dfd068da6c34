/*
 * Tests GRing's collision handling against a GBall placed relative to the ring. A ball passing
 * down through the opening scores once and sets pending, and a ball touching the rim bounces.
 */
package com.ralnoro.basketball.engine.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.gl.StandInGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

/** The ring as the scene places it, with the scene's ball. */
@RunWith(RobolectricTestRunner.class)
public class GRingTest {
	private GRing ring;
	private GBall ball;

	@Before
	public void setUp() {
		GL10 gl = StandInGL.create();
		ring = new GRing(RuntimeEnvironment.getApplication(), gl, "ring.ms3d");
		ring.scene = new SceneBBall();
		ring.posY = 10.8f;
		ring.posZ = -0.21f;
		ring.setUniformScale(1.24f);
		ball = new GBall(RuntimeEnvironment.getApplication(), gl, "ball.ms3d");
		ball.setUniformScale(0.95f);
		// GameManager's counters are static, so they are reset here to keep one test's score out
		// of the next.
		GameManager.points = 0;
		GameManager.attempts = 1;
		GameManager.pending = false;
	}

	/**
	 * Centres the ball on the ring in Z, x off its axis and the given height above it, and returns
	 * onCollide's result, which is true for a rim hit.
	 */
	private boolean ballAt(float x, float heightAboveRing) {
		ball.posX = x;
		ball.posY = ring.posY + heightAboveRing;
		ball.posZ = ring.posZ;
		return ring.onCollide(ball, 0, 0, 0);
	}

	@Test
	public void ballThroughTheRingScoresOnce() {
		// From above to below on the axis: this crossing adds the one point.
		ballAt(0, 2);
		ballAt(0, -0.5f);
		assertEquals(1, GameManager.points);
		assertTrue(GameManager.pending);
		// Further drops below the ring do not score again.
		ballAt(0, -1f);
		ballAt(0, -2.5f);
		assertEquals(1, GameManager.points);

		ballAt(3, 2); // falling past the outside
		ballAt(3, -0.5f);
		assertEquals(1, GameManager.points);

		ballAt(0, -0.5f); // coming up from below
		ballAt(0, 2);
		ballAt(0, 3);
		assertEquals(1, GameManager.points);
	}

	@Test
	public void rimHitBouncesTheBallBack() {
		ball.setVelocity(0.2, -1, 0);
		// Ball centre on the rim edge, half its radius above: the hit must send it up and cut its
		// X speed.
		assertTrue(ballAt(ring.radius, ball.radius / 2));
		assertTrue(ball.velY > 0);
		assertTrue(ball.velX < 0.2f);
		assertEquals(0, GameManager.points);

		ball.setVelocity(-0.3, -1, -0.3); // fast towards -X and -Z: keeps its own bounce
		assertTrue(ballAt(ring.radius, ball.radius / 2));
		assertEquals(-0.12f, ball.velX, 0.001f);
		assertEquals(0.25f, ball.velY, 0.01f);

		ball.setVelocity(0, -1, 0); // clear of the rim
		// Two ball radii beyond the rim there is no collision, and the velocity stays as set.
		assertFalse(ballAt(ring.radius + ball.radius * 2, 0));
		assertEquals(-1, ball.velY, 0);
	}
}
