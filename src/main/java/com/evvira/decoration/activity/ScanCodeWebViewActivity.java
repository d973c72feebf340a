/*
 * Shows the page whose address comes in the launching intent's "url" extra, in a
 * JavaScript-enabled WebView inside a pull-to-refresh layout. It swaps that layout for an error
 * panel when there is no connection or loading fails. The loadFailed flag is shared by
 * onReceivedError, onPageFinished and the retry button. It keeps a finish event that follows an
 * error from hiding the error panel, and the retry button clears it before loading again. Pulling
 * down reloads the current page, and the retry button loads the original url again.
 */
package com.evvira.decoration.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.NetWorkUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ScanCodeWebViewActivity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.custom_error_btn)
	private Button custom_error_btn;
	@ViewInject(R.id.custom_error_layout)
	private RelativeLayout custom_error_layout;
	@ViewInject(R.id.swipe)
	private SwipeRefreshLayout swipe;
	private String url;
	/** 本次加载出错：onPageFinished 不再隐藏出错页 */
	private boolean loadFailed;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_scan_code_webview);
		url=this.getIntent().getStringExtra("url");
		Log.e("url---", url);
		// Injection runs after setContentView, because the annotated ids are looked up in the
		// layout just set. findViewById and setListeners use the injected fields.
		ViewUtils.inject(this);
	}

	@Override
	protected void findViewById() {
		// Placeholder title, replaced by the page's own title once onReceivedTitle fires.
		title.setText("好好装修");
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持javascript
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The spinner stops whether the load succeeded or not. Only a load without an
				// error brings the page back into view.
				swipe.setRefreshing(false);
				if (!loadFailed) {
					swipe.setVisibility(View.VISIBLE);
					custom_error_layout.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Set before the finish event, which arrives after the error, so that
				// onPageFinished leaves the error panel showing.
				loadFailed = true;
				swipe.setVisibility(View.GONE);
				custom_error_layout.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String pageTitle) {
				title.setText(pageTitle);
				super.onReceivedTitle(view, pageTitle);
			}

			public void onProgressChanged(WebView view, int progress) {
				if(progress>100){
					swipe.setRefreshing(false);
				}
				super.onProgressChanged(view,progress);
			}
		});
		// The spinner starts before the connection check. When offline, nothing is loaded, and the
		// retry button is the only way to try again.
		swipe.setRefreshing(true);
		if (NetWorkUtils.isConnected(this)) {
			swipe.setVisibility(View.VISIBLE);
			custom_error_layout.setVisibility(View.GONE);
			webView.loadUrl(url);
		} else {
			swipe.setVisibility(View.GONE);
			custom_error_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		custom_error_btn.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reload leaves loadFailed unchanged. Pulling is only possible while the swipe
				// layout is visible, which is not the case after an error.
				webView.reload();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.custom_error_btn:
			// Cleared before loading, so that this attempt's onPageFinished can show the page if
			// no new error arrives.
			loadFailed = false;
			swipe.setRefreshing(true);
			swipe.setVisibility(View.VISIBLE);
			custom_error_layout.setVisibility(View.GONE);
			webView.loadUrl(url);
			break;
		default:
			break;
		}
	}
}
