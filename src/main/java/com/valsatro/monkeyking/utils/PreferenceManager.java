/*
 * Keeps one private preferences file for chat switches. init must run before getInstance, which
 * returns null until then; init is synchronized and builds the instance only once, so later calls
 * with another context change nothing.
 */
package com.valsatro.monkeyking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings: messages kept on the server (roaming) and the "typing" notice.
 */
public class PreferenceManager {

	private static PreferenceManager instance;

	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		// The application context is kept, so the singleton does not hold on to the activity that
		// called init.
		preferences = context.getApplicationContext().getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new PreferenceManager(context);
		}
	}

	/** After init. */
	public static PreferenceManager getInstance() {
		return instance;
	}

	public boolean isRoamEnabled() {
		return preferences.getBoolean("roam_enabled", false);
	}

	public boolean isTypingEnabled() {
		// While nothing is saved, the typing notice is on and roaming is off; this class only
		// reads the file.
		return preferences.getBoolean("typing_enabled", true);
	}
}
