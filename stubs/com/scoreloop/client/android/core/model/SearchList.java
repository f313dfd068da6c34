package com.scoreloop.client.android.core.model;

import java.util.Locale;

/** Stand-in client: which scores a leaderboard shows. */
public final class SearchList {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final SearchList GLOBAL = new SearchList("Global Leaderboard");
	private static final SearchList COUNTRY = new SearchList(Locale.getDefault().getDisplayCountry() + " Leaderboard");
	private static final SearchList DAY_LIST = new SearchList("24h Leaderboard");
	private static final SearchList BUDDIES = new SearchList("Buddies Leaderboard");

	private final String name;

	private SearchList(String name) {
		this.name = name;
	}

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}

	public static SearchList getUserCountryLocationScoreSearchList() {
		return COUNTRY;
	}

	public static SearchList getTwentyFourHourScoreSearchList() {
		return DAY_LIST;
	}

	public static SearchList getBuddiesScoreSearchList() {
		return BUDDIES;
	}

	public String getName() {
		return name;
	}

	/**
	 * Country: scores whose context "cc" names this list's country; 24h: scores of the last day;
	 * buddies: the player's and the player's buddies' scores.
	 */
	boolean includes(Score s, User me) {
		if (this == COUNTRY) {
			return s.getContext() != null && name.equals(s.getContext().get("cc") + " Leaderboard");
		}
		if (this == DAY_LIST) {
			return System.currentTimeMillis() - s.submittedAt < DAY;
		}
		if (this == BUDDIES) {
			return s.getUser() == me || me.getBuddyUsers().contains(s.getUser());
		}
		return true;
	}
}
