/*
 * Base class for the app's screens. onCreate records display metrics in static fields that every
 * activity shares, initializes ShareSDK, and then calls the abstract hooks in a fixed order:
 * layout, views, listeners. getDataFromServer shows a progress dialog and runs a BaseTask on
 * ThreadUtil. The task posts code 200 or 201 to a BaseHandler, which closes the dialog and calls
 * the DataCallback. One static image loader setup and one tip toast are reused, and onResume and
 * onPause report sessions to MobclickAgent.
 */
package com.evvira.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.TipsToast;
import com.evvira.decoration.utils.ViewUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private static String TAG = "BaseActivity";
	/**
	 * Static, so each activity's onCreate overwrites it for all screens; the value is always that
	 * of the latest activity created.
	 */
	public static int appWidth;
	public static int appHeight;
	protected float appDensity;
	public static float xydensity;

	/**
	 * Loader, listener and options are static and shared by every subclass; the options cache
	 * images both in memory and on disk.
	 */
	public static ImageLoader loader = ImageLoader.getInstance();
	public static ImageLoadingListener loadListener = new GetImageLoadListener();
	public static DisplayImageOptions loadOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Checked once when the class loads, so the value does not follow later mounts or unmounts.
	 */
	public static boolean hasSd = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);
	private Dialog dialog;
	protected Gson g = new Gson();

	/**
	 * The URI list is static, so an image fades in only the first time its URI is shown in the
	 * process, across all activities.
	 */
	static class GetImageLoadListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// The view passed to the loader must be an ImageView, or this cast throws
				// ClassCastException.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		appWidth = dm.widthPixels;
		appHeight = dm.heightPixels;
		appDensity = dm.density;
		// Physical height divided by physical width, in inches; e.g. 1920 px / 480 ydpi = 4.0 and
		// 1080 px / 480 xdpi = 2.25, giving about 1.78.
		xydensity = (appHeight / dm.ydpi) / (appWidth / dm.xdpi);
		ShareSDK.initSDK(this);
		// Runs after the metrics are stored, so the subclass hooks can already read appWidth,
		// appHeight and appDensity.
		init();
	}

	/**
	 * The layout must be set before views are looked up, and views must exist before listeners can
	 * be attached to them.
	 */
	private void init() {
		loadViewLayout();
		findViewById();
		setListeners();
	}

	protected abstract void setListeners();

	protected abstract void findViewById();

	protected abstract void loadViewLayout();

	/**
	 * findViewById 并转换成接收的类型，如 LinearLayout ll = findView(R.id.ll_fitment);
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		// Calls Activity's findViewById(int); the abstract no-argument findViewById() is a
		// separate hook.
		return (T) findViewById(id);
	}

	/**
	 * 服务器请求数据
	 * 
	 * @param reqInfo
	 *            请求访问内容
	 * @param callBack
	 *            数据回调方法，
	 * @param context
	 *            上下文
	 */
	@SuppressWarnings("rawtypes")
	protected void getDataFromServer(RequestInfo reqInfo, DataCallback callBack,
			Context context) {
		showProgressDialog(context);
		// The handler binds to the calling thread's Looper, so this method must run on the main
		// thread for the callback to reach the UI.
		Handler handler = new BaseHandler(this, callBack, reqInfo);
		Runnable task = new BaseTask(this, reqInfo, handler);
		ThreadUtil.execute(task);
	}

	/**
	 * 显示请求对话框
	 * 
	 * @param context
	 */
	protected void showProgressDialog(Context context) {
		// The dialog is created lazily with the first context given and reused until
		// closeProgressDialog clears it.
		if (dialog == null) {
			dialog = ViewUtils.createDialog(context,
					getString(R.string.LoadContent));
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭对话框
	 */
	protected void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the field makes the next showProgressDialog build a new dialog, which can then
		// use a different context.
		dialog = null;
	}

	private TipsToast tipsToast;

	public void showTips(int iconResId, int msgResId) {
		if (tipsToast != null) {
			// Below API 14 the old toast is cancelled before it is shown again; on newer versions
			// the same instance is shown and its icon and text are updated.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(getApplication().getBaseContext(),
					msgResId, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);
	}

	public void showTips(int iconResId, String txtinfo) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(getApplication().getBaseContext(),
					txtinfo, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(txtinfo);
	}

	public void showTips(String txtinfo) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(getApplication().getBaseContext(),
					txtinfo, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		// This overload always uses the launcher icon.
		tipsToast.setIcon(R.drawable.ic_launcher);
		tipsToast.setText(txtinfo);
	}

	/**
	 * Runs off the main thread and sends the handler code 200 with the response string, or code
	 * 201 with null when there is no network.
	 */
	class BaseTask implements Runnable {

		private RequestInfo reqInfo;

		private Context context;

		private Handler handler;

		public BaseTask(Context context, RequestInfo reqInfo, Handler handler) {
			this.context = context;
			this.reqInfo = reqInfo;
			this.handler = handler;
		}

		@Override
		public void run() {
			String result = null;
			Message msg = new Message();
			if (NetUtil.hasNetwork(context)) { // 网络正常
				// A non-empty fileParmas selects filepost; otherwise a plain post is made.
				if (reqInfo.fileParmas != null
						&& reqInfo.fileParmas.size() > 0) { // 有文件需要上传
					result = NetUtil.filepost(reqInfo);
				} else {
					result = NetUtil.post(reqInfo);
				}
				msg.what = 200;
				msg.obj = result;
				handler.sendMessage(msg);
			} else {
				msg.what = 201;
				msg.obj = result;
				handler.sendMessage(msg);
			}

		}
	}

	class BaseHandler extends Handler {
		private DataCallback callBack;
		private Context context;
		private RequestInfo reqInfo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestInfo reqInfo) {
			this.context = context;
			this.callBack = callBack;
			this.reqInfo = reqInfo;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
		
			// The dialog is closed before any callback on every outcome.
			closeProgressDialog();
			if (msg.what == 200) {
				// A 200 with a null body is treated like no network: a tip is shown and
				// getDataFailed is called.
				if (msg.obj == null) {
					showTips(R.drawable.ic_launcher, R.string.net_error);
					callBack.getDataFailed();
				} else {
					// The callback is raw, so it receives the response String; a DataCallback
					// whose T is not String-compatible fails with ClassCastException.
					callBack.processData(msg.obj);
				}
			} else if (msg.what == 201) {
				showTips(R.drawable.ic_launcher, R.string.net_error);
				callBack.getDataFailed();
			}
		}
	}

	public interface DataCallback<T> {
		public void processData(T paramObject);

		public void getDataFailed();
	}

	/**
	 * Empty by default; subclasses override it to handle clicks.
	 */
	@Override
	public void onClick(View v) {

	}

	public interface TabHostCommonListener {
		public void changeCurrentTab(int index);
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onPause() {
	
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
