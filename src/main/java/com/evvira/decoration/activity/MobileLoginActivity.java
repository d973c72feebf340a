/*
 * Signs a user in with a mobile number and an SMS code. The number is read from its field before
 * every click. Requesting a code validates the number and, when the server answers code 1, locks
 * the send button for a 60-second countdown. Submitting posts the number and code; on code 1,
 * success sets and saves the user, closes earlier activities, then trytoLogin rereads the stored
 * user, opens the home screen for its type and broadcasts the login with the send flag. Views are
 * bound by xUtils annotations in loadViewLayout.
 */
package com.evvira.decoration.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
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
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码登录
 * 
 */
public class MobileLoginActivity extends BaseActivity {

	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.number)
	private EditText number;
	@ViewInject(R.id.captcha)
	private EditText captcha;
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	private String code;
	private String phone;
	@ViewInject(R.id.title)
	private TextView title;
	/**
	 * Countdown length in seconds; countdown multiplies it by 1000 for the timer.
	 */
	private int time = 60;
	private boolean send = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mobile_login);
		// Fills every @ViewInject field; they stay null until this runs, so title, button and the
		// other views must not be touched before it.
		ViewUtils.inject(this);
	}

	protected void countdown() {
		// Stays disabled until onFinish, so no new code can be requested while the countdown runs.
		// With time 60 the timer runs 60000 ms in 1000 ms ticks, and the label shows whole seconds
		// left, so 59999 ms shows 59.
		button.setEnabled(false);
		new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText("重新发送(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText("获取验证码");
			}
		}.start();
	}

	@Override
	protected void findViewById() {
		title.setText("手机验证码登录");
	}

	@Override
	protected void setListeners() {
		button.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Refreshes phone on every click, so checkNumber sees the current text.
		getData();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button:
			checkNumber();
			break;
		case R.id.bt_submit:
			login();
			break;

		default:

			break;
		}
	}

	private void login() {
		code = captcha.getText().toString().trim();
		phone = number.getText().toString().trim();
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
			showProgressDialog(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			// The SMS code is sent under the "passwd" key; signHandler closes the progress dialog.
			map.put("passwd", code);
			HttpUtil.postResult("https://app.homebuild.example/api/mobilesign.php", map, signHandler);
		} else {
			ToastUtils.showShortToast("手机号或者验证码为空!");
		}
	}

	private void checkNumber() {
		// Example: "13812345678" passes isMobileNO and is posted; "12812345678" fails because its
		// second digit must be 3 to 9.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShortToast("手机号不能为空!");
		} else {
			Logger.e("number", phone);
			if (isMobileNO(phone)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone);
				HttpUtil.postResult("http://app.homebuild.example/api/verification.php", map, codeHandler);
			} else {
				ToastUtils.showShortToast("请输入正确的手机号!");
			}
		}
	}

	private Handler codeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				Logger.e("json", json);
				try {
					JSONObject obj = new JSONObject(json);
					// Only code 1 starts the countdown; otherwise the server's message is shown
					// and the button stays enabled.
					if (Integer.parseInt(obj.getString("code")) == 1) {
						countdown();
					} else {
						ToastUtils.showShortToast(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	public void getData() {
		phone = number.getText().toString().trim();

	}

	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private Handler signHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// closeProgressDialog runs after any message, including what 0 for a failed request
			// and unknown values, so the dialog from login closes once a reply arrives.
			switch (msg.what) {
			case 0:
				Logger.e("res", "请求失败");
				break;
			case 1:
				String json = msg.obj.toString();
				Logger.e("json", json);
				try {
					JSONObject obj = new JSONObject(json);
					if (Integer.parseInt(obj.getString("code")) == 1) {
						String data = obj.getString("data");
						success(data);
					} else {
						ToastUtils.showShortToast(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			closeProgressDialog();
		}
	};

	protected void success(String data) {
		TApplication.user = new User();
		Logger.e("user", data + "----");
		// trytoLogin replaces this user again with the one read from the "user" preference.
		TApplication.user = g.fromJson(data, User.class);
		Logger.i("user", TApplication.user.toString());
		ToastUtils.showShortToast("登录成功");
		TApplication.isLogin = true;
		rememberuser();
		// Earlier activities are closed through AppManager before the home screen opens; this
		// screen finishes itself afterwards.
		AppManager.getAppManager().finishBefoActivitry();
		trytoLogin();
		finish();

	}

	private void rememberuser() {
		MyShare share = new MyShare(this);
		share.updateMyshare();
	}

	private void trytoLogin() {
		// 重新定义一个意图
		Intent intent = new Intent();
		// If the stored "user" string is empty, nothing opens and no broadcast is sent. Type 1
		// goes to bestart, 2 and 3 to GzFragmentActivity, 4 to GrFragmentActivity and 5 to
		// ClsMainFragmentActivity. Any other type opens nothing but still broadcasts.
		SharedPreferences myshare = getSharedPreferences("user", Context.MODE_PRIVATE);
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			if (!userParam.equals("")) {
				Logger.i("user", userParam.toString());
				TApplication.user = g.fromJson(userParam, User.class);
				if(TApplication.user.getFrom()==null||TApplication.user.getFrom().equals("")){
					TApplication.user.setFrom("member");
				}
				TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
				TApplication.isLogin = true;
				switch (TApplication.usertype) {
				case 1:
					send = false;
					bestart();
					break;
				case 3:
					send = true;
					// 继续执行下一分支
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

	private void setLoginBroadcast(boolean isLogin) {
		// Receivers get the login flag and the send flag set by the type switch in trytoLogin.
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		sendBroadcast(intent);
	}

}
