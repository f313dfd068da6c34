package com.scoreloop.client.android.core.model;

/** Stand-in client: a run of numbers, such as a game's modes. */
public final class Range {
	@SuppressWarnings("unused")
	private final int location;
	private final int length;

	public Range(int location, int length) {
		this.location = location;
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
