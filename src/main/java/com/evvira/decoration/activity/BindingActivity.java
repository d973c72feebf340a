/*
 * Links a third-party login identity to an existing account. The identity (open_id, type,
 * nickname, photo) comes from ContantValues, and the user types an account and password.
 * bindAccount posts all six values to the binding endpoint, and the replies arrive in the handler.
 * On code 1, haveInfon logs in with the identity alone. beSuccess then stores the returned user
 * and persists it, and trytoLogin reads it back to open the screen for the user's type and
 * broadcast the login.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.et_account)
	private EditText et_account;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;

	private String account;
	private String password;
	private String open_id;
	private String type;
	private String nickname;
	private String photo;
	/**
	 * The "type" extra of the starting intent, only logged here; it is distinct from type, which
	 * comes from ContantValues.
	 */
	private String intentType;
	private boolean send = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// HttpUtil.postResult replies arrive as what 1 with the body in obj; the dialog is
			// closed before parsing so it goes away even when the body is bad.
			case 1:
				closeProgressDialog();
				String json = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(json);
					int code = obj.getInt("code");
					// Codes -1, 0 and -3 only show a message; any other code besides 1 is ignored
					// silently.
					if (code == -1) {
						ToastUtils.showShortToast("绑定失败!");
					} else if (code == 0) {
						ToastUtils.showShortToast("账号或者密码错误!");
					} else if (code == 1) {
						ToastUtils.showShortToast("绑定成功!");
						// Binding alone does not log in; this second request fetches the user
						// record.
						haveInfon();
					} else if (code == -3) {
						ToastUtils.showShortToast("数据错误!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_binding);
		ViewUtils.inject(this);

		intentType = getIntent().getStringExtra("type");
		// 获取数据
		open_id = ContantValues.open_id;
		type = ContantValues.type;
		nickname = ContantValues.nickname;
		photo = ContantValues.photo;

		Logger.e("data", "open_id=" + open_id + "----type=" + type
				+ "----nickname=" + nickname + "----photo=" + photo);
	}

	@Override
	protected void findViewById() {
		title.setText("账号绑定");
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_submit:
			// checkData also copies the trimmed inputs into account and password, which
			// bindAccount then sends, so it must run first.
			if (!checkData()) {
				ToastUtils.showShortToast("账号或者密码不能为空!");
			} else {
				bindAccount();
			}
			break;
		}
	}

	/**
	 * 绑定
	 */
	private void bindAccount() {
		// Without a network the request is never sent and no progress dialog appears.
		if (!NetUtil.hasNetwork(this)) {
			ToastUtils.showShortToast("亲,没有网络!");
			return;
		}

		Logger.e("data", "account=" + account);
		Map<String, String> map = new HashMap<String, String>();
		map.put("open_id", open_id);
		map.put("nickname", nickname);
		map.put("photo", photo);
		map.put("type", type);
		map.put("passwd", password);
		map.put("name", account);
		showProgressDialog(this);
		HttpUtil.postResult("https://app.homedecor.example/api/login-wx.php", map,
				handler);
	}

	private boolean checkData() {
		account = et_account.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		// False when either trimmed field is empty, so input made only of whitespace is rejected.
		return (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) ? false
				: true;
	}

	/**
	 * 请求信息
	 */
	private void haveInfon() {
		RequestInfo req = new RequestInfo();
		req.requestUrl = "https://app.homedecor.example/api/login_other.php";
		req.context = this;
		// This request sends only the identity, not the account or password.
		req.params.put("open_id", open_id);
		req.params.put("type", type);
		req.params.put("nickname", nickname);
		req.params.put("photo", photo);
		super.getDataFromServer(req, new DataCallback<String>() {
			@Override
			public void processData(String paramObject) {
				try {
					Logger.e("par", paramObject);
					JSONObject obj = new JSONObject(paramObject);
					int code = Integer.parseInt(obj.getString("code"));
					// Any positive code counts as success and is passed on with the data field;
					// zero or a negative code shows the server message.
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

		}, this);
	}

	protected void beFaild(String st) {
		ToastUtils.showShortToast(st);
	}

	public void beSuccess(int code, String string) {
		// Codes 1 and 3 open YzMeBind first; the role screen started by trytoLogin below is
		// launched after it.
		if (code == 1 || code == 3) {
			Intent intent = new Intent(this, YzMeBind.class);
			startActivity(intent);
		}
		TApplication.user = new User();
		TApplication.user = g.fromJson(string, User.class);
		Logger.i("user", TApplication.user.toString());
		TApplication.isLogin = true;
		// Must come before trytoLogin, which reads the user back from the "user" preferences
		// rather than from TApplication.user.
		rememberuser();
		AppManager.getAppManager().finishBefoActivitry();
		Logger.e("type1", intentType + "-------");
		trytoLogin();
		finish();
	}

	private void rememberuser() {
		MyShare share = new MyShare(this);
		share.updateMyshare();
	}

	/**
	 * 直接登录
	 */
	private void trytoLogin() {
		// Routes the same way as the splash screen's login: an empty origin becomes "member", type
		// 1 goes through bestart, types 2 and 3 go to GzFragmentActivity, 4 to GrFragmentActivity
		// and 5 to ClsMainFragmentActivity, with send true only for 2 to 4. Unlike there, an empty
		// stored user routes nowhere and sends no broadcast.
		Intent intent = new Intent();
		SharedPreferences myshare = getSharedPreferences("user", MODE_PRIVATE);
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			if (!userParam.equals("")) {
				Logger.i("user", userParam.toString());
				TApplication.user = g.fromJson(userParam, User.class);
				if (TApplication.user.getFrom() == null
						|| TApplication.user.getFrom().equals("")) {
					TApplication.user.setFrom("member");
				}
				TApplication.usertype = ConstantValues.userType.get(TApplication.user
						.getFrom());
				TApplication.isLogin = true;
				switch (TApplication.usertype) {
				case 1:
					send = false;
					bestart();
					break;
				case 2:
				case 3:
					send = true;
					Logger.e("cls", "我是工长或者设计师");
					intent.setClass(this, GzFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				case 4:
					send = true;
					Logger.e("cls", "我是工人");
					intent.setClass(this, GrFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				case 5:
					send = false;
					Logger.e("cls", "我是材料商");
					intent.setClass(this, ClsMainFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
				setLoginBroadcast(TApplication.isLogin);
			}
		}
	}

	protected void bestart() {
		Intent intent = new Intent(this, YzMainFragmengActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Receivers of LOGIN_ACTION get the login flag and the send value chosen in trytoLogin.
	 */
	private void setLoginBroadcast(boolean isLogin) {
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		this.sendBroadcast(intent);
	}
}
