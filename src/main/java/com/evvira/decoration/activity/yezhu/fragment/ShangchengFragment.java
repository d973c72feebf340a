/*
 * Shows the owner-side store as a web page inside a CustomWebView with pull-to-refresh.
 * findViewById wires the swipe layout, a page client that toggles the back button and a chrome
 * client that drives progress and the refresh spinner, then calls startWeb. startWeb fills the
 * placeholders of the configured store address with the user's data and saved city. If the site
 * configuration is not loaded yet, it retries every two seconds through handler. The back button
 * and back key walk the web history; at the start of that history the key sends the user to the
 * home screen, and the cart opens only for a signed-in user.
 */
package com.evvira.decoration.activity.yezhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.yezhu.shangcheng.CartActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;
import com.evvira.decoration.utils.UrlManager;
import com.evvira.decoration.utils.ViewUtils;

public class ShangchengFragment  extends BaseActivity {
	private static final String TAG = "ShangchengFragment";
	private View view;
	private CustomWebView customWebView;
	private WebView webView;
	private ImageView iv_login;
	private LoginReceiver loginReceiver;
	private Button bt_back;
	private LinearLayout ll_cart, ll_share;
	private SwipeRefreshLayout swipe;
	/**
	 * Latest page title from the chrome client; share takes its title from myWebViewClient
	 * instead.
	 */
	protected String webtitle = "";
	private String title = "";
	private MyWebViewClient myWebViewClient;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_shangcheng_fragment);
	}

	@Override
	protected void findViewById() {
		swipe = findView(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		iv_login = findView(R.id.iv_login);
		bt_back = findView(R.id.bt_back);
		ll_cart = findView(R.id.ll_cart);
		customWebView = findView(R.id.webview);
		customWebView.setSwipeRefreshLayout(swipe);
		customWebView.setActivityFlag(2);
		webView = customWebView.getWebView();
		webView.requestFocus();

		// 设置JavaScript可用
		webView.getSettings().setJavaScriptEnabled(true);
		myWebViewClient = new MyWebViewClient(ShangchengFragment.this) {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The back button hides on any page whose URL contains the configured mall address
				// and shows elsewhere, so it appears only once the user has left those pages.
				super.onPageFinished(view, url);
				if (url.contains(TApplication.websit.getMall())) {
					bt_back.setVisibility(View.GONE);
				} else {
					bt_back.setVisibility(View.VISIBLE);
				}
			}
		};
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress runs from 0 to 100 while Activity.setProgress expects 0 to
				// 10000, so 50 percent becomes 5000.
				ShangchengFragment.this.setProgress(newProgress * 100);
				if (newProgress >= 100) {
					// Stops the pull-to-refresh spinner once loading completes.
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}

		});
		startWeb();

		loginReceiver = new LoginReceiver();
		registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION));
		if (TApplication.user != null) {
			iv_login.setVisibility(View.GONE);
		}
		ll_share = findView(R.id.ll_share);
		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	/**
	 * Shares the current page with the client's title, falling back to the site's root address
	 * while the WebView has no URL yet.
	 */
	protected void share() {
		String url = "http://app.decor.example";
		if (webView.getUrl() != null) {
			url = webView.getUrl();
		}
		ShareUtil.share(this, url, myWebViewClient.getTile());
	}

	/**
	 * Fills the configured URL template. A signed-in user's {uid} and {uname} are filled in,
	 * {upass} is always emptied, and {ucityid} takes the part before the first comma of the saved
	 * "cityid", so "12,5" gives "12" and an empty value gives "1". Guests get an empty {uid} and
	 * {uname}. Signed-in pages load through UrlManager.loadPage, and guest pages load directly
	 * through loadUrl.
	 */
	private void startWeb() {
		if (TApplication.websit != null) {
			Logger.i(TAG, TApplication.websit.getYz_d0());
			String url = TApplication.websit.getYz_d0();
			if (TApplication.user != null) {
				url = url.replace("{uid}", TApplication.user.getUid());
				url = url.replace("{uname}", TApplication.user.getUname());
				url = url.replace("{upass}", "");
				String cityStr = SPUtils.getString("cityid");
				String cityId = "1";
				if (!TextUtils.isEmpty(cityStr)) {
					cityId = cityStr.split(",")[0];
				}
				url = url.replace("{ucityid}", cityId);
				
				UrlManager.loadPage(webView, url);

			} else {
				url = url.replace("{uid}", "").replace("{uname}", "")
						.replace("{upass}", "");
				String cityStr = SPUtils.getString("cityid");
				String cityId = "1";
				if (!TextUtils.isEmpty(cityStr)) {
					cityId = cityStr.split(",")[0];
				}
				url = url.replace("{ucityid}", cityId);
				webView.loadUrl(url);
			}
		}else{
			// Without site configuration, the load is retried later.
			geturl();
		}
	}

	// 配置未加载时延迟2秒重试
	private void geturl() {
		// Schedules startWeb in two seconds; because startWeb calls geturl again while the
		// configuration is still missing, this repeats with no limit.
		handler.sendEmptyMessageDelayed(0, 2000);
	}
	/**
	 * Every message, whatever its what value, reruns startWeb on the thread that created the
	 * handler.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			startWeb();
		};
	};
	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		ll_cart.setOnClickListener(this);
		iv_login.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads whatever page is currently shown.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// At the first page of the history, the button does nothing.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.iv_login:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, RequestCodeManager.LOGIN_CODE);
			break;
		case R.id.ll_cart:
			gotoCartActvity();
			break;
		}

	}

	/**
	 * Without a signed-in user, a toast appears and login starts instead of the cart; the cart is
	 * started without expecting a result.
	 */
	private void gotoCartActvity() {
		if (TApplication.user == null) {
			ViewUtils.showToast(this, "您尚未登录,\n请先登录");
			startActivityForResult(new Intent(this, LoginActivity.class), RequestCodeManager.LOGIN_CODE);
		} else {
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The back key steps back through the web history and, with none left, opens the home screen;
	 * it is always reported as handled, so the activity never finishes through it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in findViewById.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			@SuppressWarnings("unused")
			boolean flag = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
		}
	}
}
