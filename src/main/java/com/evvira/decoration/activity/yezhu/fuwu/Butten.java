/*
 * Shows the calculator page whose address comes from TApplication.websit in a WebView with
 * pull-to-refresh, sharing, and a submit button that opens YzForm. startWeb loads the page once
 * websit is set; until then, handler re-runs startWeb every five seconds. The chrome client drives
 * the window progress and stops the refresh spinner when loading finishes. Back, whether the
 * on-screen button or the key, steps through page history before it finishes the activity.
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

public class Butten extends BaseActivity{
	protected static final String TAG = "YzFitment";
	private Button bt_back;
	private Button bt_submit;
	private SwipeRefreshLayout swipe;
	private TextView tv_title;
	private WebView webView;
	private CustomWebView customWebView;
	private ImageView iv_share;
	private MyWebViewClient myWebViewClient;
	protected String webtitle = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_fu_activity);
	}

	@Override
	protected void findViewById() {
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_back = (Button) findViewById(R.id.bt_back);
		customWebView = (CustomWebView) findViewById(R.id.webview);
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		bt_submit = (Button) findViewById(R.id.bt_submit);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		myWebViewClient = new MyWebViewClient(this);
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 50
				// percent becomes 5000.
				setProgress(newProgress*100);
				// A pull-started reload ends here, so the spinner stops once the page reaches 100.
				if(newProgress >= 100){
					swipe.setRefreshing(false);
				}
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}
		});
		startWeb();
		tv_title.setText("计算器");
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	protected void share() {
		// Shares the current page URL, or a fixed site address when no page has loaded yet,
		// together with the title held by MyWebViewClient.
		ShareUtil.share(this, webView.getUrl() == null ? "http://app.home-portal.example" : webView.getUrl(), myWebViewClient.getTile());
	}

	private void startWeb() {
		// Each check that finds no websit schedules one more through geturl, so polling stops only
		// once websit is set.
		if(TApplication.websit != null){
			Logger.i(TAG, TApplication.websit.getButten());
			webView.loadUrl(TApplication.websit.getButten());
		}else{
			geturl();
		}
	}

	private void geturl() {
		handler.sendEmptyMessageDelayed(0, 5 * 1000);
	}

	/**
	 * Any message retries startWeb; geturl sends only what 0, after a 5000 ms delay.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
				// Pull-to-refresh reloads whatever URL the WebView currently shows.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
			
		case R.id.bt_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		Intent intent = new Intent(this, YzForm.class);
		// 45 is passed both as the launch request code and as the "requestcode" extra.
		intent.putExtra("requestcode", 45);
		startActivityForResult(intent, 45);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through WebView history first and only then finishes; other keys go to the
		// framework.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
