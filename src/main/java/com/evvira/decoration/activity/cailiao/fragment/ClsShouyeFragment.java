/*
 * Shows a web page in a WebView whose URL comes from a template in TApplication.websit, filled in
 * with the user's id, name and city. Until that template is available, it retries every five
 * seconds through the Handler. Links followed inside the page are recorded in a list, so the
 * on-screen back button appears only once there is a page to return to. The hardware back key goes
 * back in the WebView or sends the user to the home screen. Pull-to-refresh reloads the current
 * URL, and the share icon shares the current URL with the last received title.
 */
package com.evvira.decoration.activity.cailiao.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;

import com.evvira.decoration.utils.UrlManager;
import java.util.ArrayList;
import java.util.List;

public class ClsShouyeFragment extends BaseActivity{

	private static final String TAG = " ClsShouyeFragment";
	private SwipeRefreshLayout swipe;
	private Button bt_back;
	private WebView webView;
	private ImageView iv_share;
	
	/**
	 * Holds URLs opened through link clicks; the first load from startWeb is not added. bt_back
	 * shows once the list holds two entries, for example after the second link tap.
	 */
	private List<String> list = new ArrayList<String>();
	protected String webtitle = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.gz_shouye_fragment);
	}

	@Override
	protected void findViewById() {
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		bt_back = (Button) findViewById(R.id.bt_back);
		webView = (WebView) findViewById(R.id.webview);
		webView.requestFocus();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				list.add(url);
				Logger.i("cls",list.size() + ",url=" + url);
				setBtBack();
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress runs 0–100 while Activity.setProgress expects 0–10000, hence
				// the factor of 100. At 100 the refresh spinner stops.
				setProgress(newProgress * 100);
				if (newProgress >= 100) {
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
		setBtBack();
		iv_share= (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}	
	
	
	
	
	protected void share() {
	    // Before any page has loaded, getUrl() is null, so the site root is shared instead.
	    String  url = webView.getUrl()==null ? "http://app.homedecor.example" : webView.getUrl();
		ShareUtil.share(ClsShouyeFragment.this, url, webtitle);
	}


	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			startWeb();
		};
	};	
	
	/**
	 * Fills in the template placeholders. {upass} becomes empty, and {ucityid} takes the part of
	 * the stored "cityid" before the first comma: "5,7" gives "5", and "1" is used when nothing is
	 * stored.
	 */
	private void startWeb() {
		if (TApplication.websit != null) {
			try {
				String url = TApplication.websit.getJcs_a0();
				url = url.replace("{uid}", TApplication.user.getUid());
				url = url.replace("{uname}", TApplication.user.getUname());
				url = url.replace("{upass}", "");
				String cityId;
				String cityStr = SPUtils.getString("cityid");
				if (!TextUtils.isEmpty(cityStr)) {
					cityId = cityStr.split(",")[0];
				} else {
					cityId = "1";
				}
				
				url = url.replace("{ucityid}",cityId);
				
				UrlManager.loadPage(webView, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			geturl();
		}
	}	
	
	
	private void geturl() {
		// Rechecks in five seconds. The Handler calls startWeb, which schedules another check
		// while websit is still null.
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		   swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					webView.loadUrl(webView.getUrl());										
				}
		   });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			if (webView.canGoBack()) {
				webView.goBack();
				// Keeps list in step with the WebView history, so setBtBack hides the button once
				// only one entry is left.
				list.remove(list.size() - 1);
				setBtBack();
			}
			break;
		}
	}

	private void setBtBack() {
		if (list.size() > 1) {
			bt_back.setVisibility(View.VISIBLE);
		} else {
			bt_back.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always consumes the back key. With no WebView history, it opens the home screen rather
		// than finishing this activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			}else{
			Intent intent = new Intent();
		    intent.setAction("android.intent.action.MAIN");
		    intent.addCategory("android.intent.category.HOME");
		    startActivity(intent);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
