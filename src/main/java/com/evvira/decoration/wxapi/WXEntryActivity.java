/*
 * Receives the WeChat SDK callbacks for this app and turns a sign-in response into a launch of one
 * of the login screens. onCreate and onNewIntent hand each incoming intent to the shared IWXAPI,
 * which calls back onResp. For an authorization response it records the request's state, then, on
 * a background thread, trades the returned code for an access token and openid and fetches the
 * user's profile with them. The outcome reaches the main thread as a Message on handler: 0 with a
 * Bundle of openid, nickname and headimgurl, or -1, -2 or -3 for failures. The handler picks the
 * screen by state, passes the outcome as the "flag" extra and finishes this activity.
 */
package com.evvira.decoration.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.Login1Activity;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.WelcomToLoginActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxapi);
		// The IWXAPI is shared through TApplication rather than made here, and handleIntent
		// dispatches to onReq or onResp on this object.
		wxApi = TApplication.instance.wxApi;
		Intent intent = getIntent();
		wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A callback delivered to an existing instance arrives here instead of onCreate, so it has
		// to be dispatched as well.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only authorization responses go on; any other response just closes the activity without
		// starting a screen.
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			String stateText = resp.state;
			// An empty state keeps the default 0; for example "1" later routes the result to
			// LoginActivity.
			if (!TextUtils.isEmpty(stateText)) {
				state = Integer.parseInt(stateText);
			}
			Logger.e("state", stateText + "---");
			// Every errCode other than ERR_OK ends as -1, the same code a failed network call
			// gives.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.d("sdfsf", resp.code);
				getUserInfo(resp.code);
				break;
			default:
				handler.sendEmptyMessage(-1);
				break;
			}
		} else {
			finish();
		}
	}

	/**
	 * Read by handler to choose the target: 0 is WelcomToLoginActivity, 1 LoginActivity, 2
	 * Login1Activity.
	 */
	private int state = 0;

	/**
	 * Shows the progress dialog on the calling thread, then does both requests on a new thread;
	 * each branch below posts one message, which handler uses to close the dialog.
	 */
	private void getUserInfo(String code) {
        showProgressDialog(this);
		final String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token"
				+ "?appid=" + ConstantValues.WECHAT_APP_ID
				+ "&secret="
				+ ConstantValues.WECHAT_SECRET
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		Logger.e("code", "https://api.weixin.qq.com/sns/oauth2/access_token");
		new Thread() {
			@Override
			public void run() {
				String json = NetUtil.get(tokenUrl);
				if (json != null && !json.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						// A body with errcode means the token exchange failed and is reported as
						// -2, apart from an empty reply (-1).
						if (jsonObject.has("errcode")) {
							handler.sendEmptyMessage(-2);
						} else {
							Logger.e("code", "轮到我了");
							String openid = jsonObject.getString("openid");
							String access_token = jsonObject
									.getString("access_token");
							// The openid and token from the first reply form the query of the
							// profile request.
							String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
									+ access_token + "&openid=" + openid;
							Logger.e("code", "https://api.weixin.qq.com/sns/userinfo");
							String userInfo = NetUtil.get(userUrl);
							if (userInfo != null && !userInfo.equals("")) {
								JSONObject userObject = new JSONObject(
										userInfo);
								// -3 marks a failed profile request, kept apart from the failed
								// token exchange (-2).
								if (userObject.has("errcode")) {
									handler.sendEmptyMessage(-3);
								} else {
									Logger.e("code", userInfo);
									String userOpenid = userObject
											.getString("openid");
									String nickname = userObject
											.getString("nickname");
									// headimgurl is optional and falls back to an empty string,
									// while a missing openid or nickname throws JSONException and
									// posts -1.
									String headimgurl = "";
									if(userObject.has("headimgurl")){
										headimgurl = userObject.getString("headimgurl");
									}
									Message msg = new Message();
									msg.what = 0;
									Bundle bundle = new Bundle();
									bundle.putString("openid", userOpenid);
									bundle.putString("nickname", nickname);
									bundle.putString("headimgurl", headimgurl);
									msg.obj = bundle;
									handler.sendMessage(msg);
								}
							} else {
								handler.sendEmptyMessage(-1);
							}
						}

					} catch (JSONException e) {
						handler.sendEmptyMessage(-1);
					}
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();

	}

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread even
	 * though the messages come from the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Class<?> cls = null;
			if (state == 0) {
				cls = WelcomToLoginActivity.class;
			} else if (state == 1) {
				cls = LoginActivity.class;
			} else if (state == 2) {
				cls = Login1Activity.class;
			}
			Intent intent = new Intent(WXEntryActivity.this, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// -1 is the default, so any what value other than the four cases still sends flag -1.
			intent.putExtra("flag", -1);
			switch (msg.what) {
			case 0:
				intent.putExtra("flag", 0);
				Bundle bundle = (Bundle) msg.obj;
				intent.putExtra("data", bundle);
				break;
			case -1:
				intent.putExtra("flag", -1);
				break;
			case -2:
				intent.putExtra("flag", -2);
				break;
			case -3:
				intent.putExtra("flag", -3);
				break;
			}
           // The dialog is closed before finish so it does not outlive this activity's window.
           closeProgressDialog();
			finish();
			startActivity(intent);
		}
	};

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListeners() {
	}
}
