/*
 * Checks a string against a fixed email-address pattern; the whole string must match.
 */
package com.evvira.decoration.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class PatternUtil {

	/**
	 * 校验邮箱格式（与注册页同一规则）
	 */
	public static boolean checkMail(String mail) {
		String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		return Pattern.matches(check, mail);
	}
}
