// Stand-in for the WeChat app: answers a sign-in with the code named by a system property, else with a cancel.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * sendReq(SendAuth.Req) starts the app's <package>.wxapi.WXEntryActivity with the answer in its
 * extras: the code from the system property stub.wx.code and errCode ERR_OK, or errCode
 * ERR_USER_CANCEL when the property is not set; the req's state either way. handleIntent reads
 * those extras back into a SendAuth.Resp.
 */
class LocalWXAPI implements IWXAPI {
	static final String PROPERTY_CODE = "stub.wx.code";
	static final String EXTRA_ERR_CODE = "stub_wx_errcode";
	static final String EXTRA_CODE = "stub_wx_code";
	static final String EXTRA_STATE = "stub_wx_state";

	private final Context context;

	LocalWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		// Always true here, unlike the real WeChat SDK, which returns false when the WeChat app is
		// not installed.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof SendAuth.Req)) {
			return false;
		}
		String code = System.getProperty(PROPERTY_CODE);
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
		intent.putExtra(EXTRA_CODE, code);
		intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		resp.code = intent.getStringExtra(EXTRA_CODE);
		resp.state = intent.getStringExtra(EXTRA_STATE);
		handler.onResp(resp);
		return true;
	}
}
