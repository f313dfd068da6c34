package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in client: a player as the stand-in service keeps it (one object per player). */
public final class User {
	private String login;
	private String emailAddress;
	private final List<User> buddies = new ArrayList<User>();

	User(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getDisplayName() {
		return login;
	}

	public List<User> getBuddyUsers() {
		return buddies;
	}

	public UserDetail getDetail() {
		return new UserDetail(Server.countChallenges(this, true), Server.countChallenges(this, false));
	}

	/** Percentage of completed challenges won; null before the first one. */
	public Integer getSkillValue() {
		final UserDetail d = getDetail();
		final int played = d.getChallengesWon() + d.getChallengesLost();
		return played == 0 ? null : 100 * d.getChallengesWon() / played;
	}
}
