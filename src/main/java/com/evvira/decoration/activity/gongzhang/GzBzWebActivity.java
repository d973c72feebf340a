/*
 * Shows one of three web pages in a WebView, chosen by the "gzbz" extra and by the user's role,
 * with pull-to-refresh, sharing and a back button. startWeb picks a URL template from the shared
 * TApplication.websit config, fills its placeholders from TApplication.user and the stored city
 * id, and loads it. If the config is not present yet, it asks the handler to call startWeb again
 * later. Every URL loaded is appended to list, which bt_back counts to choose between going back
 * in the WebView and finishing. bt_submit opens YzForm for a result.
 */
package com.evvira.decoration.activity.gongzhang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.yezhu.fuwu.YzForm;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;

import com.evvira.decoration.utils.UrlManager;
import java.util.ArrayList;
import java.util.List;

public class GzBzWebActivity extends BaseActivity {

	protected static final String TAG = " GzBzWebActivity";
	private int type;
	private WebView webView;
	private SwipeRefreshLayout swipe;
	private TextView tv_title;
	private Button bt_back, bt_submit;
	private CustomWebView customWebView;
	private ImageView iv_share;
	protected String webtitle = "";
	/**
	 * URLs loaded in this WebView, in order; the first entry is the start page.
	 */
	private List<String> list = new ArrayList<String>();
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.gz_bz_webview);
		// Read here because findViewById uses type for both the URL and the title; a missing extra
		// falls back to the building-site page.
		type = getIntent().getIntExtra("gzbz", ConstantValues.GZBZ_building);
	}
	@SuppressLint("SetJavaScriptEnabled")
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
		customWebView.setSwipeRefreshLayout(swipe);
		webView = customWebView.getWebView();
		bt_submit = (Button) findViewById(R.id.bt_submit);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// getParent is cast to TabHostCommonListener, so this activity expects a parent that
		// implements it; a parent of another type makes the cast fail.
		MyWebViewClient myWebViewClient = new MyWebViewClient(this, (TabHostCommonListener) getParent()){
			// Keeps every followed link inside this WebView and records it in list, so bt_back can
			// count in-page steps.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				list.add(url);
				return true;
			}
		};
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity.setProgress takes 0 to 10000, so the percentage is scaled by 100; for
				// example, 50 becomes 5000.
				setProgress(newProgress * 100);
				if (newProgress >= 100) {
					// Stops the spinner once loading completes, whether the load came from a pull
					// or from startWeb.
					swipe.setRefreshing(false);
				}
			}
			
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Kept as the title that share() passes along with the URL.
				webtitle = title;
			};
		});
		// Runs before the title switch below, and relies on type already having been set in
		// loadViewLayout.
		startWeb();
		switch (type) {
		case ConstantValues.GZBZ_building: //在建工地
			tv_title.setText("在建工地");
			break;
		case ConstantValues.GZBZ_anli: //案例展示
			tv_title.setText("案例展示");
			break;
		case ConstantValues.GZBZ_yuyue: //我的预约
			tv_title.setText("我的预约");
			break;

		default:
			break;
		}
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}
	
	protected void share() {
		String url = "http://app.evvira.com";
		// Prefers the page currently shown and uses the fixed link only when the WebView has no
		// URL yet, for example while the config is still pending.
		if(webView.getUrl() != null){
			url = webView.getUrl();
		}
		ShareUtil.share(this, url, webtitle);
	}
	private void startWeb() {
		if(TApplication.websit != null){
			try {
				String url = ""; 
				Logger.i(TAG, TApplication.websit.getYz_a0());
				switch (type) {
				case ConstantValues.GZBZ_building: //在建工地
					// The role comes from mapping the user's "from" value; a type or role outside
					// these cases leaves url as initialised.
					switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
					case ConstantValues.DESIGN_PT:
						url = TApplication.websit.getSjs_c2();
						break;
					case ConstantValues.GONGZHANG_PT:
						url = TApplication.websit.getGz_c2();
						break;
					case ConstantValues.GONGREN_PT:
						url = TApplication.websit.getGr_c2();
						break;	
					}
					break;
				case ConstantValues.GZBZ_anli: //案例展示
					switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
					case ConstantValues.DESIGN_PT:
						url = TApplication.websit.getSjs_c3();
						break;
					case ConstantValues.GONGZHANG_PT:
						url = TApplication.websit.getGz_c3();
						break;
					case ConstantValues.GONGREN_PT:
						url = TApplication.websit.getGr_c3();
						break;	
					}
					break;
				case ConstantValues.GZBZ_yuyue: //我的预约
					switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
					case ConstantValues.DESIGN_PT:
						url = TApplication.websit.getSjs_c4();
						break;
					case ConstantValues.GONGZHANG_PT:
						url = TApplication.websit.getGz_c4();
						break;
					case ConstantValues.GONGREN_PT:
						url = TApplication.websit.getGr_c4();
						break;	
					}
					break;
				default:
					break;
				}
				Logger.i(TAG, url);
				if(TApplication.user != null){
					// Placeholders are replaced literally, and {upass} is always cleared; for
					// example, "...uid={uid}&c={ucityid}" with uid "42" and stored "5,x" becomes
					// "...uid=42&c=5".
					url = url.replace("{uid}", TApplication.user.getUid());
					url = url.replace("{uname}", TApplication.user.getUname());
					url = url.replace("{upass}", "");
					String cityStr = SPUtils.getString("cityid");
					String cityId = "1";
					if(!TextUtils.isEmpty(cityStr)){
						// Only the part before the first comma is used as the id; with nothing
						// stored, the id stays "1".
						cityId = cityStr.split(",")[0];
					}
					url = url.replace("{ucityid}", cityId);
				}else{
					url = url.replace("{uid}", "").replace("{uname}", "").replace("{upass}", "");
					String cityStr = SPUtils.getString("cityid");
					String cityId = "1";
					if(!TextUtils.isEmpty(cityStr)){
						cityId = cityStr.split(",")[0];
					}
					url = url.replace("{ucityid}", cityId);
				}
				UrlManager.loadPage(webView, url);
				// After this first load, list holds one entry, so bt_back finishes until a link
				// has been followed.
				list.add(url);
			} catch (Exception e) {
				// Any exception here is only printed, and nothing is loaded.
				e.printStackTrace();
			}
		}else{
			geturl();
		}
	}
	// site configuration not loaded yet: retry in 5 seconds
	private void geturl() {
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	/**
	 * The message content is ignored: each delivery calls startWeb, which schedules another one
	 * while websit is still null.
	 */
	Handler handler = new Handler(){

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
				// Reloads the current URL in place; this does not add an entry to list.
				webView.loadUrl(webView.getUrl());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submit();
			break;
		case R.id.bt_back:
			// Each press pops one recorded URL per goBack, so list stays in step with the in-page
			// navigation made through shouldOverrideUrlLoading.
			if(list.size() > 1){
				webView.goBack();
				list.remove(list.size()-1);
			}else{
				finish();
			}
		default:
			break;
		}
	}
	private void submit() {
		Intent intent = new Intent(this, YzForm.class);
		// The same code 45 is sent both as an extra and as the request code, so YzForm can tell
		// which caller opened it.
		intent.putExtra("requestcode", 45);
		startActivityForResult(intent, 45);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The hardware back key checks the WebView's own history rather than list, and returning
		// true for it stops the default back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}


}
