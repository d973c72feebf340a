/*
 * Displays the page at the "url" extra in a CustomWebView wrapped by a pull-to-refresh layout,
 * under a fixed title. Loading progress drives the activity progress bar and ends the refresh
 * spinner, and pulling down reloads whatever page is showing. The publish and share controls of
 * the shared layout are hidden.
 */
package com.evvira.decoration.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;

public class AboutUs extends BaseActivity {

	private Button bt_back;
	private RelativeLayout rl_publish;
	private ImageView iv_share;
	private TextView tv_title;
	private CustomWebView customWebView;
	private WebView webView;
	private SwipeRefreshLayout swipe;
	private String url;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.public_websit_activity);
		// Expects the starting intent to carry a "url" extra, as AboutActivity supplies.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,android.R.color.holo_red_light,android.R.color.holo_orange_light,android.R.color.holo_green_light);
		rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		customWebView = (CustomWebView) findViewById(R.id.webview);
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		// Clearing the cache, disk files included, makes each visit fetch the page fresh.
		webView.clearCache(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		MyWebViewClient myWebViewClient = new MyWebViewClient(this);
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient(){
		      @Override
		      public void onProgressChanged(WebView view, int newProgress) {
		    	// WebView reports 0–100 while setProgress takes 0–10000, so a progress of 100 maps
		    	// to 10000.
		    	setProgress(newProgress * 100);
		    	// The spinner stops only when a load reports 100.
		    	if(newProgress>= 100)
		    		swipe.setRefreshing(false);
		      };

		      @Override
		      public void onReceivedTitle(WebView view, String title) {
		    	  // Only the default handling runs, so the fixed title set below is never replaced
		    	  // by the page title.
		    	  super.onReceivedTitle(view, title);
		      }
		    });
		webView.loadUrl(url);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		rl_publish.setVisibility(View.GONE);
		iv_share.setVisibility(View.GONE);
		tv_title.setText("关于我们");
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// getUrl reloads the page now displayed, which may differ from the starting url
				// after in-page navigation.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}
	}

}
