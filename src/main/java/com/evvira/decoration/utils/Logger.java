package com.evvira.decoration.utils;

import android.util.Log;

/**
 * 日志工具，包装 android.util.Log
 */
public class Logger {

	/**
	 * The message goes through String.valueOf, so null and numbers can be logged; Log itself
	 * throws on a null message.
	 */
	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
