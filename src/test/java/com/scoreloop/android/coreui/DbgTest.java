package com.scoreloop.android.coreui;
import org.junit.Test;
public class DbgTest extends OnlineTestBase {
	@Test public void dbg() {
		com.scoreloop.client.android.core.model.Server.signIn("ann");
		org.robolectric.android.controller.ActivityController<ProfileActivity> c = org.robolectric.Robolectric.buildActivity(ProfileActivity.class);
		try { c.setup(); } catch (Throwable t) { t.printStackTrace(); }
		ProfileActivity p = c.get();
		System.out.println("DBG " + p.findViewById(com.ralnoro.basketball.R.id.progress_indicator) + " " + p.getLocalActivityManager().getCurrentActivity());
	}
}
