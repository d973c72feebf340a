/*
 * Splash screen that chooses the first real screen. If the launcher only brought an existing task
 * forward, it finishes at once. Otherwise it starts the push, website and position services and
 * requests ad info. The JSON reply decides whether to download a newer ad image, and about three
 * seconds later the screen shows the ad or checks the login. The login check reads a saved User
 * JSON, fills TApplication's user, type and login flag, and opens a home activity chosen by user
 * type, then broadcasts the login state.
 */
package com.evvira.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evvira.decoration.activity.AdvertisementActivity;
import com.evvira.decoration.activity.WelcomToLoginActivity;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.service.PushMessageService;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.service.UpdataPosition;
import com.evvira.decoration.service.WebsiteService;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ToastUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	protected static final String TAG = "MainActivity";
	private ImageView image;
	/**
	 * Sent as ActionUtil.POSITION_SEND in the login broadcast; trytoLogin sets it per user type.
	 */
	private boolean send = false;
	private SharedPreferences myshare;
	Gson g = new Gson();
	/**
	 * Launch intent extra, passed on to the home activities.
	 */
	private String data;
	/**
	 * Set from the ad reply: 0 shows the ad screen, any other value goes straight to the login
	 * check.
	 */
	private int type = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set when an existing task is brought forward, so finishing avoids a second splash on top
		// of the running app.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();

		} else {
			setContentView(R.layout.activity_base);
			MobclickAgent.setDebugMode(true);
			// Automatic activity tracking is off, so onResume and onPause report the page by hand.
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.updateOnlineConfig(this);
			myshare = getSharedPreferences("user", MODE_PRIVATE);
			SPUtils.saveBoolean("flag", true);
			data = getIntent().getStringExtra("data");
			LogUtils.e("data=" + data);

			PushManager.getInstance().initialize(this.getApplicationContext());
			startService(new Intent(this, PushMessageService.class));
			startService(new Intent(this, WebsiteService.class));
			TApplication.instance.positionIntent = new Intent(this,
					UpdataPosition.class);
			startService(TApplication.instance.positionIntent);
			if (NetUtil.hasNetwork(this)) {
				String url = "http://app.homeapp.example/api/ad.php";
				// The handler treats what 1 as a reply body and what 0 as a failure.
				HttpUtil.postResult(url, null, handler);
			} else {
				// Offline with a stored ad image, the ad opens at once; without one, the login
				// check waits 3 s.
				if (FileUtils.getOldPath(FileUtils.PATH).size() > 0) {
					startActivity();
				} else
					new Handler().postDelayed(new Runnable() {
						public void run() {
							judgeLoginState();
						}
					}, 3000); // 3秒后判断登录状态
			}
		}
	}

	

	/**
	 * 判断是否登陆过
	 */
	private void judgeLoginState() {
		if (myshare != null) {
			String userParam = myshare.getString("user", "");
			Logger.e("userParam", userParam+"---");
			
			if (!TextUtils.isEmpty(userParam)) {
				trytoLogin();// 进入主界面
			} else {
				Intent intent = new Intent(MainActivity.this,
						WelcomToLoginActivity.class);
				startActivity(intent);// 跳转到登录页面
			}
		} else {
			startActivity();
		}
		// Finishing on every path removes the splash from the back stack.
		finish();
	}

	private void trytoLogin() {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		SharedPreferences myshare = getSharedPreferences("user",
				MODE_PRIVATE);
		if (myshare != null) {
			Logger.i("MainActivity", "myshare");
			String userParam = myshare.getString("user", "");
			if (!userParam.equals("")) {
				Logger.i("user", userParam.toString());
				// The stored user string is parsed as User JSON and becomes the app-wide user.
				TApplication.user = g.fromJson(userParam, User.class);
				if (TApplication.user.getFrom() == null
						|| TApplication.user.getFrom().equals("")) {
					TApplication.user.setFrom("member");
				}
				
		
				// The from value must be a key in ConstantValues.userType; otherwise unboxing null
				// throws NullPointerException.
				TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom()).intValue();				
				TApplication.isLogin = true;
				// Type 1 and the no-user paths open YzMainFragmengActivity through bestart; other
				// types open their own screen; any unlisted type opens nothing here, and the
				// caller then finishes.
				switch (TApplication.usertype) {
				case 1:
					send = false;
					bestart();
					break;
				case 3:
					send = true;
				// Case 3 falls through to here, so types 2 and 3 both open GzFragmentActivity with
				// send true.
				case 2:
					 send = true;
					intent.setClass(MainActivity.this, GzFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				case 4:
					send = true;
					intent.setClass(MainActivity.this, GrFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
	
					finish();
					break;
				case 5:
					send = false;
					intent.setClass(MainActivity.this,
							ClsMainFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				default:
			
					break;
				}
				
				// Only type 3 also gets a toast and PushMessageUserService.
				if(TApplication.usertype == 3)
				{
					ToastUtils.showShortToast("我进来了。。。。。");
					startService(new Intent(MainActivity.this,PushMessageUserService.class));
				}
				
				// Sent after routing, with isLogin true here and the send value chosen above.
				setLoginBroadcast(TApplication.isLogin);
			} else {
				bestart();
			}
		} else {
			bestart();
		}
	}

	private void setLoginBroadcast(boolean isLogin) {
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		sendBroadcast(intent);
	}

	protected void bestart() {

		Intent intent = new Intent(this, YzMainFragmengActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
		finish();

	}

	protected void exit() {

		finish();
	}

	/**
	 * Handles the ad reply: downloads the image when none is stored or when code is greater than
	 * FileUtils.judgePath(PATH), otherwise waits 3 s and routes by type.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				
				try {
					Logger.e("json", json);
					JSONObject obj = new JSONObject(json);
					// Fields url, code and type are required; a missing one throws JSONException
					// and the login is checked as on a failed request.
					String imagePath = obj.getString("url");
					// code must be an integer string; Integer.parseInt throws
					// NumberFormatException, which the JSONException catch below does not handle.
					String code = obj.getString("code");
					type = obj.getInt("type");
					// The file name is the text after the last slash, e.g. "x/ad/7.jpg" gives
					// "7.jpg"; with no slash, lastIndexOf returns -1 and the whole url is kept.
					String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
					Logger.e("name", name);
					List<String> paths = new ArrayList<String>();
					List<String> descs = new ArrayList<String>();
					if (FileUtils.getOldPath(FileUtils.PATH).size() <= 0) {
						paths.add(imagePath);
						descs.add(FileUtils.PATH + name);
						HttpUtil.downLoad(paths, descs, imageHandler);
					} else {
						if (Integer.parseInt(code) > FileUtils
								.judgePath(FileUtils.PATH)) {
							if (FileUtils.getOldPath(FileUtils.PATH) != null) {
								// The old image is deleted before the newer one is downloaded.
								FileUtils.delFile(FileUtils.PATH);
							}
							paths.add(imagePath);
							descs.add(FileUtils.PATH + name);
							HttpUtil.downLoad(paths, descs, imageHandler);
						} else {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
								
									if (type == 0) {
										startActivity();
									} else {
										judgeLoginState();
									}
								}

							}, 3000);

						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
					// A malformed reply falls back to the case 0 path: a login check after 300 ms.
					handler.sendEmptyMessage(0);
				}

				break;
			case 0:
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						judgeLoginState();
					}
				}, 300);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Private no-argument overload, not Activity.startActivity(Intent); it needs at least one
	 * stored ad path and opens the first one.
	 */
	private void startActivity() {
		Intent intent = new Intent(this, AdvertisementActivity.class);
		intent.putExtra("path", FileUtils.getOldPath(FileUtils.PATH).get(0));
		startActivity(intent);
		finish();
	}
	/**
	 * Download result: what 0 shows the ad only if type is 0 and a stored file exists; what 1
	 * skips that file check.
	 */
	private Handler imageHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				imageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					
						if (type == 0
								&& FileUtils.getOldPath(FileUtils.PATH).size() > 0) {
							startActivity();
						} else {
							judgeLoginState();
						}
					}

				}, 3000);
				break;
			case 1:
				imageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (type == 0) {
							startActivity();
						} else {
							judgeLoginState();
						}
					}

				}, 3000);
				break;

			}
		}
	};

	/**
	 * image is never assigned, so this must not be called until it is.
	 */
	private void startAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.image_translate);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});

		image.startAnimation(animation);
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	
	}
	
}
