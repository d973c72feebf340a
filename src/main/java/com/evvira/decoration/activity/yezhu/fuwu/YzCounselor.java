/*
 * Shows a web page for the advisor service inside a pull-to-refresh web view. The page address
 * comes from TApplication.websit.getU5(). While that object is still null, startWeb and the
 * handler retry every five seconds. The chrome client drives the window progress bar and stops the
 * refresh spinner. Tapped tel: links open the dialer. The share icon sends the current URL and
 * title. Back walks the web history before closing, and the submit button opens YzForm.
 */
package com.evvira.decoration.activity.yezhu.fuwu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.ShareUtil;

/**
 * @category 业主装修顾问
 */
public class YzCounselor extends BaseActivity {
	protected static final String TAG = "YzFitment";
	private Button bt_back, bt_submit;
	private TextView tv_title;
	private CustomWebView customWebView;
	private WebView webView;
	private SwipeRefreshLayout swipe;
	private MyWebViewClient myWebViewClient;
	private ImageView iv_share;
	/**
	 * Latest title reported by onReceivedTitle; starts empty until the first page reports one.
	 */
	protected String webtitle = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_fu_activity);
	}

	/**
	 * Lint warnings for JavaScript are silenced because setJavaScriptEnabled(true) is called
	 * below.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void findViewById() {
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_back = (Button) findViewById(R.id.bt_back);
		customWebView = (CustomWebView) findViewById(R.id.webview);
		// swipe is looked up first so it is non-null when handed to the custom view here.
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		bt_submit = (Button) findViewById(R.id.bt_submit);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// tel: links open the dialer; other links go to the default client, as on the other screens.
		myWebViewClient = new MyWebViewClient(this) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i(TAG, url);
				// Returning true stops the web view from loading the tel: URL itself. replace
				// strips every "tel:" text, so "tel:12345" becomes "12345", and Phone adds the
				// scheme back.
				if (url.startsWith("tel:")) {
					Phone call = new Phone();
					call.call(url.replace("tel:", ""));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 页面进度 百分比
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress arrives as 0 to 100, while Activity.setProgress takes 0 to 10000, so 37
				// becomes 3700.
				YzCounselor.this.setProgress(newProgress * 100);
				// Reaching 100 ends the spinner, including one started by a pull-to-refresh.
				if (newProgress >= 100) {
					swipe.setRefreshing(false);
				}
			}

			/**
			 * 获取标题
			 */
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}
		});
		// Runs after both clients are installed, so the first load already goes through them.
		startWeb();
		tv_title.setText("装修顾问");
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	/**
	 * 分享
	 */
	protected void share() {
		// Shares the current URL, or a fixed fallback address while nothing has loaded, together
		// with the title from myWebViewClient.getTile().
		ShareUtil.share(this,
				webView.getUrl() == null ? "http://app.homedecor.example" : webView.getUrl(),
				myWebViewClient.getTile());
	}

	/**
	 * Either loads the address or, if the app-wide object is still null, schedules itself again
	 * through geturl, which makes a retry loop with a five-second gap.
	 */
	private void startWeb() {
		if (TApplication.websit != null) {
			Logger.i(TAG, TApplication.websit.getU5());
			webView.loadUrl(TApplication.websit.getU5());
			// Appending "" lets a null URL be logged as text.
			Logger.i(TAG, webView.getUrl() + "");
		} else {
			geturl();
		}
	}

	
	private void geturl() {
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * Created with the activity on its thread; each message re-runs startWeb, which either loads
	 * the page or posts the next delayed message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startWeb();
		}
	};

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads whatever page is showing now, which may be one reached by links rather
				// than the start page.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Back walks the web history first and only closes the screen from the first page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;

		case R.id.bt_submit:
			submit();
			break;
		}
	}

	/**
	 * The same value 45 is sent as the extra and used as the request code.
	 */
	private void submit() {
		Intent intent = new Intent(this, YzForm.class);
		intent.putExtra("requestcode", 45);
		startActivityForResult(intent, 45);
	}

	final class Phone {
		public void call(String mobile) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + mobile));
			startActivity(phoneIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		// Only Back is consumed; other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
