package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Stand-in client: loads and submits a user (the session player unless set), loads its buddies and
 * adds it to or removes it from the session player's buddies. The stand-in service holds one object
 * per player, so loads find it current; a submit checks the login and email against the others.
 */
public class UserController extends RequestController {
	private final UserControllerObserver observer;
	private User user;

	public UserController(UserControllerObserver observer) {
		super(observer);
		this.observer = observer;
	}

	public User getUser() {
		return user != null ? user : Session.getCurrentSession().getUser();
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void loadUser() {
		send(() -> true);
	}

	public void loadUserDetail() {
		send(() -> true);
	}

	public void loadBuddies() {
		send(() -> true);
	}

	public void submitUser() {
		final User u = getUser();
		send(() -> {
			switch (Server.checkUser(u)) {
			case Server.LOGIN_TAKEN:
				observer.userControllerDidFailOnUsernameAlreadyTaken(this);
				return false;
			case Server.EMAIL_TAKEN:
				observer.userControllerDidFailOnEmailAlreadyTaken(this);
				return false;
			case Server.EMAIL_INVALID:
				observer.userControllerDidFailOnInvalidEmailFormat(this);
				return false;
			default:
				return true;
			}
		});
	}

	public void addAsBuddy() {
		final User u = getUser();
		send(() -> {
			final User me = Session.getCurrentSession().getUser();
			if (u != me && !me.getBuddyUsers().contains(u)) {
				me.getBuddyUsers().add(u);
			}
			return true;
		});
	}

	public void removeAsBuddy() {
		final User u = getUser();
		send(() -> {
			Session.getCurrentSession().getUser().getBuddyUsers().remove(u);
			return true;
		});
	}
}
