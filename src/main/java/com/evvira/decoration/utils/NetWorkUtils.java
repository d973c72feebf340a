/*
 * Reports whether a network is connected by delegating to NetUtil.isConnect.
 */
package com.evvira.decoration.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtils {
	/**
	 * 是否有已连接的网络
	 */
	public static boolean isConnected(Context context) {
		return NetUtil.isConnect(context);
	}
}
