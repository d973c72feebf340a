/*
 * Home page shown in a WebView. startWeb picks the start address template that TApplication.websit
 * holds for the user's type, fills in its placeholders and loads it. While websit is still null,
 * it schedules itself again. Links tapped in the page load in place and are recorded in list,
 * whose size decides whether bt_back is shown. Swipe-to-refresh reloads the current page, the
 * refresh indicator stops at full progress, and the last page title is kept for sharing.
 */
package com.evvira.decoration.activity.gongzhang.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;

import com.evvira.decoration.utils.UrlManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:主页
 */
public class GzShouyeFragment extends BaseActivity{
	private WebView webView;
	private View view;
	private Button bt_back;
	private SwipeRefreshLayout swipe;
	/**
	 * Holds only addresses opened through links; the start page is never added. After two link
	 * taps the size is 2 and bt_back shows; one press of bt_back drops it to 1 and hides the
	 * button.
	 */
	private List<String> list = new ArrayList<String>();
	private static final String TAG=" GzShouyeFragment";
	protected String webtitle="";
	private ImageView iv_share;
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.gz_shouye_fragment);
	}
	@Override
	protected void findViewById() {
		swipe=(SwipeRefreshLayout)findViewById(R.id.swipe);
		bt_back = (Button) findViewById(R.id.bt_back);
		webView = (WebView) findViewById(R.id.webview);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		//设置Web视图 
		webView.setWebViewClient(new WebViewClient() {  
			// Loading the address in this WebView and returning true keeps navigation inside the
			// app instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
				list.add(url);
				setBtBack();
				return true;  
			}  
		});  
		webView.setWebChromeClient(new WebChromeClient(){  
			// Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 is scaled by 100;
			// for example, 45 becomes 4500.
			public void onProgressChanged(WebView view, int progress) {  
				// Activity和Webview根据加载程度决定进度条的进度大小  
				// 当加载到100%的时候	停止下拉刷新  
				GzShouyeFragment.this.setProgress(progress * 100);  
				if (progress>=100) {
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
		iv_share=(ImageView)findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});

	}
	protected void share() {
		// Before any page has loaded, getUrl returns null, so a fixed address is shared instead.
		ShareUtil.share(this,(webView.getUrl()==null?"http://app.homedecor.example":webView.getUrl()),webtitle);

	}
	/**
	 * 尝试获取数据并启动web
	 */
	private void startWeb() {
		Logger.e("buffer::", "我进来了.....");
		if(TApplication.websit!=null){
			String url="";
			int userType=ConstantValues.userType.get(TApplication.user.getFrom());
			// For a type outside these three cases, url stays empty.
			switch (userType) {
			case ConstantValues.DESIGN_PT://设计师
				url=TApplication.websit.getSjs_a0();
				break;
			case ConstantValues.GONGZHANG_PT://工长
				url=TApplication.websit.getGz_a0();
				Logger.e("buffer::","url"+url);
				break;
			case ConstantValues.GONGREN_PT://业主
				url=TApplication.websit.getYz_a0();
				break;
			}
			url=url.replace("{uid}", TApplication.user.getUid());
			url=url.replace("{uname}", TApplication.user.getUname());
			url=url.replace("{upass}", "");
			String cityStr=SPUtils.getString("cityid");
			String cityId;
			// The stored city value is comma-separated and only its first part is used, so "12,34"
			// gives "12". A missing or empty value gives "1".
			if (TextUtils.isEmpty(cityStr)) {
				cityId="1";//默认城市id
			}else {
				cityId=cityStr.split(",")[0];
			}
			url=url.replace("{ucityid}",cityId);
			UrlManager.loadPage(webView, url);
		}else{
			geturl();//获取地址
		}
	}
	private void geturl() {
		// Each retry that still finds websit null schedules another one, so polling continues
		// every 5000 ms until websit is set.
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	// 延时后重新尝试加载网页
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The Handler took the Looper of the thread that built the activity, the main thread,
			// so startWeb runs where the WebView may be used.
			startWeb();//再试
		}
	};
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
				// Removes the last entry only when the WebView really went back, keeping list in
				// step with this press.
				list.remove(list.size()-1);
				setBtBack();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 根据网页是否有历史记录设置返回按钮是否可见
	 */
	private void setBtBack(){
		if (list.size()>1) {
			bt_back.setVisibility(View.VISIBLE);
		}else{
			bt_back.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				Logger.e("buffer::", "webView");
				// Back moves through WebView history without touching list. With no history left,
				// it opens the home screen; Back is consumed either way.
				webView.goBack();
			}else{
				Logger.e("buffer::", "home");
					Intent intent = new Intent();  
					intent.setAction(Intent.ACTION_MAIN);  
					intent.addCategory(Intent.CATEGORY_HOME);  
					startActivity(intent);
				
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
