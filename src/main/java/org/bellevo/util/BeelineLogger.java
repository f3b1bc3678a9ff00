package org.bellevo.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * A global logger with an on/off switch. It may be called from any thread, and without a running
 * libGDX application (plain JVM tests) it prints to System.out.
 */
public final class BeelineLogger {

	private static volatile boolean enabled = true;

	private BeelineLogger() {
	}

	/**
	 * Whether log calls currently write anything. On at start.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Turns logging on or off for every caller.
	 */
	public static void setEnabled(boolean enabled) {
		BeelineLogger.enabled = enabled;
	}

	/**
	 * Logs the message while logging is on. The tag is the source itself when it is a String,
	 * otherwise the simple name of its class.
	 */
	public static void log(Object source, String message) {
		if (!enabled) {
			return;
		}
		final String tag = getTag(source);
		final Application app = Gdx.app;
		if (app != null) {
			app.log(tag, message);
		} else {
			System.out.println("[" + tag + "] " + message);
		}
	}

	private static String getTag(Object source) {
		if (source == null) {
			return "null";
		}
		if (source instanceof String) {
			return (String) source;
		}
		final Class<?> type = source.getClass();
		// Anonymous classes have an empty simple name, so their full name is used.
		return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
	}
}
