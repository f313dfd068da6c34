/*
 * Stand-in for the online game service, in this process and in memory: the users, scores,
 * challenges and buddies that earlier requests stored. A game's server and sign-in are not
 * rebuilt; the stand-in client's controllers read and change this store when they answer a
 * request. Other players exist only when signIn makes them.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Server {
	public static final int USER_OK = 0, LOGIN_TAKEN = 1, EMAIL_TAKEN = 2, EMAIL_INVALID = 3;

	private static final List<User> users = new ArrayList<User>();
	private static final List<Score> scores = new ArrayList<Score>();
	private static final List<Challenge> challenges = new ArrayList<Challenge>();

	private Server() {
	}

	/** Forgets every player, score and challenge and closes the session, as a new process would. */
	public static void reset() {
		users.clear();
		scores.clear();
		challenges.clear();
		Session.current = null;
	}

	/**
	 * Opens a session for the player with this login, making the player when new; a null login makes
	 * a new player. The session is signed in once a request of it has been answered.
	 */
	public static User signIn(String login) {
		User user = null;
		for (User u : users) {
			if (u.getLogin().equals(login)) {
				user = u;
			}
		}
		if (user == null) {
			user = new User(login != null ? login : "Player" + (users.size() + 1));
			users.add(user);
		}
		Session.current = new Session(user);
		return user;
	}

	/** Called as each request is answered. */
	public static void answered() {
		Session.current.authenticated = true;
	}

	private static User me() {
		return Session.current.getUser();
	}

	public static int checkUser(User user) {
		final String email = user.getEmailAddress();
		if (email != null && email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return EMAIL_INVALID;
		}
		for (User other : users) {
			if (other != user && other.getLogin().equalsIgnoreCase(user.getLogin())) {
				return LOGIN_TAKEN;
			}
			if (other != user && email != null && email.length() > 0 && email.equalsIgnoreCase(other.getEmailAddress())) {
				return EMAIL_TAKEN;
			}
		}
		return USER_OK;
	}

	/** Other players with this login (exact match), or all other players with a null login. */
	public static List<User> findUsers(String login, boolean global, SocialProvider provider) {
		final List<User> found = new ArrayList<User>();
		for (User user : users) {
			if (user != me() && (login == null || user.getLogin().equals(login))
					&& (global || me().getBuddyUsers().contains(user))
					&& (provider == null || provider.isUserConnected(user))) {
				found.add(user);
			}
		}
		return found;
	}

	/** Keeps the player's best score of each mode. */
	public static void submitScore(Score score) {
		score.user = me();
		score.submittedAt = System.currentTimeMillis();
		for (Score old : scores) {
			if (old.user == score.user && equal(old.getMode(), score.getMode())) {
				if (compare(score, old) >= 0) {
					return;
				}
				scores.remove(old);
				break;
			}
		}
		scores.add(score);
	}

	private static boolean equal(Integer a, Integer b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Negative when a ranks above b: the higher result, then the shorter minor result (time). */
	static int compare(Score a, Score b) {
		int c = Double.compare(b.getResult(), a.getResult());
		if (c == 0) {
			c = Double.compare(minor(a), minor(b));
		}
		return c;
	}

	private static double minor(Score s) {
		return s.getMinorResult() == null ? 0 : s.getMinorResult();
	}

	/** The mode's scores in the search list, in rank order; equal scores share a rank. */
	public static List<Score> rankedScores(SearchList searchList, Integer mode) {
		final List<Score> list = new ArrayList<Score>();
		for (Score s : scores) {
			if (equal(mode, s.getMode()) && searchList.includes(s, me())) {
				list.add(s);
			}
		}
		Collections.sort(list, Server::compare);
		for (int i = 0; i < list.size(); i++) {
			final Score s = new Score(list.get(i));
			s.rank = i > 0 && compare(list.get(i - 1), s) == 0 ? list.get(i - 1).rank : i + 1;
			list.set(i, s);
		}
		return list;
	}

	/**
	 * A created challenge goes up with the contender's score and is open to anyone (assigned when it
	 * names a contestant); an accepted one with the contestant's score is complete.
	 */
	public static void submitChallenge(Challenge c) {
		if (c.status == Challenge.CREATED && c.getContenderScore() != null) {
			c.status = c.getContestant() == null ? Challenge.OPEN : Challenge.ASSIGNED;
			c.contenderSkill = c.getContender().getSkillValue();
			challenges.add(c);
		} else if (c.status == Challenge.ACCEPTED && c.getContestantScore() != null) {
			c.status = Challenge.COMPLETE;
		} else {
			throw new IllegalStateException("challenge cannot be submitted");
		}
	}

	public static boolean acceptChallenge(Challenge c) {
		if ((c.status != Challenge.OPEN && c.status != Challenge.ASSIGNED) || c.getContender() == me()) {
			return false;
		}
		c.status = Challenge.ACCEPTED;
		c.contestant = me();
		c.contestantSkill = me().getSkillValue();
		return true;
	}

	public static boolean rejectChallenge(Challenge c) {
		if (c.status != Challenge.ASSIGNED || c.getContender() == me()) {
			return false;
		}
		c.status = Challenge.REJECTED;
		return true;
	}

	/** Newest first: the open ones, or all of the session player's (history). */
	public static List<Challenge> findChallenges(boolean history) {
		final List<Challenge> list = new ArrayList<Challenge>();
		for (Challenge c : challenges) {
			final boolean mine = c.getContender() == me() || c.getContestant() == me();
			if (history ? mine : c.status == Challenge.OPEN || (c.status == Challenge.ASSIGNED && c.getContestant() == me())) {
				list.add(0, c);
			}
		}
		return list;
	}

	static int countChallenges(User user, boolean won) {
		int n = 0;
		for (Challenge c : challenges) {
			if (c.isComplete() && (c.getContender() == user || c.getContestant() == user) && c.isWinner(user) == won) {
				n++;
			}
		}
		return n;
	}
}
