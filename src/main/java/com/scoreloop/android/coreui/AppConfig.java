package com.scoreloop.android.coreui;

import android.content.Context;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

/**
 * The online service's settings for this game: its modes, named by sl_game_modes. initialize opens
 * the service's session once per process.
 */
public final class AppConfig {
	private static AppConfig instance;
	private final Context context;

	private AppConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public static void initialize() {
		if (Session.getCurrentSession() == null) {
			Server.signIn(null);
		}
	}

	public Range getGameModes() {
		return new Range(0, context.getResources().getStringArray(R.array.sl_game_modes).length);
	}
}
