/*
 * Holds one high-score entry as parsed from the server's reply.
 */
package com.ralnoro.basketball.net;

public class HighScore {
	public String id;
	public String name;
	public int score;
	public int secondScore;
}
