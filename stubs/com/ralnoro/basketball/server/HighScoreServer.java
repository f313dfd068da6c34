package com.ralnoro.basketball.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the high-score web server behind net.HTTPTools. It keeps the best score posted to
 * /bball/addscore.php for each player id in memory, and answers /bball/getscores.php with the
 * table, best first (more points, then less time), as &lt;hs&gt; records and the &lt;rank&gt; the
 * posted score would take.
 * Start: java -cp target/classes com.ralnoro.basketball.server.HighScoreServer [port] (80 if none).
 */
public class HighScoreServer
{
	static class Entry
	{
		String id, name, time;
		int score, score2;
	}

	private final HttpServer server;
	private final Map<String, Entry> entries = new HashMap<String, Entry>();

	public HighScoreServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/bball/addscore.php", exchange -> reply(exchange, addScore(readForm(exchange))));
		server.createContext("/bball/getscores.php", exchange -> reply(exchange, getScores(readForm(exchange))));
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	synchronized String addScore(Map<String, String> form)
	{
		Entry e = new Entry();
		try
		{
			e.id = form.get("id");
			e.name = form.get("name");
			e.score = Integer.parseInt(form.get("score"));
			e.score2 = Integer.parseInt(form.get("score2"));
		}
		catch (RuntimeException ex)
		{
			return "ERROR";
		}
		if (e.id == null || e.name == null)
			return "ERROR";
		e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Entry old = entries.get(e.id);
		if (old == null || better(e, old))
			entries.put(e.id, e);
		return "OK";
	}

	synchronized String getScores(Map<String, String> form)
	{
		List<Entry> list = new ArrayList<Entry>(entries.values());
		list.sort((a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
		StringBuilder sb = new StringBuilder("<scores>\n");
		for (Entry e : list)
			sb.append("<hs><id>" + e.id + "</id><name>" + e.name + "</name><score>" + e.score
					+ "</score><score2>" + e.score2 + "</score2><time>" + e.time + "</time></hs>\n");
		int rank = 1;
		try
		{
			int score = Integer.parseInt(form.get("score"));
			for (Entry e : list)
				if (e.score > score)
					rank++;
		}
		catch (RuntimeException ex)
		{
		}
		return sb.append("<rank>" + rank + "</rank>\n</scores>\n").toString();
	}

	private static boolean better(Entry a, Entry b)
	{
		return a.score > b.score || (a.score == b.score && a.score2 < b.score2);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new HighScoreServer(port).start();
		System.out.println("High-score server listening on port " + port);
	}
}
