/*
 * Shows the shopping cart web page for the logged-in user in a WebView with pull-to-refresh.
 * startWeb fills the user's uid and uname into a URL template and loads it through
 * UrlManager.loadPage. The chrome client stops the refresh spinner once the page reaches 100%
 * progress. The back button closes the activity directly, without stepping back through web
 * history.
 */
package com.evvira.decoration.activity.yezhu.shangcheng;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.UrlManager;

/**
 * Description :业主中我的购物车<br/>
 */
public class CartActivity extends BaseActivity
{

	private SwipeRefreshLayout swipe;
	private Button bt_back;
	private CustomWebView customWebView;
	private WebView webView;
	/**
	 * Set from onReceivedTitle each time the page reports a title.
	 */
	protected String webtitle;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.cart_activity);
	}

	@Override
	protected void findViewById()
	{
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		bt_back = (Button) findViewById(R.id.bt_back);
		customWebView = (CustomWebView) findViewById(R.id.webview);
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		MyWebViewClient myWebViewClient = new MyWebViewClient(this);
		customWebView.setMyWebViewClient(myWebViewClient);

		webView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Scales WebView progress from 0-100 to the 0-10000 range of setProgress, so 30
				// becomes 3000.
				setProgress(newProgress * 100);
				if (newProgress >= 100)
				{
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				webtitle = title;
				super.onReceivedTitle(view, title);
			}
		});
		startWeb();
	}

	private void startWeb()
	{
		String url = "https://app.homedeco.example/index.php?trade/cart.html"
				+ "&uid={uid}" + "&uname={uname}";
		// Needs a logged-in TApplication.user, because its uid and uname replace the placeholders
		// in the template.
		url = url.replace("{uid}", TApplication.user.getUid());
		url = url.replace("{uname}", TApplication.user.getUname());
		String cityStr = SPUtils.getString("cityid");
		String cityId;
		// The saved "cityid" value is split on commas and its first part is used, so "12,5" gives
		// "12". A missing or empty value falls back to "1".
		if (!TextUtils.isEmpty(cityStr))
		{
			cityId = cityStr.split(",")[0];
		} else
		{
			cityId = "1";
		}
		url = url.replace("{ucityid}", cityId);
		UrlManager.loadPage(webView, url);
	}

	@Override
	protected void setListeners()
	{
		bt_back.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh reloads the page currently shown.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}

	}

}
