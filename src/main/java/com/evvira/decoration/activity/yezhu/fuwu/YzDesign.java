/*
 * Shows the free-design web page inside a pull-to-refresh web view, with the address taken from
 * TApplication.websit.getU1(). If that object is still null, startWeb reschedules itself every
 * five seconds until it is set. The chrome client feeds the window progress bar and stops the
 * refresh spinner at full progress. Sharing sends the current URL and client title. Back walks the
 * web history before closing, and submit opens YzForm.
 */
package com.evvira.decoration.activity.yezhu.fuwu;

import android.content.Intent;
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
 * @category 业主免费设计
 */
public class YzDesign extends BaseActivity {
	protected static final String TAG = "YzFitment";
	private Button bt_back, bt_submit;
	private TextView tv_title;
	private CustomWebView customWebView;
	private WebView webView;
	private SwipeRefreshLayout swipe;
	private MyWebViewClient myWebViewClient;
	private ImageView iv_share;
	/**
	 * Holds the last title from onReceivedTitle; empty before any page reports one.
	 */
	protected String webtitle = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_fu_activity);
	}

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
		// swipe must already be found here, which is why it is looked up first.
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		bt_submit = (Button) findViewById(R.id.bt_submit);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// The default client is used here, so links navigate inside the web view.
		myWebViewClient = new MyWebViewClient(this);
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 页面进度 百分比
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The 0 to 100 progress is scaled to the 0 to 10000 range of setProgress; for
				// example, 50 becomes 5000.
				YzDesign.this.setProgress(newProgress * 100);
				// Full progress clears the spinner, also one started by pulling down.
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
		// Called only after both clients are set, so the first load uses them.
		startWeb();
		tv_title.setText("免费设计");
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
		// With no URL loaded yet, a fixed fallback address is shared instead of null.
		ShareUtil.share(this,
				webView.getUrl() == null ? "http://app.homedecor.example" : webView.getUrl(),
				myWebViewClient.getTile());
	}

	/**
	 * Loads the getU1 address, or waits five seconds through geturl and tries again while the
	 * app-wide object is null.
	 */
	private void startWeb() {
		if (TApplication.websit != null) {
			Logger.i(TAG, TApplication.websit.getU1());
			webView.loadUrl(TApplication.websit.getU1());
		} else {
			geturl();
		}
	}

	private void geturl() {
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * Each message re-runs startWeb, so a null address keeps posting one delayed retry after
	 * another.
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
				// Reloads the page currently shown, not necessarily the start address.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Goes back in web history when possible and closes the screen only from the first
			// page.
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
	 * The value 45 is both put in the extra and passed as the request code.
	 */
	private void submit() {
		Intent intent = new Intent(this, YzForm.class);
		intent.putExtra("requestcode", 45);
		startActivityForResult(intent, 45);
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
		// Only Back is consumed; other keys go to the framework.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
