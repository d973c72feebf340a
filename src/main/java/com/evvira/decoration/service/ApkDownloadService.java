/*
 * A started service that downloads an APK from the "path" extra into the public Downloads folder,
 * shows progress in one notification, then opens the system installer. onCreate builds the
 * notification builder and a Handler on the main thread. onStartCommand works out the file name,
 * deletes an older copy, and runs the HTTP fetch on ThreadUtil's pool, where
 * ApkDownloadUtil.download is given the stream, the file and that Handler. The Handler maps
 * MSG_START, MSG_UPDATA, MSG_END, MSG_FAILD and MSG_EXISTS to notification updates, the install
 * step or a toast. fileLength, file and message are fields shared by onStartCommand, its worker
 * and the Handler, so a second start during a download overwrites them.
 */
package com.evvira.decoration.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.evvira.decoration.utils.ApkDownloadUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.ThreadUtil;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 下载app的服务
 */
public class ApkDownloadService extends Service {
    private static final String TAG = "ApkDownloadService";
    private NotificationManager manager;
    private Handler handler;
    private NotificationCompat.Builder builder;
    private String url;
    private String param;
    /**
     * Download size in bytes; it is the progress bar maximum and the base for the percentage.
     */
    private int fileLength;
    private String fileName;
    /**
     * The fixed prefix joined to fileName; used in the notification text and as the APK's base
     * file name.
     */
    private String message;
    private File file;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind");
        // Used only as a started service; binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "onStartCommand");
        // 获取数据
        try {
            // A missing "fileName" extra turns into the text "null" when joined into message.
            fileName = intent.getStringExtra("fileName");
            url = intent.getStringExtra("path");
            message = "好好装修_" + fileName;
            // getFiles builds the path from message, so message must be set first.
            file = getFiles();
            if (file.exists()) {
                // 删除原有文件
                file.delete();
            }
            file = getFiles();
            // The network work runs off the main thread. The Runnable reads url and file when it
            // runs, not when it is submitted.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "url=" + url);
                    HttpEntity entity = NetUtil.getEntity(url);
                    // The length is cast to int, so a size above Integer.MAX_VALUE wraps.
                    fileLength = (int) NetUtil.getLength(entity);
                    Logger.i("fileLnegth", fileLength + "");
                    // 发送消息，开始下载
                    sendMessage(ConstantValues.MSG_START, null);
                    InputStream in = NetUtil.getStream(entity);
                    ApkDownloadUtil.download(in, file, handler);
                }
            });
        } catch (Exception e) {
            sendMessage(ConstantValues.MSG_FAILD, null);
            Logger.i("download", "faild");
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送消息
     */
    private void sendMessage(int what, Object obj) {
        // The Handler is the message's target, so sendToTarget queues it on the main looper; that
        // lets the worker thread call this method.
        Message msg = Message.obtain(handler, what, obj);
        msg.sendToTarget();
    }

    @Override
    public void onCreate() {
        try {
            Logger.i(TAG, "onCreate");
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_dialog_dialer)
                    .setContentTitle("下载提示");
            // A Handler built without a looper uses the current thread's looper. onCreate runs on
            // the main thread, so these cases can update notifications and start activities.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ConstantValues.MSG_START:
                            Logger.i("download", "start");
                            builder.setAutoCancel(false).
                                    setContentText(message + " 开始下载").
                                    setProgress(fileLength, 0, false);
                            // Every state uses notification id 0, so each update replaces the
                            // previous one.
                            manager.notify(0, builder.build());
                            break;
                        case ConstantValues.MSG_UPDATA:
                            Logger.i("download", "update");
                            // 长度未知或不足1KB时没有百分比可算
                            int percent = fileLength >= 1024 ? msg.arg1 * 100 / (fileLength / 1024) : 0;
                            // Dividing fileLength by 1024 rounds down, so the count can pass 100.
                            // For example, 1536 bytes gives 1 KB, and arg1 2 would give 200%,
                            // which is capped here.
                            if (percent >= 100) {
                                percent = 100;
                            }
                            builder.setAutoCancel(false).
                                    setContentText(message + "正在下载: " + percent
                                            + "%").
                                    setProgress(fileLength, msg.arg1 * 1024, false);
                            Logger.i("download", msg.arg1 * 1024 + "");
                            manager.notify(0, builder.build());
                            break;
                        case ConstantValues.MSG_END:
                            Logger.i("download", "end");
                            // Auto-cancel is turned on only for the end and failure states, so the
                            // finished notification goes away when tapped.
                            builder.setAutoCancel(true).
                                    setContentText(message + "下载完成").
                                    setProgress(0, 0, false);
                            manager.notify(0, builder.build());
                            // 安装应用
                            installApk();
                            break;
                        case ConstantValues.MSG_FAILD:
                            Logger.i("download", "faild");
                            builder.setAutoCancel(true).
                                    setContentText(message + "下载失败").
                                    setProgress(fileLength, 0, false);
                            manager.notify(0, builder.build());
                            break;
                        case ConstantValues.MSG_EXISTS:
                            Logger.i("download", "exist");
                            // msg.obj must be non-null; its text becomes the toast.
                            Toast.makeText(ApkDownloadService.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    /**
     * 打开app
     */
    protected void openApk() {
        try {
            Logger.i(TAG, "openApk");
            PackageManager pm = getPackageManager();
            // Reads the package name from the downloaded archive. If the archive cannot be parsed,
            // info is null and nothing is launched.
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                Intent intent = pm
                        .getLaunchIntentForPackage(info.applicationInfo.packageName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     */
    protected void installApk() {
        try {
            Logger.i(TAG, "installApk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A Service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载目录中以message命名的apk文件
     */
    private File getFiles() {
        File dir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Example: fileName "v2" becomes the prefix, "_v2", then ".apk" in the public Downloads
        // directory.
        File file = new File(dir, message + ".apk");
        return file;
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestory");
        super.onDestroy();
    }
}
