/*
 * Shows a local image as a splash advert for a ten-second countdown, or until the button is
 * pressed, then routes the user. judgeLogin checks the "user" preferences file: without a saved
 * user it opens WelcomToLoginActivity. Otherwise trytoLogin restores the user into TApplication,
 * picks a main screen by user type and broadcasts the login result. The handler ticks once per
 * second and calls judgeLogin when time runs out, while the button and onDestroy cancel pending
 * ticks.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AdvertisementActivity extends BaseActivity {

	/**
	 * Seconds left; the first tick is queued from loadViewLayout.
	 */
	private int time = 10;

	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.image)
	private ImageView image;
	private String data;
	private boolean send = false;
	private SharedPreferences myshare;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Starting at 10, ten ticks a second apart bring it to 0, so routing happens about
				// ten seconds after the screen loads.
				time--;
				if (time > 0) {
					Message next = Message.obtain();
					msg.what = 0;
					handler.sendMessageDelayed(next, 1000);
				} else {
					Logger.e("islogin", TApplication.user + "-----");
					judgeLogin();
				}
				break;
			}
		};
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_advertisement);
		ViewUtils.inject(this);
		String path = getIntent().getStringExtra("path");
		Logger.e("path", path);
		// The same bitmap is set as both the image content and its background.
		Bitmap bitmap = BitmapUtil.getLoacalBitmap(path);
		image.setImageBitmap(bitmap);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		image.setBackgroundDrawable(drawable);
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessageDelayed(msg, 1000);
		// myshare is assigned here, before the first tick can reach judgeLogin a second later.
		myshare = getSharedPreferences("user", MODE_PRIVATE);

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListeners() {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			finish();
			// Removing pending ticks stops the countdown from routing a second time after this
			// tap.
			handler.removeMessages(0);
			judgeLogin();
			break;
		}
	}

	/**
	 * 判断有没有登录
	 */
	private void judgeLogin() {
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			if (!TextUtils.isEmpty(userParam)) {
				trytoLogin();
			} else {
				startActivity();
			}
		} else {
			startActivity();
		}
	}

	/**
	 * 登录
	 */
	private void trytoLogin() {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			if (!userParam.equals("")) {
				Logger.i("user", userParam.toString());
				TApplication.user = g.fromJson(userParam, User.class);
				// An empty or missing origin is treated as "member" before it is used as the key
				// into ConstantValues.userType.
				if (TApplication.user.getFrom() == null
						|| TApplication.user.getFrom().equals("")) {
					TApplication.user.setFrom("member");
				}
				TApplication.usertype = ConstantValues.userType.get(TApplication.user
						.getFrom());
				TApplication.isLogin = true;
				// Types 2 and 3 share GzFragmentActivity. send is true for types 2 to 4 and false
				// for 1 and 5, and reaches receivers as POSITION_SEND. currentIndex is reset to 0
				// before each role screen except type 1, which goes through bestart.
				switch (TApplication.usertype) {
				case 1:
					send = false;
					bestart();
					break;
				case 2:
				case 3:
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
				// Type 3 additionally starts PushMessageUserService after its screen is launched.
				if(TApplication.usertype==3){
					Log.e("err","我进来了。。。。");
					// 启动也推送服务
					this.startService(new Intent(this,PushMessageUserService.class));
				}
				// The broadcast goes out after the navigation call and carries the send value
				// chosen above.
				setLoginBroadcast(TApplication.isLogin);
			} else {
				bestart();// 直接启动
			}
		} else {
			bestart();
		}
	}

	private void setLoginBroadcast(boolean isLogin) {
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		this.sendBroadcast(intent);
	}

	protected void bestart() {
		Intent intent = new Intent(this, YzMainFragmengActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
		finish();
	}

	public void startActivity() {
		Intent intent = new Intent(this, WelcomToLoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears pending ticks so the countdown cannot route after the screen is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
