/*
 * Handles three ways to sign in: username and password, QQ and WeChat, plus links to mobile-code
 * login and registration. Password login posts the form and, on a positive code, passes the
 * returned user data to beSuccess. QQ and WeChat both end in submitqq, which stores the open id,
 * nickname, photo and type in fields and in ContantValues and posts them. handler then either
 * opens SelectWayActivity or calls haveInfon, whose success also goes through beSuccess. beSuccess
 * sets the login state held in TApplication, saves it, broadcasts it with the send flag and opens
 * the home screen for the user's type.
 */
package com.evvira.decoration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.wode.YzMeBind;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.contant.ContantValues;
import com.evvira.decoration.model.User;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.QQUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText et_name;
	private EditText et_password;
	private Button bt_submit;
	private Button bt_forget;
	private TextView tv_regist;
	private TextView tv_problem;
	private ImageView iv_qq;
	private ImageView iv_weixin;
	private Button bt_back;
	/**
	 * Copied into every login broadcast; beSuccess sets it per user type, true for types 2, 3 and
	 * 4 and false for 1 and 5.
	 */
	private boolean send = false;
	private TextView tv_mobile_login;
	private static final String TAG = "LoginActivity";
	private QQAuth qqAuth;
	private Tencent qqTencent;
	private UserInfo qqInfo;
	private String qqAppid;
	private IWXAPI wxApi = null;

	/**
	 * Creates the QQ clients from the configured app id and takes the application's WeChat API
	 * object, which the WeChat branch of onClick uses.
	 */
	protected void loadViewLayout() {
		setContentView(R.layout.login_activity);
		qqAppid = ConstantValues.QQ_APP_ID; // 申请QQ登录返回的appid
		qqAuth = QQAuth.createInstance(qqAppid, getApplicationContext());
		qqTencent = Tencent.createInstance(qqAppid, this);
		wxApi = TApplication.instance.wxApi;
	}

	@Override
	protected void findViewById() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_forget = (Button) findViewById(R.id.bt_forget);
		tv_regist = (TextView) findViewById(R.id.tv_register);
		tv_problem = (TextView) findViewById(R.id.tv_problem);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_mobile_login = (TextView) findViewById(R.id.tv_mobile_login);
	}

	@Override
	protected void setListeners() {
		bt_submit.setOnClickListener(this);
		bt_forget.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		tv_problem.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		tv_mobile_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		case R.id.bt_forget:
			// Both password-help links show the same notice instead of opening a screen.
			showdialog("为了账户安全\n请到网站操作");
			break;
		case R.id.tv_mobile_login:
			Intent mobileIntent = new Intent(this, MobileLoginActivity.class);
			startActivity(mobileIntent);
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegistActivity.class);
			// Registration comes back through onActivityResult, which acts on the result code
			// Regist_res.
			startActivityForResult(intent, RequestCodeManager.Regist_req);
			break;
		case R.id.tv_problem:
			showdialog("为了账户安全\n请到网站操作");
			break;
		case R.id.iv_qq:
			loginByQQ();
			break;
		case R.id.iv_weixin:
			// Checked before any request, so WeChat auth is sent only when the client app is
			// installed; otherwise a notice is shown.
			if (!wxApi.isWXAppInstalled()) {
				showdialog("请安装微信客户端");
				return;
			}
			loginByWeChat();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("flag")) {
			int flag = intent.getIntExtra("flag", -1);
			// 0: 微信授权成功
			if (flag == 0) {
				Bundle bundle = intent.getBundleExtra("data");
				JSONObject jobj = new JSONObject();
				try {
					// If the bundle lacks a value, put with null leaves the key absent, so
					// getString in submitqq throws and no request is made. WeChat sends type "2",
					// the same as QQ.
					jobj.put("openid", bundle.getString("openid"));
					jobj.put("nickname", bundle.getString("nickname"));
					jobj.put("photo", bundle.getString("headimgurl"));
					jobj.put("type", "2");
					submitqq(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
				Toast.makeText(this, "微信授权失败,请使用其他方式登陆", Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(this, "微信授权失败,请使用其他方式登陆", Toast.LENGTH_LONG).show();
		}
	}

	private void showdialog(String st) {
		// Modal notice: cancel is disabled, so only its single confirm button closes it.
		new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
				.setMessage(st)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void submit() {
		String name = et_name.getText().toString();
		String password = et_password.getText().toString();
		// Both fields must be non-empty; whitespace-only text still passes because nothing is
		// trimmed.
		if (!name.equals("") && !password.equals("")) {
			judge(name, password);
		} else {
			ViewUtils.showToast(this, "账户名或者密码不能为空");
		}
	}

	private void judge(String name, String password) {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.params.put("username", name);
		req.params.put("passwd", password);
		req.requestUrl = "https://app.homebuild.example/api/login.php";
		// The request runs through BaseActivity. A network failure reaches the empty
		// getDataFailed, so the user sees nothing.
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Log.i(TAG, paramObject);
				JSONObject obj;
				try {
					obj = new JSONObject(paramObject);
					// Any code above zero, such as "1", counts as success. beSuccess gets -1, so
					// no bind screen follows.
					if (Integer.parseInt(obj.getString("code")) > 0) {
						beSuccess(-1, obj.getString("data"));
					} else {
						beFaild(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {

			}
		}, LoginActivity.this);
	}

	/**
	 * 登录失败
	 * 
	 * @param st
	 */
	protected void beFaild(String st) {
		ViewUtils.showToast(this, st);
	}

	/**
	 * 登录成功
	 */
	public void beSuccess(int code, String string) {
		// Replaces the global user with one built from the server's data string. code is the
		// server code from haveInfon, or -1 from password login.
		TApplication.user = new User();
		TApplication.user = g.fromJson(string, User.class);
		Logger.i("user", TApplication.user.toString());
		ViewUtils.showToast(this, "登录成功");
		TApplication.isLogin = true;
		// This first broadcast carries send as it was before the user type is examined; the
		// broadcast after the switch repeats it with the updated value.
		setLoginBroadcast(TApplication.isLogin);
		rememberuser();
		// A missing or empty origin is treated as "member" before the type lookup in
		// ConstantValues.userType.
		if (TApplication.user.getFrom() == null || TApplication.user.getFrom().equals("")) {
			TApplication.user.setFrom("member");
		}
		TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
		// Types 2 and 3 open GzFragmentActivity, 4 opens GrFragmentActivity and 5 opens
		// ClsMainFragmentActivity. Each of these resets currentIndex to 0 and closes
		// YzMainFragmengActivity.instance. Type 1 opens nothing new, and other values skip
		// routing.
		switch (TApplication.usertype) {
		case 1:
			send = false;
			break;
		case 3:
			send = true;
			// 继续执行下一分支
		case 2:
			send = true;
			TApplication.currentIndex = 0;
			startActivity(new Intent(LoginActivity.this, GzFragmentActivity.class));
			YzMainFragmengActivity.instance.finish();
			break;
		case 4:
			send = true;
			TApplication.currentIndex = 0;
			startActivity(new Intent(LoginActivity.this, GrFragmentActivity.class));
			YzMainFragmengActivity.instance.finish();
			break;
		case 5:
			send = false;
			TApplication.currentIndex = 0;
			startActivity(new Intent(LoginActivity.this, ClsMainFragmentActivity.class));
			YzMainFragmengActivity.instance.finish();
			break;
		default:
			break;
		}

		setLoginBroadcast(TApplication.isLogin);

		// Only type 3 starts PushMessageUserService.
		if(TApplication.usertype==3){
			startService(new Intent(this, PushMessageUserService.class));
		}
		
		// Codes 1 and 3 from third-party login open YzMeBind on top of the new home screen;
		// password login's -1 never does.
		if(code==1){
			Intent intent =new Intent(LoginActivity.this,YzMeBind.class);
			startActivity(intent);
		}else if(code==3){
			Intent intent =new Intent(LoginActivity.this,YzMeBind.class);
			startActivity(intent);
		}
		finish();
	}

	private void setLoginBroadcast(boolean isLogin) {
		// Receivers learn both whether the user is logged in and the send flag chosen for the user
		// type.
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		sendBroadcast(intent);
	}

	/**
	 * 使用微信SDK的方式登录
	 */
	private void loginByWeChat() {
		// Asks the WeChat app for the user-info scope. The reply does not come back to this
		// method; it arrives later as a new intent handled in onNewIntent.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "1";
		wxApi.sendReq(req);
	}

	@SuppressWarnings("deprecation")
	private void loginByQQ() {
		try {
			// With no valid session, a tap starts QQ login with the "all" scope. With a valid
			// session the same tap logs out instead and nothing is submitted. Any exception is
			// only printed.
			if (!qqAuth.isSessionValid()) {
				IUiListener listener = new BaseUiListener() {
					@Override
					protected void doComplete(JSONObject values) {
						super.doComplete(values);
						try {
							// The auth result gets an empty nickname, an empty photo and type "2",
							// so submitqq finds those keys even if the profile fetch fails. The
							// result must already hold "openid".
							values.put("nickname", "");
							values.put("photo", "");
							values.put("type", "2");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						updateUserInfo(values);

					}
				};
				qqAuth.login(this, "all", listener);
			} else {
				qqAuth.logout(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void submitqq(JSONObject values) {
		// Common end of QQ and WeChat login: all four keys must be present, or getString throws
		// and nothing is posted. The values are kept in fields for handler and haveInfon and
		// copied into the static ContantValues.
		try {
			openid = values.getString("openid");
			nickName = values.getString("nickname");
			type = values.getString("type");
			photo = values.getString("photo");
			ContantValues.open_id = openid;
			ContantValues.type = type;
			ContantValues.nickname = nickName;
			ContantValues.photo = photo;
			Map<String, String> map = new HashMap<String, String>();
			map.put("open_id", openid);
			map.put("nickname", nickName);
			map.put("type", type);
			map.put("photo", photo);
			HttpUtil.postResult("https://app.homebuild.example/api/login-weixin.php", map, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private String openid;
	private String nickName;
	private String type;
	private String photo;
	/**
	 * Receives the third-party login reply when msg.what is 1. Code 1 opens SelectWayActivity with
	 * the four identity values, and code -1 signs in through haveInfon. Any other code or message
	 * is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(json);
					int code = jsonobj.getInt("code");
					if (code == 1) {
						Intent intent = new Intent(LoginActivity.this,
								SelectWayActivity.class);
						intent.putExtra("open_id", openid);
						intent.putExtra("type", type);
						intent.putExtra("photo", photo);
						intent.putExtra("nickname", nickName);
						startActivity(intent);
					} else if(code==-1){
						haveInfon();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				Log.i(TAG, response.toString());
				if (response.has("nickname")) {
					try {
						Log.i("nickname", response.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private void haveInfon() {
		// Posts the same four values to the other-login endpoint. A positive code is passed on to
		// beSuccess, so 1 or 3 also opens YzMeBind.
		RequestInfo req = new RequestInfo();
		req.requestUrl = "https://app.homebuild.example/api/login_other.php";
		req.context = this;
		req.params.put("open_id", openid);
		req.params.put("type", type);
		req.params.put("nickname", nickName);
		req.params.put("photo", photo);
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i(TAG, paramObject);
				JSONObject obj;
				try {
					obj = new JSONObject(paramObject);
					int code = Integer.parseInt(obj.getString("code"));
					if (code > 0) {
						beSuccess(code, obj.getString("data"));
					} else {
						beFaild(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {

			}
		}, LoginActivity.this);
	}

	private void updateUserInfo(final JSONObject values) {
		// Runs only with a valid QQ session and fetches the profile to fill nickname and the
		// figureurl_qq_2 photo. Error or cancel still submit with the empty placeholders, so login
		// continues without profile data.
		if (qqAuth != null && qqAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					submitqq(values);
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject result = (JSONObject) response;
					try {
						// If nickname is missing, photo is skipped too; the empty placeholders
						// remain and submission still happens.
						String nickName = result.getString("nickname");
						values.put("nickname", nickName);
						String photo = result.getString("figureurl_qq_2");
						values.put("photo", photo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					submitqq(values);

				}

				@Override
				public void onCancel() {
					submitqq(values);
				}
			};
			showProgressDialog(this);
			qqInfo = new UserInfo(this, qqAuth.getQQToken());
			qqInfo.getUserInfo(listener);
		}

	}

	/**
	 * Casts each completion to JSONObject and hands it to doComplete, which subclasses override.
	 * Error shows the SDK's detail text, and both error and cancel close QQUtil's dialog.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			QQUtil.toastMessage(LoginActivity.this, "onError: " + e.errorDetail);
			QQUtil.dismissDialog();
		}

		@Override
		public void onCancel() {
			QQUtil.dismissDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: a Regist_res result from registration counts as
		// logged in. finish only schedules closing, so the lines after it still run.
		switch (resultCode) {
		case RequestCodeManager.Regist_res:
			finish();
			TApplication.isLogin = true;
			setLoginBroadcast(TApplication.isLogin);
			rememberuser();
			break;

		default:
			break;
		}
	}
	private void rememberuser() {
		// Persists the current login through MyShare.
		MyShare share = new MyShare(this);
		share.updateMyshare();
	}


}
