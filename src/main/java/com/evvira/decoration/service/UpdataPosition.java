/*
 * Reports the device's location to the server for a logged-in user of design or GONGZHANG type
 * while reporting is switched on. The Baidu LocationClient is configured in onCreate but started
 * only when a LOGIN_ACTION broadcast carries POSITION_SEND true. A false extra, or no logged-in
 * user, stops it. Each fix stores the coordinates and calls send(), which posts them on a worker
 * thread. The send flag gates uploads: send() clears it and the handler sets it again when the
 * post ends. onDestroy unregisters the receiver and stops the client.
 */
package com.evvira.decoration.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;

/**
 * 上传经纬度
 */
public class UpdataPosition extends Service {
	protected static final String TAG = "UpdataPosition";
	private String provider;
	private LocationManager locationManager;
	private LoginReceiver loginReceiver;
	LocationClient mLocClient;
	/**
	 * The last fix from the listener. send() treats 0.0 as no fix yet, so nothing is posted until
	 * both values are nonzero.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * Upload gate. The login broadcast sets or clears it, send() clears it before each upload, and
	 * handler message 0 sets it again afterwards.
	 */
	private boolean send = false;
	public MyLocationListenner myListener = new MyLocationListenner();
	public void onCreate() {
		initmap();
		loginReceiver = new LoginReceiver();
		// Location reporting is turned on and off only by broadcasts with this action, and only
		// the app's own: not exported, or before Android 13 behind a permission only this app holds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION),
					getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		super.onCreate();
	}

	private void initmap() {
		try {
			mLocClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			// 设置定位条件
			option.setOpenGps(true); // 是否打开 GPS
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型，bd09ll百度经纬度
			// 1000 * 60 * 3 = 180,000 ms, so a fix arrives about every 3 minutes while the client
			// runs.
			option.setScanSpan(1000 * 60 * 3); // 设置定时定位的时间间隔
			mLocClient.setLocOption(option);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 当前用户是否登录了
			if (TApplication.user != null) {
				// Both recognised types copy the extra. Any other type leaves send as it was, but
				// the listener is still registered or unregistered below.
				switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
				case ConstantValues.DESIGN_PT:
					send = intent.getBooleanExtra(ActionUtil.POSITION_SEND, false);
					break;
				case ConstantValues.GONGZHANG_PT:
					send = intent.getBooleanExtra(ActionUtil.POSITION_SEND, false);
					break;
				}
			} else {
				// 当前用户没登录
				send = false;
			}
			// Runs after every broadcast. A repeated true registers the listener and starts the
			// client again, and a false stops the client even if it never started.
			registLocationListener();
		}

		private void registLocationListener() {
			if (send) {
				mLocClient.registerLocationListener(myListener);// 注册监听函数
				mLocClient.start();
			} else {
				mLocClient.unRegisterLocationListener(myListener);// 取消注册监听函数
				mLocClient.stop();// 关闭定位
			}
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is posted by the upload worker when NetUtil.post returns, whether or not
			// it succeeded, and reopens the gate.
			case 0:
				send = true;
				break;
			case 1:
				send();
			case 3:
				send();
				break;
			}
		}

	};

	/**
	 * 接收位置信息，并发送
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and keeps the earlier coordinates.
			if (location == null)
				return;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			Logger.i(TAG, "receive:latitude=" + latitude + ",longitude="
					+ longitude);
			send();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void send() {
		if (send) {
			Logger.i(TAG, "send:lat=" + latitude + ",lng=" + longitude);
			if (TApplication.user != null && latitude != 0.0
					&& longitude != 0.0) {
				// Cleared before the worker starts, so fixes that arrive during the upload are not
				// posted unless a broadcast sets the flag again first.
				send = false;

				try {
					ThreadUtil.execute(new Runnable() {
						public void run() {
							RequestInfo req = new RequestInfo();
							req.context = getApplicationContext();
							req.requestUrl = "https://app.homedeco.example/api/update_coordinate.php";
							req.params.put("uid", TApplication.user.getUid());
							// The coordinates are read when the worker runs, not when send() was
							// called, so a newer fix than the one logged above may be posted.
							req.params.put("lat", latitude + "");
							req.params.put("lng", longitude + "");
							Logger.i(TAG, req.getJsonparams());
							String result = NetUtil.post(req);
							if (result != null) {
								Logger.i(TAG, result);
							}
							// Sent even when result is null, so a failed post still lets later
							// fixes be uploaded.
							handler.sendEmptyMessage(0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 等待10秒后再触发发送
	protected void waitTime() {
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(10000);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void onDestroy() {
		// Unregisters the listener and stops the client whether or not a broadcast ever started
		// it.
		unregisterReceiver(loginReceiver);
		// 退出时销毁定位
		mLocClient.unRegisterLocationListener(myListener);// 取消注册监听函数
		mLocClient.stop();// 关闭定位
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
}
