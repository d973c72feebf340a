/*
 * Shows the free supervision web page in a WebView with pull-to-refresh. The page address comes
 * from TApplication.websit.getU3(). While websit is still null, the Handler retries the load every
 * 5 seconds. The back button and the hardware back key step back through the web history before
 * closing the activity. Submit opens YzForm for a result with code 45. The share icon passes the
 * current URL, or a fixed fallback, and the title from MyWebViewClient to ShareUtil.
 */
package com.evvira.decoration.activity.yezhu.fuwu;

import android.annotation.SuppressLint;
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
 * Description :业主中免费监理<br/>
 */
public class YzSupervisor extends BaseActivity
{

	protected static final String TAG = "YzFitment";
	private TextView tv_title;
	private Button bt_back;
	private SwipeRefreshLayout swipe;
	private WebView webView;
	private Button bt_submit;
	private CustomWebView customWebView;
	/**
	 * Set by the chrome client's onReceivedTitle each time the page reports a title.
	 */
	protected String webtitle = "";
	private MyWebViewClient myWebViewClient;
	private ImageView iv_share;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.yz_fu_activity);
	}

	/**
	 * JavaScript is switched on for the page below, which is why the SetJavaScriptEnabled lint
	 * check is suppressed on this method.
	 */
	@SuppressLint("SetJavaScriptEnabled")
    @Override
	protected void findViewById()
	{
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_back = (Button) findViewById(R.id.bt_back);
		customWebView = (CustomWebView) findViewById(R.id.webview);
		customWebView.setSwipeRefreshLayout(swipe);
		// The settings and clients are applied to the WebView held inside CustomWebView, not to
		// the wrapper view.
		webView = customWebView.getWebView();
		bt_submit = (Button) findViewById(R.id.bt_submit);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		myWebViewClient = new MyWebViewClient(this);
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// WebView reports progress from 0 to 100, while Activity.setProgress uses 0 to
				// 10000, so 50 becomes 5000.
				setProgress(newProgress * 100);
				// At 100 the load is done, so the spinner that pull-to-refresh started is stopped
				// here.
				if (newProgress >= 100)
				{
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				webtitle = title;
			}
		});
		// The first load starts only after both clients are attached, so it already passes through
		// them.
		startWeb();
		tv_title.setText("免费监理");

		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share();
			}
		});
	}

	protected void share()
	{
		// getUrl() returns null until a page has loaded, and the fixed site address is shared in
		// that case.
		ShareUtil.share(this, webView.getUrl() == null ? "http://app.homedeco.example"
				: webView.getUrl(), myWebViewClient.getTile());
	}

	/**
	 * Loads the configured address when the site settings exist. Otherwise it schedules a retry,
	 * and the handler calls this method again, so it keeps polling every 5 seconds until websit is
	 * set.
	 */
	private void startWeb()
	{
		if (TApplication.websit != null)
		{
			Logger.i(TAG, TApplication.websit.getU3());
			webView.loadUrl(TApplication.websit.getU3());
		} else
		{
			geturl();
		}
	}

	// Retries loading after a delay while the site settings are not available yet
	private void geturl()
	{
		// The delay is 5 * 1000 ms = 5 s. The message's what value 0 is not read by the handler.
		handler.sendEmptyMessageDelayed(0, 5 * 1000);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so startWeb runs on the UI thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			startWeb();
		};
	};

	@Override
	protected void setListeners()
	{
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh reloads whatever page is currently shown.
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
			if (webView.canGoBack())
			{
				webView.goBack();
			} else
			{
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

	private void submit()
	{
		Intent intent = new Intent(this, YzForm.class);
		intent.putExtra("requestcode", 45);
		// The request code 45 is also sent as the "requestcode" extra, so the form can read it.
		startActivityForResult(intent, 45);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			} else
			{
				finish();
			}
		}
		// Returns true for the back key so the default back handling, which would finish again, is
		// skipped. Every other key goes to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
