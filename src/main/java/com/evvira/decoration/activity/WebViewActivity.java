/*
 * In-app browser: the launching intent supplies the url and title, the title is cut to 8
 * characters, and the page loads into the WebView taken from CustomWebView. Pulling the swipe
 * layout reloads the current URL; the chrome client stops the spinner at 100% progress and puts
 * the page title in the header. Both the back button and the back key step through the WebView
 * history before closing. Share sends the current URL with the title MyWebViewClient reports.
 */
package com.evvira.decoration.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private CustomWebView customWebView;

    @ViewInject(R.id.tv_title)
    private TextView title;

    @ViewInject(R.id.ll_search)
    private LinearLayout ll_search;

    @ViewInject(R.id.ll_share)
    private LinearLayout ll_share;

    @ViewInject(R.id.bt_back)
    private Button bt_back;

    @ViewInject(R.id.swipe)
    private SwipeRefreshLayout swipe;

    private WebView webView;

    private String url;
    private String strTitle = "好好装修";
    private MyWebViewClient myWebViewClient;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("url");
        // A missing or empty title falls back to the app name. Longer titles keep only their first
        // 8 characters, so a 12-character title shows just its first 8.
        strTitle = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(strTitle)) {
            strTitle = "好好装修";
        } else {
            if (strTitle.length() > 8) {
                strTitle = strTitle.substring(0, 8);
            }
        }
        // Injection runs after setContentView so the annotated fields resolve against
        // activity_webview.
        ViewUtils.inject(this);
    }

    @Override
    protected void findViewById() {
        title.setText(strTitle);
        // 使用自定义的刷新控件
        swipe.setTopColor(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        customWebView.setSwipeRefreshLayout(swipe);
        customWebView.setActivityFlag(1);
        webView = customWebView.getWebView();
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);// 是否可以执行JavaScript脚本
        myWebViewClient = new MyWebViewClient(this, (TabHostCommonListener) getParent()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, picks a role-specific index page from TApplication.websit
                // by looking up user.getFrom() in ConstantValues.userType. With no user, or a role
                // not listed, it keeps the general index.
                String index = TApplication.websit.getIndex();
                if (TApplication.user != null) {
                    switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
                        case ConstantValues.DESIGN_PT:
                            index = TApplication.websit.getSjs_index();
                            break;
                        case ConstantValues.GONGZHANG_PT:
                            index = TApplication.websit.getGz_index();
                            Logger.e("index", index);
                            break;
                        case ConstantValues.GONGREN_PT:
                            index = TApplication.websit.getGr_index();
                            break;
                        case ConstantValues.SHOPER_PT:
                            index = TApplication.websit.getJcs_index();
                            break;
                    }
                }
            }
        };
        // Must run after myWebViewClient is built, because setWebClient attaches it and starts
        // loading the url.
        setWebClient();
    }

    @Override
    protected void setListeners() {
        ll_search.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads whatever URL the WebView currently shows, not the url from
                // the intent.
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void setWebClient() {
        customWebView.setMyWebViewClient(myWebViewClient);// 自定义的WebViewClient

        myWebViewClient.setMode(MyWebViewClient.OPEN_IN_WEBVIEW);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity.setProgress expects 0 to 10000, so WebView's 0 to 100 is multiplied by
                // 100; for example, 45 becomes 4500.
                WebViewActivity.this.setProgress(newProgress * 100);
                if (newProgress >= 100) {
                    // 停止刷新
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the header in full, without the 8-character cut applied
                // to the intent title.
                WebViewActivity.this.title.setText(title);
                super.onReceivedTitle(view, title);
            }

        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_back:
                if (webView.canGoBack()) {
                    webView.goBack();// 返回上一页面
                } else {
                    finish();
                }
                break;
            case R.id.ll_search:
                intent = new Intent(WebViewActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_share:
                share();
                break;
        }
    }

    protected void share() {
        // getUrl() is null before any page has loaded, so sharing then falls back to the site
        // root.
        String shareUrl = webView.getUrl() == null ? "http://app.homedecor.example" : webView.getUrl();
        Logger.e("title", myWebViewClient.getTile());
        ShareUtil.share(this, shareUrl, myWebViewClient.getTile());

    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the back button: it steps back through the WebView
        // history first and closes only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();// 返回上一页面
        } else {
            super.onBackPressed();
        }
    }
}
