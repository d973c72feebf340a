/*
 * Polls a server for a pending message for a logged-in user of type GONGZHANG_PT and shows it as a
 * system notification. onCreate sends one request at once, then schedules a Timer that repeats it
 * every 30 minutes while the saved "flag" preference stays true. Once the flag is false, the
 * service stops itself and onDestroy cancels the timer. Replies come back through the handler,
 * which raises the notification only when the reply's code is 1.
 */
package com.evvira.decoration.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.PushMessageActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PushMessageUserService extends Service {
	
	/**
	 * Every message uses this one notification id, so a new notification replaces the one still
	 * shown instead of stacking.
	 */
	public static final int ID = 1;
	
	/**
	 * Request parameters reused for each post; it holds only "uid", overwritten with the current
	 * user's id before every request.
	 */
	private Map<String, String> map;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		map = new HashMap<String, String>();
		if (TApplication.user != null && TApplication.usertype == ConstantValues.GONGZHANG_PT) {
			map.put("uid", TApplication.user.getUid());
			HttpUtil.postResult("https://www.homedeco.example/api/iccompanyownersend.php", map, handler);
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread. The preference is read on each tick, so clearing
				// it ends polling at the next tick, up to 30 minutes later.
				boolean flag = SPUtils.getBoolean("flag");
				if (flag) {
					if (TApplication.user != null && TApplication.usertype == ConstantValues.GONGZHANG_PT) {
						Log.e("uid", TApplication.user.getUid());
						map.put("uid", TApplication.user.getUid());
						HttpUtil.postResult("https://www.homedeco.example/api/iccompanyownersend.php", map, handler);
					}
				} else {
					// Stopping leads to onDestroy, which cancels the timer so no later tick runs.
					stopSelf();
				}
			}
		};
		// The first tick comes one period after the request above. The period is 1000*60*30 = 1,800,000 ms.
		timer.schedule(task, 1000*60*30, 1000*60*30);
	}
	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private Timer timer;
	private TimerTask task;

	/**
	 * Only what == 1 is acted on. Its obj must be JSON with "code", "message" and "title"; if any
	 * is missing, the get call throws and the exception is only printed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(json);
					int code = obj.getInt("code");
					String message = obj.getString("message");
					String title = obj.getString("title");
					if (code == 1) {
						shownotification(title, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	public void shownotification(String title ,String content){
		NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentText(content);
		// Tapping the notification opens PushMessageActivity, and FLAG_ONE_SHOT lets the pending
		// intent be used once.
		builder.setContentIntent(getDefalutIntent(PendingIntent.FLAG_ONE_SHOT));
		builder.setTicker("新消息");
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(Notification.PRIORITY_DEFAULT);
		builder.setOngoing(false);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(title);
		Notification nt = builder.build();
		// The assignment replaces whatever flags build() set with only FLAG_AUTO_CANCEL, which
		// dismisses the notification when tapped.
		nt.flags = Notification.FLAG_AUTO_CANCEL;
		mgr.notify(ID,nt);
	}
	
	public PendingIntent getDefalutIntent(int flags){
        Intent intent = new Intent();
        intent.setClass(this, PushMessageActivity.class);
        // Request code 0 and an Intent with no extras, so every call refers to the same pending
        // intent.
        PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, intent, flags);
        return pendingIntent;
    }
	
}
