package com.scoreloop.client.android.core.model;

/** Stand-in client: a player's challenge record, counted from the stand-in service's challenges. */
public final class UserDetail {
	private final int won;
	private final int lost;

	UserDetail(int won, int lost) {
		this.won = won;
		this.lost = lost;
	}

	public Integer getChallengesWon() {
		return won;
	}

	public Integer getChallengesLost() {
		return lost;
	}

	public Double getWinningProbability() {
		return won + lost == 0 ? 0.0 : (double) won / (won + lost);
	}
}
