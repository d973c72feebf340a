// Stand-in for the Tencent QQ SDK's Tencent entry point: the app keeps one and calls nothing on it.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}
}
