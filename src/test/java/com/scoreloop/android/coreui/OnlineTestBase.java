/*
 * The base class for the online UI tests: it runs them under Robolectric with two shadows that let
 * the profile host its tabs. Before each test it resets the in-process Server and clears
 * MainActivity's static pending challenge, since both survive between tests. Its static helpers
 * sign a login in and send a score, build activities and drain the main looper, take started
 * intents, build list rows and click them. Server responses take effect only after the main looper
 * runs, so every helper that sends or starts something ends with idle().
 */
package com.scoreloop.android.coreui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Starts each test in a new online service, with no challenge pending. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OnlineTestBase.ShadowSandboxAuthority.class, OnlineTestBase.ShadowHostedActivity.class})
public abstract class OnlineTestBase {
	/**
	 * The profile hosts its tabs through LocalActivityManager, whose launch asks the package
	 * manager about SDK sandboxes, a question Robolectric does not answer: no tab is one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSandboxAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	// An observer for helper requests: any failed request throws an AssertionError and fails the
	// test, and success is ignored.
	static final RequestControllerObserver NONE = new RequestControllerObserver() {
		public void requestControllerDidFail(RequestController c, Exception e) {
			throw new AssertionError(e);
		}

		public void requestControllerDidReceiveResponse(RequestController c) {
		}
	};

	/** The profile's tabs look up their host through getParent, which Robolectric keeps apart. */
	@Implements(ActivityGroup.class)
	public static class ShadowHostedActivity extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Override
		protected Activity getParent() {
			// Returns the activity's own mParent field, read through reflection.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	@Before
	public void newService() {
		Server.reset();
		MainActivity.setChallenge(null);
	}

	// Runs every task due on the main looper; request callbacks are seen only after this.
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A player's round, sent as the home screen sends the records. */
	static void score(String login, int mode, int points, int time) {
		// Signs in first, so the score belongs to this login, which is still the current user
		// afterwards.
		Server.signIn(login);
		final Score s = new Score((double) points, null);
		// The minor result holds the time in ms, which decides between equal point counts.
		s.setMinorResult((double) time);
		s.setMode(mode);
		new ScoreController(NONE).submitScore(s);
		idle();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume. idle() then lets any request begun on start finish
		// before the activity is returned.
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static Intent next(Activity activity) {
		// Takes the next queued start, so a second call returns the start after it, or null if
		// there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter, with no view to reuse, so it shows the current
		// data but is not the view shown in the list.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(ListView list, int position) {
		// The position doubles as the row id.
		list.performItemClick(row(list, position), position, position);
	}
}
