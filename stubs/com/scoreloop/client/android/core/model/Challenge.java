package com.scoreloop.client.android.core.model;

import java.util.Date;

/**
 * Stand-in client: a challenge between a contender and a contestant. Its status moves as the
 * stand-in service answers: created, open or assigned, accepted or rejected, complete.
 */
public final class Challenge {
	static final int CREATED = 0, OPEN = 1, ASSIGNED = 2, ACCEPTED = 3, REJECTED = 4, COMPLETE = 5;

	int status = CREATED;
	private final User contender;
	User contestant;
	@SuppressWarnings("unused")
	private final Money stake;
	private final Date createdAt = new Date();
	private Integer mode;
	private Score contenderScore;
	private Score contestantScore;
	Integer contenderSkill;
	Integer contestantSkill;

	public Challenge(User contender, User contestant, Money stake) {
		this.contender = contender;
		this.contestant = contestant;
		this.stake = stake;
	}

	public boolean isCreated() {
		return status == CREATED;
	}

	public boolean isOpen() {
		return status == OPEN;
	}

	public boolean isAssigned() {
		return status == ASSIGNED;
	}

	public boolean isAccepted() {
		return status == ACCEPTED;
	}

	public boolean isRejected() {
		return status == REJECTED;
	}

	public boolean isComplete() {
		return status == COMPLETE;
	}

	/** No call of the stand-in cancels a challenge. */
	public boolean isCancelled() {
		return false;
	}

	/** The side with the better score wins a complete challenge; equal scores have no winner. */
	public boolean isWinner(User user) {
		if (!isComplete()) {
			return false;
		}
		final int c = Server.compare(contenderScore, contestantScore);
		return c < 0 ? contender.equals(user) : c > 0 && contestant.equals(user);
	}

	public User getContender() {
		return contender;
	}

	public User getContestant() {
		return contestant;
	}

	public void setContestant(User contestant) {
		this.contestant = contestant;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Score getContenderScore() {
		return contenderScore;
	}

	public void setContenderScore(Score contenderScore) {
		this.contenderScore = contenderScore;
	}

	public Score getContestantScore() {
		return contestantScore;
	}

	public void setContestantScore(Score contestantScore) {
		this.contestantScore = contestantScore;
	}

	public Integer getContenderSkill() {
		return contenderSkill;
	}

	public Integer getContestantSkill() {
		return contestantSkill;
	}
}
