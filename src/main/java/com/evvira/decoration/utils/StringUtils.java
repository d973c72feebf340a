/*
 * Gives the current epoch time in milliseconds and checks phone numbers: a 1, then a digit from 3
 * to 9, then nine more digits.
 */
package com.evvira.decoration.utils;

import java.util.regex.Pattern;

/**
 * 字符串与日期工具
 */
public class StringUtils {

	/**
	 * 当前时间（毫秒）
	 */
	public static long getToday() {
		return System.currentTimeMillis();
	}

	/**
	 * 校验手机号
	 */
	public static boolean valiPhone(String phone) {
		return Pattern.matches("^1[3-9]\\d{9}$", phone);
	}
}
