/*
 * Feeds HTTPTools.getHighScores a canned reply from a local HTTP server and checks which
 * high-score records survive parsing. It also checks that md5 returns its hex digest at full
 * length.
 */
package com.ralnoro.basketball.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the high-score table: record parsing and md5 keys. */
@RunWith(RobolectricTestRunner.class)
public class HTTPToolsTest
{
	private static final String TIME = "<time>2024-01-02 03:04:05</time></hs>\n";

	@Test
	public void brokenRecordsAreDroppedAndTheRestKept() throws Exception
	{
		// Of the five records only a and d are well formed: b's score is not a number, c's time is
		// not a timestamp, and e is cut off at the end. The rank element between records is
		// skipped.
		final String body = "<scores>\n"
				+ "<hs><id>a</id><name>Ann</name><score>12</score><score2>30000</score2>" + TIME
				+ "<hs><id>b</id><name>Bob</name><score>x1</score><score2>30000</score2>" + TIME
				+ "<hs><id>c</id><name>Cy</name><score>9</score><score2>31000</score2><time>soon</time></hs>\n"
				+ "<hs><id>d</id><name>Di</name><score>8</score><score2>32000</score2>" + TIME
				+ "<rank>3</rank>\n"
				+ "<hs><id>e</id><name>Ed";
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/bball/getscores.php", exchange -> {
			byte[] bytes = body.getBytes();
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		ArrayList<HighScore> scores;
		try
		{
			scores = HTTPTools.getHighScores();
		}
		finally
		{
			// Stopping in finally frees port 80 even if the request throws.
			server.stop(0);
		}
		assertEquals(2, scores.size());
		HighScore a = scores.get(0);
		assertEquals("a Ann 12 30000", a.id + " " + a.name + " " + a.score + " " + a.secondScore);
		HighScore d = scores.get(1);
		assertEquals("d Di 8 32000", d.id + " " + d.name + " " + d.score + " " + d.secondScore);
	}

	@Test
	public void md5IsPaddedTo32HexDigits()
	{
		// The first expected digest starts with a zero digit, so it only reaches 32 characters if
		// leading zeros are kept.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", HTTPTools.md5("a"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HTTPTools.md5(""));
	}
}
