// Stand-in for the Tencent QQ SDK's QQAuth: logs in as the identity named by system properties, else cancels.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login answers, on the main thread, {openid, access_token, expires_in} for the openid in the
 * system property stub.qq.openid, or onCancel() when it is not set.
 */
public class QQAuth {
	public static final String PROPERTY_OPENID = "stub.qq.openid";

	private QQToken token;

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return token != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openid = System.getProperty(PROPERTY_OPENID);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openid == null) {
					listener.onCancel();
					return;
				}
				token = new QQToken(openid);
				JSONObject values = new JSONObject();
				try {
					values.put("openid", openid);
					values.put("access_token", "token-" + openid);
					values.put("expires_in", "7776000");
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(values);
			}
		});
	}

	public void logout(Context context) {
		token = null;
	}
}
