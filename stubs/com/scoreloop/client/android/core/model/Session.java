package com.scoreloop.client.android.core.model;

/** Stand-in client: the player using the service, opened by Server.signIn. */
public final class Session {
	static Session current;
	private final User user;
	volatile boolean authenticated;

	Session(User user) {
		this.user = user;
	}

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	/** True once the stand-in service has answered a request of this session. */
	public boolean isAuthenticated() {
		return authenticated;
	}
}
