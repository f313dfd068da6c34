package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics agent: takes the static calls the app makes and records nothing.
 */
public final class FlurryAgent
{
	private FlurryAgent()
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}

	public static void onEvent(String eventId)
	{
	}

	public static void onEvent(String eventId, Map<String, String> parameters)
	{
	}

	public static void onError(String errorId, String message, String errorClass)
	{
	}
}
