// Stand-in for the Tencent QQ SDK's QQToken: the openid a login handed back.
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;

	QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
