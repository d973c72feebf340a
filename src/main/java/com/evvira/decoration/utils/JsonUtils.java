/*
 * Parses a JSON string into the given class with a new Gson.
 */
package com.evvira.decoration.utils;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class JsonUtils {

	public static <T> T parseJson(Class<T> clazz, String json) {
		return new Gson().fromJson(json, clazz);
	}
}
