/*
 * Handles push SDK broadcasts. For a payload message it sends a delivery receipt through
 * PushManager, decodes the payload bytes to text, posts a notification and shows the text in a
 * toast. For a client-id message it only logs the id. The notification has a fixed title and
 * content, so the payload text appears only in the toast and logs. onReceive stores the context
 * and decoded text in fields that shownotification and getDefalutIntent then read.
 */
package com.evvira.decoration.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.utils.Logger;
import com.igexin.sdk.PushManager;

/**
 * 继承 BroadcastReceiver，用于接收个推消息处理结果。
 */
public class PushDemoReceiver extends BroadcastReceiver {
    /**
     * The fixed notification id. Every notify call reuses it, so a new message replaces the shown
     * one.
     */
    public final static int ID = 0;

    public static StringBuilder payloadData = new StringBuilder();
    public Context context;
    /**
     * Not cleared between broadcasts: a payload message without bytes toasts and logs the previous
     * message's text.
     */
    private String data;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // getInt returns 0 for a missing key, which matches neither case, so the broadcast is
        // ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // The receipt goes out before the payload is checked, so a message with no payload
                // is still acknowledged; the result is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context,
                        taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decodes with the platform default charset.
                    data = new String(payload);
                    shownotification(data);// 显示消息
                }
                Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                Logger.e("data", data);
                Logger.e("data", "taskid=" + taskid + "-----" + "messageid="
                        + messageid);
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.e("cid", cid);
                break;
        }
    }


    public void shownotification(String msg) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 设置消息内容
        builder.setContentText("消息内容");
        // 设置点击事件
        builder.setContentIntent(getDefalutIntent(PendingIntent.FLAG_ONE_SHOT));
        // 设置消息提示
        builder.setTicker("新消息提醒");

        builder.setWhen(System.currentTimeMillis());
        // 设置消息优先级
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        // 设置是否下拉可以清除
        builder.setOngoing(false);

        // 设置消息提示默认
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("title");
        Notification notification = builder.build();
        // 设置点击后消息消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(ID, notification);
    }

    // 用来将消息设置成点击时能够进行页面跳转
    public PendingIntent getDefalutIntent(int flags) {
        Intent intent;
        intent = new Intent(context,PublicWebsitActivity.class);
        // shownotification passes FLAG_ONE_SHOT, so this PendingIntent can be sent only once; it
        // opens PublicWebsitActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, flags);
        return pendingIntent;
    }

}
