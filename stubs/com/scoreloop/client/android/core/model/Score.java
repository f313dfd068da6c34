package com.scoreloop.client.android.core.model;

import java.util.Map;

/** Stand-in client: a result with its minor result (time), mode and context. */
public final class Score {
	private final Double result;
	private Double minorResult;
	private Integer mode;
	private Map<String, Object> context;
	User user;
	Integer rank;
	long submittedAt;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
		this.context = context;
	}

	Score(Score s) {
		this(s.result, s.context);
		minorResult = s.minorResult;
		mode = s.mode;
		user = s.user;
		submittedAt = s.submittedAt;
	}

	public Double getResult() {
		return result;
	}

	public Double getMinorResult() {
		return minorResult;
	}

	public void setMinorResult(Double minorResult) {
		this.minorResult = minorResult;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	Map<String, Object> getContext() {
		return context;
	}

	public void setContext(Map<String, Object> context) {
		this.context = context;
	}

	public User getUser() {
		return user;
	}

	/** Position in the last ranked list that held this score. */
	public Integer getRank() {
		return rank;
	}
}
