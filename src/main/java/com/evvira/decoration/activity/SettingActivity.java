/*
 * Settings screen that shows the cache size and installed version, and runs a two-step update. The
 * first tap on the version row posts to the version endpoint on a worker thread. handler passes
 * the reply to judge() on the UI thread, which stores the newer version in ConstantValues and sets
 * flag. Once flag is set, the next tap opens a confirm dialog whose update button calls
 * updateVersion(). downloadHandler then installs the APK only if its package name and signatures
 * match the installed app. The exit dialog either logs out through zhuxiao(), which broadcasts the
 * login change, or stops the services and exits the app.
 */
package com.evvira.decoration.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.BadgeView;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.DataCleanManager;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.NetWorkUtils;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ToastUtils;
import com.evvira.decoration.utils.UrlManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Overrides the BaseActivity hooks loadViewLayout, findViewById and setListeners, and every
 * clickable view registered in setListeners routes its clicks to this class's onClick.
 */
public class SettingActivity extends BaseActivity {

    private Button back;
    private TextView tv_update;
    private TextView tv_mark, tv_about, tv_out, tv_cash_size, tv_version, tv_feedBack, share;
    private BadgeView badgeView;
    private RelativeLayout rl_cash, rl_version;
    /**
     * Holds the logout/exit dialog built by showDialog(); the logout row's listener dismisses it
     * through this field.
     */
    private Dialog dialog;
    /**
     * Sent as the ActionUtil.POSITION_SEND extra of the login broadcast; only a guest logout (usertype 1) resets
     * it here.
     */
    private boolean send = false;
    /**
     * Set to true by judge() once the server reports a higher fileCode, and not reset anywhere in
     * this class; while true, the version row skips the network check and opens the update dialog.
     */
    private boolean flag = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViewById() {
        back = (Button) findViewById(R.id.bt_back);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_out = (TextView) findViewById(R.id.tv_out);
        rl_cash = (RelativeLayout) findViewById(R.id.rl_cash);
        tv_cash_size = (TextView) findViewById(R.id.tv_cash_size);
        tv_version = (TextView) findViewById(R.id.tv_version);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        tv_feedBack = (TextView) findViewById(R.id.tv_feedBack);
        share = (TextView) findViewById(R.id.share);
        // The cache size is read once here and re-read only after the cache row clears the cache.
        tv_cash_size.setText(DataCleanManager.getTotalCacheSize(this));
        // CURRENT_VERSION lives in ConstantValues, so it is filled from the package info only
        // while still empty; if the lookup throws, the label shows the prefix with no version, and
        // judge() overwrites the value after a successful check.
        if (TextUtils.isEmpty(ConstantValues.CURRENT_VERSION)) {
            try {
                ConstantValues.CURRENT_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        tv_version.setText("当前版本:" + ConstantValues.CURRENT_VERSION);
    }

    /**
     * Called only from judge() when an update exists: it attaches a red "New" badge beside the
     * update label and shows it with toggle(). It also sets tv_version to the bare new version,
     * which judge() replaces right afterwards with the prefixed text.
     */
    private void iconHint() {
        badgeView = new BadgeView(this, tv_update);// 创建一个BadgeView对象，view为你需要显示强提示的控件
        badgeView.setText("New");// 需要显示的提示内容
        badgeView.setTextColor(Color.WHITE);// 文本颜色
        badgeView.setBackgroundColor(Color.RED);// 背景颜色
        badgeView.setTextSize(12);// 文本大小
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER_VERTICAL_RIGHT);// 显示的位置
        tv_version.setText(ConstantValues.NEW_VERSION);
        badgeView.toggle();
    }

    @Override
    protected void setListeners() {
        back.setOnClickListener(this);
        tv_mark.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_out.setOnClickListener(this);
        rl_cash.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        tv_feedBack.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_version:
                // flag false means no newer version is known yet, so the server is asked; flag
                // true goes straight to the confirm dialog with the version already stored.
                if (!flag) {
                    if (NetWorkUtils.isConnected(this)) {
                        // Row stays disabled until judge() finishes or the check fails (message 3
                        // or a parse exception), which also closes the progress dialog.
                        rl_version.setEnabled(false);
                        getUpdate();
                    } else {
                        Toast.makeText(this, "亲,没有网络!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ShowUpdateDialog();
                }
                break;
            case R.id.tv_mark:
                mark();
                break;
            case R.id.tv_feedBack:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.share:
                String url = "http://app.homedecor.example/app.html";
                ShareUtil.share(this, url, "好好装修App下载", null);
                break;
            case R.id.rl_cash:
                // Clears first and then re-reads, so the label shows whatever size is left after
                // clearing.
                DataCleanManager.clearAllCache(this);
                tv_cash_size.setText(DataCleanManager.getTotalCacheSize(this));
                break;
            case R.id.tv_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.tv_out:
                showDialog();
                break;
        }
    }

    /**
     * Non-cancelable confirm dialog built from the versions judge() stored. The update button
     * downloads from UrlManager.APPDOWN_INTERFACE, which judge() set from the server's filePath.
     * The ignore button only closes the dialog and leaves flag set, so the next tap on the row
     * opens this dialog again.
     */
    private void ShowUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您当前的版本为  " + ConstantValues.CURRENT_VERSION + ", \n最新版本为  " + ConstantValues.NEW_VERSION + ", \n是否需要更新？");
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                updateVersion(ConstantValues.NEW_VERSION, UrlManager.APPDOWN_INTERFACE);
            }
        });
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    private void mark() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "亲,没有找到应用市场!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a titleless dialog from login_out_item, centred and 80% of the screen width. Touching
     * outside it does not close it, so the user has to pick a row.
     */
    public void showDialog() {
        dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.login_out_item, null);
        LinearLayout ll_login_out = (LinearLayout) view.findViewById(R.id.ll_login_out);
        LinearLayout ll_exit = (LinearLayout) view.findViewById(R.id.ll_exit);
        View line = view.findViewById(R.id.line);
        // With no logged-in user, the logout row and its divider are hidden and only the exit row
        // remains.
        if (TApplication.user == null) {
            ll_login_out.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        ll_login_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored userParam is cleared before zhuxiao() resets the in-memory session.
                SPUtils.saveString("userParam", "");
                zhuxiao();
                dialog.dismiss();
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position service is stopped only if the application kept its intent. The
                // push service is then stopped, the stored flag is cleared, the process kill is
                // reported to analytics, and AppManager handles the exit.
                if (TApplication.instance.positionIntent != null) {
                    stopService(TApplication.instance.positionIntent);
                }
                Intent serviceIntent = new Intent(SettingActivity.this, PushMessageUserService.class);
                stopService(serviceIntent);
                SPUtils.saveBoolean("flag", false);
                MobclickAgent.onKillProcess(SettingActivity.this);
                AppManager.getAppManager().appExit(SettingActivity.this);
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 消除标题栏
        dialog.setContentView(view);
        @SuppressWarnings("deprecation") WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width comes from the display and the height is left as the window has it; for
        // example, a 1080-pixel-wide display gives an 864-pixel-wide dialog.
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 注销
    protected void zhuxiao() {
        // finish() only schedules closing, so the rest of the method still runs. The
        // shared-preference store and cookies are cleared for every user type.
        finish();
        new MyShare(this).clear();
        DataCleanManager.cleanCookie(this);
        // Any user type other than YEZHU_PT: earlier activities are closed, the owner main screen
        // opens on tab 0 and logout is broadcast. Then the role's own main activity is finished
        // through its static instance, chosen by from: gr, company or designer, or shop.
        if (TApplication.usertype != ConstantValues.YEZHU_PT) {
            AppManager.getAppManager().finishBefoActivitry();
            // Read before user is set to null on the next line, because the role check at the end
            // needs it.
            String from = TApplication.user.getFrom();
            TApplication.user = null;
            TApplication.currentIndex = 0;
            Intent intent = new Intent(this, YzMainFragmengActivity.class);
            startActivity(intent);
            TApplication.isLogin = false;
            setLoginBroadcast(TApplication.isLogin);
            if (from.equals("gr")) {
                GrFragmentActivity.instance.finish();
            } else if (from.equals("company") || from.equals("designer")) {
                GzFragmentActivity.instance.finish();
            } else if (from.equals("shop")) {
                ClsMainFragmentActivity.instance.finish();
            }
        } else {
            // For YEZHU_PT nothing is closed or started: only the user is dropped, send is reset
            // to false and the logout is broadcast.
            TApplication.user = null;
            send = false;
            TApplication.isLogin = false;
            setLoginBroadcast(TApplication.isLogin);
        }
    }


    /**
     * The broadcast carries the login state and the current send value under the ActionUtil keys.
     */
    private void setLoginBroadcast(boolean isLogin) {
        Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
        intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
        intent.putExtra(ActionUtil.POSITION_SEND, send);
        sendBroadcast(intent);
    }

    /**
     * Shows a non-cancelable horizontal progress dialog and then hands both that dialog and
     * downloadHandler to HttpUtil.download, which writes to FileUtils.APK_PATH and reports back
     * through the handler.
     */
    protected void updateVersion(String fileName, String path) {

        final ProgressDialog progressDialog = new ProgressDialog(SettingActivity.this);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String desc = FileUtils.DECORATION_DOWNLOAD;
        Logger.e("path", path);
        FileUtils.getOldPath(desc);
        FileUtils.delFile(desc);
        HttpUtil.download(path, FileUtils.APK_PATH, progressDialog, downloadHandler);
    }

    /**
     * Shows the progress dialog and then posts type=android to the version endpoint on a
     * ThreadUtil worker. A reply is sent to handler as message 0 with the body in obj; a null
     * reply sends message 3.
     */
    protected void getUpdate() {
        showProgressDialog(this);
        final RequestInfo req = new RequestInfo();
        req.context = this;
        req.requestUrl = "http://app.homedecor.example/api/version_no.php";
        req.params.put("type", "android");
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                String response = NetUtil.post(req);
                if (response != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Compares versionCode, not the name: only a server fileCode strictly greater than the
     * installed code counts as an update. A missing key throws JSONException, which is logged and
     * handled as a failed check.
     */
    protected void judge(String response) {
        try {
            // The comparison uses versionCode, and versionName is kept only for display. For
            // example, installed code 12 and fileCode 13 count as an update, while 13 against 13
            // shows "no update".
            int currentCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Logger.i("buffer::", "currentCode=" + currentCode);// 当前版本号
            JSONObject obj = new JSONObject(response);
            int fileCode = obj.getInt("fileCode");// 最新版本号
            String fileVersion = obj.getString("fileVersion");
            // Stored in both outcomes, so the update dialog later shows the installed version even
            // if findViewById's lookup failed.
            ConstantValues.CURRENT_VERSION = currentVersion;
            ConstantValues.CURRENT_CODE = currentCode;
            if (fileCode > currentCode) {
                ConstantValues.NEW_CODE = fileCode;
                ConstantValues.NEW_VERSION = fileVersion;
                // filePath is read after NEW_CODE and NEW_VERSION are set. If it is missing, the
                // exception path sends message 3 before flag is set, so the next tap checks again.
                UrlManager.APPDOWN_INTERFACE = obj.getString("filePath");
                // 有新版本
                iconHint();
                tv_update.setText("安装更新");
                tv_version.setText("最新版本:" + fileVersion);
                flag = true;
                Toast.makeText(this, "亲,发现新版本!", Toast.LENGTH_SHORT).show();
            } else {
                tv_version.setText("暂无更新");
                Toast.makeText(this, "亲,当前已是最新版本!", Toast.LENGTH_SHORT).show();
            }
            // Both outcomes re-enable the row and close the progress dialog here; failures do the
            // same in handler case 3.
            rl_version.setEnabled(true);
            closeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure reuses the network-failure path, so the user sees the same "request
            // failed" toast.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Created on the activity's UI thread, so judge() and its view updates run there even though
     * the request ran on a worker. Only what 0 (reply body) and 3 (failure) are handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String response = (String) msg.obj;
                    judge(response);
                    break;
                case 3:
                    // 请求失败：关闭进度框，版本行可以再点
                    rl_version.setEnabled(true);
                    closeProgressDialog();
                    ToastUtils.showShortToast("请求失败");
                    break;
            }
        }

        ;
    };

    /**
     * Handles what 0 as a failed download and what 1 as a finished file at FileUtils.APK_PATH,
     * which is installed only after the signature check; other values are ignored.
     */
    private Handler downloadHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast("下载失败");
                    break;
                case 1:
                    File file = new File(FileUtils.APK_PATH);
                    if (isSignedBySameKey(file)) {
                        installApk(file);
                    } else {
                        ToastUtils.showShortToast("下载失败");
                    }
                    break;
            }
        }

        ;

    };

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, and has a signature array equal element by element, in the same order, to the
     * installed app's. Any missing piece, or a NameNotFoundException, gives false, which the
     * caller reports as a failed download.
     */
    private boolean isSignedBySameKey(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
