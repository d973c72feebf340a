// Stand-in for the Tencent QQ SDK's UserInfo: answers the profile named by system properties.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUserInfo answers, on the main thread, {nickname, figureurl_qq_2} from the system properties
 * stub.qq.nickname (default: the openid) and stub.qq.figureurl (default: "").
 */
public class UserInfo {
	public static final String PROPERTY_NICKNAME = "stub.qq.nickname";
	public static final String PROPERTY_FIGUREURL = "stub.qq.figureurl";

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject info = new JSONObject();
		try {
			info.put("nickname", System.getProperty(PROPERTY_NICKNAME, token.getOpenId()));
			info.put("figureurl_qq_2", System.getProperty(PROPERTY_FIGUREURL, ""));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info);
			}
		});
	}
}
