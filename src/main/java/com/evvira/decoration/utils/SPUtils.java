/*
 * Reads and writes single values in the private "sp" preferences file through one lazily created
 * static handle. Every accessor calls initSP first, so no setup call is needed, but
 * TApplication.instance must already exist. Writes use commit, which blocks until the value is
 * saved, and missing keys read as an empty string or false.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evvira.decoration.application.TApplication;

public class SPUtils {

	private static SharedPreferences sp;

	/**
	 * 初始化
	 */
	public static SharedPreferences initSP() {
		if (sp == null) {
			sp = TApplication.instance.getSharedPreferences("sp",
					Context.MODE_PRIVATE);
		}
		return sp;
	}

	/**
	 * 获取String
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		initSP();
		return sp.getString(key, "");
	}

	/**
	 * 存储string
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveString(String key, String value) {
		initSP();
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 保存boolean
	 * 
	 * @param key
	 * @param flag
	 */
	public static void saveBoolean(String key, boolean flag) {
		initSP();
		Editor editor = sp.edit();
		editor.putBoolean(key, flag);
		editor.commit();
	}

	/**
	 * 获取bolean
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String key) {
		initSP();
		return sp.getBoolean(key, false);
	}

}
