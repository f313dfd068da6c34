package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/** Stand-in client: loads a range of a leaderboard (search list and mode) in rank order. */
public class ScoresController extends RequestController {
	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private Integer mode = 0;
	private int rangeLength = 25;
	private int start;
	private int total;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public List<Score> getScores() {
		return scores;
	}

	public boolean hasPreviousRange() {
		return start > 0;
	}

	public boolean hasNextRange() {
		return start + scores.size() < total;
	}

	/** The range with the user's score in its middle, or the first range when the user has none. */
	public void loadRangeForUser(final User user) {
		load(user, 0);
	}

	public void loadRangeAtRank(int rank) {
		load(null, rank - 1);
	}

	public void loadPreviousRange() {
		load(null, Math.max(0, start - rangeLength));
	}

	public void loadNextRange() {
		load(null, start + rangeLength);
	}

	private void load(final User user, final int first) {
		final SearchList list = searchList;
		final Integer m = mode;
		send(() -> {
			final List<Score> all = Server.rankedScores(list, m);
			int from = first;
			for (int i = 0; user != null && i < all.size(); i++) {
				if (all.get(i).getUser() == user) {
					from = Math.max(0, i - rangeLength / 2);
				}
			}
			start = Math.min(from, Math.max(0, all.size() - 1));
			total = all.size();
			scores = new ArrayList<Score>(all.subList(start, Math.min(total, start + rangeLength)));
			return true;
		});
	}
}
