/*
 * Logs a user in, either with a username and password or through QQ or WeChat authorization, and
 * also offers registration. Password login posts the credentials, and on success it stores the
 * returned user, marks the app as logged in and routes to a home screen chosen by user type.
 * Third-party logins gather an openid, nickname, photo and type, keep them in fields and statics,
 * and post them. A handler then sends the user either to a select-way screen or to a second
 * lookup, which may bind, log in or fail. Registration results arrive in onActivityResult and
 * follow the same routing path.
 */
package com.evvira.decoration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.QQUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ToastUtils;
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

public class Login1Activity extends BaseActivity {

	private EditText et_name, et_password;

	private Button bt_submit, bt_forget;

	private TextView tv_regist;
	private TextView tv_problem;
	private ImageView iv_qq;
	private ImageView iv_weixin;

	private String qqAppid;
	private UserInfo qqInfo;
	private QQAuth qqAuth;
	private Tencent qqTencent;

	private Button bt_back;
	/**
	 * Set by trytoLogin for each user type and sent in the login broadcast as the position flag.
	 */
	private boolean send = false;

	/**
	 * Third-party login type filled by submitqq; both the QQ and WeChat paths here set it to "2".
	 */
	private String type;
	private TextView tv_mobile_login;
	private String data;
	private static final String TAG = "LoginActivity";
	private IWXAPI wxApi = null;
	/**
	 * Handler passed to HttpUtil.postResult in submitqq. A message with what 1 is read as a JSON
	 * string: code 1 opens the select-way screen, code -1 triggers haveInfon, and any other code
	 * is ignored. A message with what 0 shows a failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");

					if (code == 1) {
						startUnBindActivity();

					} else if (code == -1) {
						haveInfon();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0:
				ToastUtils.showShortToast("登录失败");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Only logs the nickname when a what-0 message carries a JSONObject that has one; any other
	 * what is ignored.
	 */
	Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						Log.i("nickname", response.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				int what = msg.what;
			}
		}
	};

	/**
	 * Reads the openid, type, photo and nickname fields, so it relies on submitqq having filled
	 * them first.
	 */
	private void startUnBindActivity() {
		Intent intent = new Intent(this, SelectWayActivity.class);
		intent.putExtra("open_id", openid);
		intent.putExtra("type", type);
		intent.putExtra("photo", photo);
		intent.putExtra("nickname", nickName);
		startActivity(intent);

	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.login_activity);
		// Both QQ SDK objects are built from the same app id; the WeChat API object is taken from
		// the application instance.
		qqAppid = ConstantValues.QQ_APP_ID;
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
			this.finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		case R.id.bt_forget:
			showdialog("为了账户安全\n请到网站操作");
			break;
		case R.id.tv_mobile_login:
			Intent intent = new Intent(this, MobileLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			Intent registIntent = new Intent(this, RegistActivity.class);
			// The outcome is handled in onActivityResult, which switches on the result code.
			startActivityForResult(registIntent, RequestCodeManager.Regist_req);
			break;
		case R.id.tv_problem:
			showdialog("为了账户安全\n请到网站操作");
			break;
		case R.id.iv_qq:
			loginByQQ();
			break;
		case R.id.iv_weixin:
			// The auth request is sent only if the WeChat app is installed; otherwise a dialog
			// explains why nothing happens.
			if (!wxApi.isWXAppInstalled()) {
				showdialog("请安装微信客户端");
				return;
			}
			loginByWeChat();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A WeChat auth result comes back through a new intent. flag 0 means a bundle with openid,
		// nickname and headimgurl; headimgurl becomes photo and type is fixed to "2". With no flag
		// extra a failure toast appears; any other flag value does nothing.
		if (intent.hasExtra("flag")) {
			int flag = intent.getIntExtra("flag", -1);

			if (flag == 0) {
				Bundle bundle = intent.getBundleExtra("data");
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("openid", bundle.getString("openid"));
					jobj.put("nickname", bundle.getString("nickname"));
					jobj.put("photo", bundle.getString("headimgurl"));
					jobj.put("type", "2");
					submitqq(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "微信授权失败,请使用其他方式登陆",
							Toast.LENGTH_LONG).show();
				}

			}
		} else {
			Toast.makeText(this, "微信授权失败,请使用其他方式登陆",
					Toast.LENGTH_LONG).show();
		}
	}

	private void showdialog(String st) {
		new AlertDialog.Builder(this).setTitle("提示").setCancelable(false).setMessage(st)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void submit() {
		String name = et_name.getText().toString();
		String password = et_password.getText().toString();
		// Only exactly empty input is rejected; whitespace-only input is still sent.
		if (name.equals("") || password.equals("")) {
			ViewUtils.showToast(Login1Activity.this, "账户名或者密码不能为空");
		} else {
			judge(name, password);
		}
	}

	/**
	 * @Description: 判断用户登陆信息正确与否
	 */
	private void judge(String name, String password) {
		RequestInfo req = new RequestInfo();
		req.context = this;

		req.params.put("username", name);
		req.params.put("passwd", password);
		req.requestUrl = "https://app.example/api/login.php";
		super.getDataFromServer(req, new DataCallback<String>() {
			@Override
			public void getDataFailed() {
			}

			@Override
			public void processData(String paramObject) {
				Log.e("paramObject", paramObject);
				try {
					JSONObject obj = new JSONObject(paramObject);

					// The code arrives as a string. Any positive value counts as success, and -1
					// is passed so that beSuccess skips the bind screen.
					if (Integer.parseInt(obj.getString("code")) > 0) {
						beSuccess(-1, obj.getString("data"));
					} else {
						beFaild(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this);
	}

	protected void beFaild(String st) {
		ViewUtils.showToast(Login1Activity.this, st);
	}

	public void beSuccess(int code, String string) {
		// Codes 1 and 3 open the bind screen first, but the login steps below still run for every
		// code.
		if (code == 1 || code == 3) {
			Intent intent = new Intent(this, YzMeBind.class);
			
			startActivity(intent);

		}

		TApplication.user = g.fromJson(string, User.class);
		ViewUtils.showToast(Login1Activity.this, "登录成功");
		// rememberuser runs before trytoLogin, which routes using the user stored under the "user"
		// preference key.
		TApplication.isLogin = true;

		rememberuser();
		AppManager.getAppManager().finishBefoActivitry();
		trytoLogin();
		finish();

	}

	/**
	 * Announces the login state and the current send value to broadcast receivers.
	 */
	private void setLoginBroadcast(boolean isLogin) {
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		sendBroadcast(intent);
	}

	/**
	 * @Description:使用微信登陆
	 */
	private void loginByWeChat() {
		// 需要相关授权提示
		SendAuth.Req req = new SendAuth.Req();
		// Requests user-info scope so the returned data can include a nickname and head image.
		req.scope = "snsapi_userinfo";
		req.state = "2";
		wxApi.sendReq(req);
	}

	/**
	 * @Description:使用QQ登陆
	 */
	private void loginByQQ() {
		try {
			// When a QQ session is already valid, a tap only logs out; the user has to tap again
			// to log in.
			if(!qqAuth.isSessionValid()){
					qqAuth.login(this, "all", new BaseUiListener(){
						protected void doComplete(JSONObject values) {
							super.doComplete(values);
							try {
								// Empty placeholders plus type "2" make sure submitqq's getString
								// calls find every key even if the profile fetch fails.
								values.put("nickname", "");
								values.put("photo", "");
								values.put("type", "2");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							updateUserInfo(values);
						}
						
					});
			}else{
				qqAuth.logout(this);
				
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	protected void submitqq(JSONObject values) {
		try {
			Logger.i(TAG, values.toString());
			// Each of the four keys must be present; a missing one throws JSONException and
			// nothing is posted.
			openid = values.getString("openid");
			nickName = values.getString("nickname");
			type = values.getString("type");
			photo = values.getString("photo");
			// The same identity is also copied to static fields on ContantValues.
			ContantValues.open_id = openid;
			ContantValues.type = type;
			ContantValues.nickname = nickName;
			ContantValues.photo = photo;
			Map<String, String> map = new HashMap<String, String>();
			map.put("open_id", openid);
			map.put("nickname", nickName);
			map.put("type", type);
			map.put("photo", photo);
			// The server reply is delivered to handler, which chooses the next step from its code.
			HttpUtil.postResult("https://app.example/api/login-weixin.php", map, handler);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String openid;
	private String nickName;
	private String photo;

	/**
	 * Posts the stored third-party identity for a second lookup. Code 3 opens the select-way
	 * screen, any other positive code logs in through beSuccess (1 also opens the bind screen),
	 * and zero or less shows the server message.
	 */
	private void haveInfon() {
		RequestInfo req = new RequestInfo();
		req.requestUrl = "https://app.example/api/login_other.php";
		req.context = this;

		req.params.put("open_id", openid);
		req.params.put("type", type);
		req.params.put("nickname", nickName);
		req.params.put("photo", photo);
		super.getDataFromServer(req, new DataCallback<String>() {
			@Override
			public void getDataFailed() {
			}

			@Override
			public void processData(String paramObject) {
				Logger.i(TAG, paramObject);
				try {
					Logger.e("par", paramObject);
					JSONObject obj = new JSONObject(paramObject);
					int code = Integer.parseInt(obj.getString("code"));
					if (code == 3) {
						startUnBindActivity();
					} else {
						if (code > 0) {
							beSuccess(code,obj.getString("data"));
						} else {
							beFaild(obj.getString("message"));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this);
	}

	private void updateUserInfo(final JSONObject values) {

		// With no valid QQ session nothing is submitted at all.
		if (qqAuth != null && qqAuth.isSessionValid()) {

			showProgressDialog(this);
			qqInfo = new UserInfo(this, qqAuth.getQQToken());
			qqInfo.getUserInfo(new IUiListener() {

				// Error, cancel and success all end in submitqq; only success replaces the empty
				// nickname and photo placeholders.
				@Override
				public void onError(UiError arg0) {
					submitqq(values);
				}

				@Override
				public void onComplete(Object response) {
					JSONObject result = (JSONObject) response;
					try {
						String nickName = result.getString("nickname");
						values.put("nickname", nickName);
						String photo;
						// The QQ profile's figureurl_qq_2 image is used as the photo.
						photo = result.getString("figureurl_qq_2");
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
			});

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the registration-complete result code is handled; it treats the user as logged in
		// and broadcasts before routing.
		switch (resultCode) {
		case RequestCodeManager.Regist_res:
			finish();
			AppManager.getAppManager().finishBefoActivitry();
			TApplication.isLogin = true;
			setLoginBroadcast(TApplication.isLogin);
			rememberuser();
			trytoLogin();
			break;
		}
	}

	private void rememberuser() {
		MyShare share = new MyShare(this);

		share.updateMyshare();

	}

	private void trytoLogin() {

		// The intent carries data as an extra to whichever home screen is chosen below.
		Intent intent = new Intent();
		intent.putExtra("data", data);
		SharedPreferences myshare = getSharedPreferences("user", MODE_PRIVATE);
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			// With no stored user, the method returns before routing or broadcasting anything.
			if (userParam.equals("")) {
				return;
			}
			Logger.i("user", userParam.toString());
			TApplication.user = g.fromJson(userParam, User.class);
			// A missing or empty user origin defaults to "member" before being mapped to a numeric
			// user type.
			if (TApplication.user.getFrom() == null || TApplication.user.getFrom().equals("")) {
				TApplication.user.setFrom("member");
			}
			TApplication.usertype = ConstantValues.userType
					.get(TApplication.user.getFrom());
			
			TApplication.isLogin = true;
			// Example: type 1 clears send and opens the owner home screen through bestart; type 5
			// clears send and opens the materials screen; any type not listed opens no screen but
			// still broadcasts.
			switch (TApplication.usertype) {
			case 1:

				send = false;
				bestart();
				break;
			// Type 3 falls through into type 2, so both open the same screen with send true; only
			// type 3 also starts the push service below.
			case 3:
				send = true;
			case 2:
				send = true;
				intent.setClass(this, GzFragmentActivity.class);
				TApplication.currentIndex = 0;
				startActivity(intent);

				finish();
				break;
			case 4:
				send = true;
				intent.setClass(this, GrFragmentActivity.class);
				TApplication.currentIndex = 0;
				startActivity(intent);

				finish();
				break;
			case 5:

				send = false;

				intent.setClass(this, ClsMainFragmentActivity.class);
				TApplication.currentIndex = 0;
				startActivity(intent);
				finish();
				break;
			}
			if (TApplication.usertype == 3)
				startService(new Intent(this,PushMessageUserService.class));
			// Sent after routing so it carries the send value chosen for this user type.
			setLoginBroadcast(TApplication.isLogin);

		}
	}

	protected void bestart() {

		Intent intent = new Intent(this, YzMainFragmengActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);

		finish();
	}

	/**
	 * Casts each completion response to JSONObject and passes it to doComplete, which callers
	 * override. Errors show the detail and dismiss the QQ dialog; a cancel only dismisses it.
	 */
	private class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			QQUtil.toastMessage(Login1Activity.this,
					"onError: " + e.errorDetail);
			QQUtil.dismissDialog();
		}

		@Override
		public void onCancel() {
			QQUtil.dismissDialog();
		}
	}

}
