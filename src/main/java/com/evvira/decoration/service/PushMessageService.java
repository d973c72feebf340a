/*
 * A service that, while it exists, keeps a receiver registered for one push SDK broadcast action
 * and turns payload messages into notifications. The inner receiver acknowledges each payload
 * message through PushManager and parses the payload as JSON for a title and content. It then
 * posts a notification whose tap opens PushActivity or MainActivity, chosen by the stored "flag"
 * preference, and passes along the raw payload. onDestroy unregisters the receiver and then starts
 * the service again.
 */
package com.evvira.decoration.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evvira.decoration.MainActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.PushActivity;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.SPUtils;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends Service {
	/**
	 * Registered in onCreate; the same instance must be passed to unregisterReceiver in onDestroy.
	 */
	private PushDemoReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does nothing per start. Registration happens once in onCreate, while onStartCommand can
		// run many times for one instance.
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new PushDemoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.igexin.sdk.action.sX4b9Jc0N49GArQoL5iUN5");
		// Registered in code, so broadcasts reach the receiver only while this service instance
		// lives.
		this.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);//取消注册
		receiver = null;
		//重启自己
		Intent intent = new Intent(this,PushMessageService.class);
		// Starting itself from onDestroy makes the system create a new instance, whose onCreate
		// registers a fresh receiver.
		startService(intent);
	}
	public void startApp(){
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.evvira.decoration");
		intent.putExtra("hello", "大坏点");
		startActivity(intent);
	}

	public class PushDemoReceiver extends BroadcastReceiver {
		public final static int ID = 0;

		public Context context;
		/**
		 * The last decoded payload. getDefalutIntent adds it as the "data" extra, so it is set
		 * before shownotification is called.
		 */
		private String data;

		@Override
		public void onReceive(Context context, Intent intent) {
			this.context = context;
			Bundle bundle = intent.getExtras();
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

			switch (bundle.getInt("action")) {

				case 10001:
					// 获取透传（payload）数据
					byte[] payload = bundle.getByteArray("payload");
					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");

					boolean result = PushManager.getInstance().sendFeedbackMessage(context,
							taskid, messageid, 90001);
					System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

					if (payload != null) {
						// Defaults used when parsing fails. getString throws on the first missing
						// key, so {"title":"A"} leaves title "A" and content at its default.
						String title = "新消息";
						String content ="好好装修";
						data = new String(payload);
						try {
							JSONObject jsonObject = new JSONObject(data);
							title = jsonObject.getString("title");
							content = jsonObject.getString("content");
							Logger.e("data", title + "----" + content);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Passes the raw payload along with the parsed or default title and
						// content.
						shownotification(data, title, content);// 显示消息
					}

					Logger.e("data", data);
					Logger.e("data", "taskid=" + taskid + "-----" + "messageid="
							+ messageid);
					break;

				case 10002:
					// 获取ClientID(CID)
					String cid = bundle.getString("clientid");
					Logger.e("cid",cid);
					break;
			}
		}


		public void shownotification(String msg,String title,String content) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// 设置消息内容
			builder.setContentText(content);
			// 设置点击事件
			builder.setContentIntent(getDefalutIntent(PendingIntent.FLAG_ONE_SHOT));
			// 设置消息提示
			builder.setTicker("新消息");

			builder.setWhen(System.currentTimeMillis());
			// 设置消息优先级
			builder.setPriority(Notification.PRIORITY_DEFAULT);
			// 设置是否下拉可以清除
			builder.setOngoing(false);

			// 设置消息提示默认
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(title);
			Notification notification = builder.build();
			// 设置点击后消息消失
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The id is fixed at 0, so each new push notification replaces the one showing.
			manager.notify(ID, notification);
		}

		// 用来将消息设置成点击时能够进行页面跳转
		public PendingIntent getDefalutIntent(int flags) {
			Intent intent = new Intent();
			// A missing preference reads as whatever SPUtils returns for an absent key, which
			// decides between the two target activities.
			if(SPUtils.getBoolean("flag")) {
				intent.setClass(context, PushActivity.class);
			} else {
				intent.setClass(context,MainActivity.class);
			}
			// 携带推送数据
			intent.putExtra("data", data);
			// FLAG_ONE_SHOT from shownotification lets this PendingIntent be sent only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, flags);
			return pendingIntent;
		}

	}
}
