/*
 * Displays the page named in a push notification payload. loadViewLayout parses the "data" extra
 * as JSON and takes "type" for the title and "url" for the address; if parsing fails, the defaults
 * "提醒" and the site root stay in place. findViewById sets up the CustomWebView with its refresh
 * layout, loads the URL and shows the type as the title with sharing visible. setListeners routes
 * back, submit and share to onClick, where back finishes the activity and share sends the current
 * URL together with the title from MyWebViewClient.
 */
package com.evvira.decoration.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送的消息显示界面
 */
public class PushActivity extends BaseActivity {
    private WebView webView;
    private SwipeRefreshLayout swipe;
    private Button bt_back;
    private TextView tv_title;
    private Button bt_submit;
    /**
     * 获取得到的内容
     */
    private String data;
    /**
     * 获取title
     */
    protected String webtitle = "";
    private String type="提醒";
    private CustomWebView customWebView;
    private ImageView iv_share;
    private MyWebViewClient myWebViewClient;
    private String url="http://app.homedeco.example";
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.yz_fu_activity);
        data = getIntent().getStringExtra("data");
        try {
            JSONObject json = new JSONObject(data);
            // type is read before url, so a payload that has "type" but no "url" keeps the new
            // title and the default address.
            type = json.getString("type");
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewById() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setTopColor(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_back = (Button) findViewById(R.id.bt_back);
        customWebView = (CustomWebView) findViewById(R.id.webview);
        customWebView.setSwipeRefreshLayout(swipe);
        webView = customWebView.getWebView();
        bt_submit = (Button) findViewById(R.id.bt_submit);//隐藏提交的操作的显示
        // The layout comes from a screen with a submit button; here it is hidden, and onClick has
        // no case for it.
        bt_submit.setVisibility(View.GONE);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        myWebViewClient = new MyWebViewClient(this);
        customWebView.setMyWebViewClient(myWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Scales WebView progress from 0–100 to the activity's 0–10000 range, so 30
                // percent becomes 3000.
                PushActivity.this.setProgress(newProgress * 100);
                if (100 <= newProgress) {
                    // Stops the pull-to-refresh spinner once loading reaches 100.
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
        tv_title.setText(type);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
    }
    /**
     * 启动webview 显示url
     */
    private void startWeb() {
        // Logs the address and type at error level under the tag "data".
        Logger.e("data",url+"----"+type);
        webView.loadUrl(url);
    }
    @Override
    protected void setListeners() {
        bt_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads the page currently shown, not necessarily the original push
                // URL.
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
            case R.id.iv_share:
                share();
                break;
        }
    }
    protected void share() {
        // Uses the site root address when the WebView has no URL yet.
        ShareUtil.share(this, webView.getUrl() == null ? "http://app.homedeco.example" : webView.getUrl(), myWebViewClient.getTile());
    }
}
