/*
 * Shows a web page inside a CustomWebView that is wrapped in a pull-to-refresh layout, choosing
 * the address from the integer "url" extra of the launching intent. loadViewLayout reads that id
 * and the "title" extra, so it must run before findViewById, which wires the views and the chrome
 * client and then calls startWeb. startWeb either loads an address passed directly in the intent,
 * or takes a templated address from TApplication.websit, fills in user and city placeholders and
 * loads it. While that configuration is still null, startWeb retries every five seconds through
 * the handler. The back button and the back key step back through web history before they finish
 * the activity.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.PublishGoodActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;
import com.evvira.decoration.utils.UrlManager;
import com.evvira.decoration.utils.WebsitId;

/**
 * Implementing WebsitId lets startWeb compare urlid against its id constants without qualifying
 * them.
 */
public class PublicWebsitActivity extends BaseActivity implements WebsitId {
    private static final String TAG = "PublicWebsitActivity";
    /**
     * webView的显示
     */
    private WebView webView;
    private CustomWebView customWebView;
    private Button bt_back;
    /**
     * 实现刷新操作的类
     */
    private SwipeRefreshLayout swipe;
    /**
     * 请求的url的id*
     */
    private int urlid;
    /**
     * 接收上个界面传递过来的值*
     */
    private Intent intent;
    /**
     * 显示title的值*
     */
    private TextView tv_title;
    /**
     * 发布*
     */
    private RelativeLayout rl_publish;
    /**
     * 接收传递过来的title值*
     */
    private String title;
    /**
     * 获取title
     */
    protected String webtitle = "";
    private MyWebViewClient myWebViewClient;
    private ImageView iv_share;

    // 在这里获取资源
    protected void loadViewLayout() {
        setContentView(R.layout.public_websit_activity);
        intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which startWeb then compares against the WebsitId
            // constants.
            urlid = intent.getIntExtra("url", 0);
            title = intent.getStringExtra("title");// 获取title的值
        }
    }

    // 在这里获取组件
    protected void findViewById() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setTopColor(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
        bt_back = (Button) findViewById(R.id.bt_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        customWebView = (CustomWebView) findViewById(R.id.webview);
        customWebView.setSwipeRefreshLayout(swipe);
        webView = customWebView.getWebView();
        // Passing true also clears the disk cache, so each opening fetches the page fresh.
        webView.clearCache(true);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);

        myWebViewClient = new MyWebViewClient(this);
        customWebView.setMyWebViewClient(myWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
                PublicWebsitActivity.this.setProgress(newProgress * 100);
                if (100 <= newProgress) {
                    // Stops the refresh spinner started by a pull-down once the page is fully
                    // loaded.
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the latest page title; share takes its title from MyWebViewClient instead.
                webtitle = title;
            }

        });
        tv_title.setText(title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Share and publish are hidden by default; startWeb shows share for ZHOUBIAN and shows
        // publish for CLS_shangpin.
        iv_share.setVisibility(View.GONE);
        rl_publish.setVisibility(View.GONE);
        // Runs last because startWeb touches iv_share, rl_publish and webView, which are assigned
        // above.
        startWeb();
    }

    /**
     * 分享当前页面
     */
    protected void share() {
        // Falls back to the site root address when the WebView has no current URL yet, for example
        // before the first load finishes.
        ShareUtil.share(this,webView.getUrl()==null?"http://app.homedeco.example":webView.getUrl(),myWebViewClient.getTile());
    }
    /**
     * Any message reruns startWeb, so each five-second retry from geturl checks
     * TApplication.websit again until it is no longer null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startWeb();
        }
    };

    /**
     * 启动webview 显示url
     */
    private void startWeb() {
        String url = "";
        // The ZHOUBIAN page uses the intent's "http" extra as is, with no placeholder substitution
        // and without UrlManager.
        if (urlid == ZHOUBIAN) {
            iv_share.setVisibility(View.VISIBLE);
            url = intent.getStringExtra("http");
            Logger.i(TAG, url);
            webView.loadUrl(url);
            return;
        }
        if (TApplication.websit != null) {
            // An id with no case here leaves url as "", which still goes through substitution and
            // loadPage.
            switch (urlid) {
                case YZ_yuyue:
                    // 优站_优站三级频道
                    url = TApplication.websit.getYz_e3();
                    break;
                case YZ_dingdan:
                    // 优站_优站四级频道
                    url = TApplication.websit.getYz_e4();
                    break;
                case CLS_dingdan:
                    // 建材商_建材商订单列表
                    url = TApplication.websit.getJcs_order();
                    break;
                case CLS_yuyue:
                    // 建材商_四级频道(材料)
                    url = TApplication.websit.getJcs_c4();
                    break;
                case CLS_shangpin:
                    // 建材商_建材商已发单产品
                    url = TApplication.websit.getJcs_product();
                    // Only the published-products list offers the publish entry.
                    rl_publish.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            Logger.i(TAG, url);
            // When logged in, {uid} and {uname} come from the user; when not, they become empty.
            // {upass} is emptied in both branches.
            if (TApplication.user != null) {
                url = url.replace("{uid}", TApplication.user.getUid());
                url = url.replace("{uname}", TApplication.user.getUname());
                url = url.replace("{upass}", "");
                String cityid = SPUtils.getString("cityid");
                String website_cityId;//显示在网站上的id
                if (!TextUtils.isEmpty(cityid)) {
                    // The saved cityid is comma-separated and only its first part is used, so
                    // "3,5" yields "3"; a missing or empty value falls back to "1".
                    website_cityId = cityid.split(",")[0];
                } else {
                    website_cityId = "1";
                }
                url = url.replace("{ucityid}", website_cityId);

            } else {
                url = url.replace("{uid}", "");
                url = url.replace("{uname}", "");
                url = url.replace("{upass}", "");
                String cityid = SPUtils.getString("cityid");
                String website_cityId;//显示在网站上的id
                if (!TextUtils.isEmpty(cityid)) {
                    website_cityId = cityid.split(",")[0];
                } else {
                    website_cityId = "1";
                }
                url = url.replace("{ucityid}",website_cityId );
            }
            UrlManager.loadPage(webView, url);
        } else {
            geturl();
        }
    }

    // 网址配置尚未加载，5秒后重试
    private void geturl() {
        handler.sendEmptyMessageDelayed(0, 5000);
    }
    // 在这里设置监听
    protected void setListeners() {
        // Both views route to this activity's onClick; a pull-down reloads whatever URL is
        // currently shown.
        bt_back.setOnClickListener(this);
        rl_publish.setOnClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading the current URL triggers onProgressChanged again, which ends the
                // spinner at 100.
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    /**
     * 在这里处理
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                //点击返回 实现后退功能
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.rl_publish:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * 发布 发布产品的activity
     */
    private void publish() {
        Intent intent = new Intent(this, PublishGoodActivity.class);
        // The request code is sent, but onActivityResult checks only the result code.
        startActivityForResult(intent, RequestCodeManager.Publishgood_req);
    }

    // 发布成功（PublishGoodActivity 返回 36）后刷新产品列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because requestCode is not checked, any child screen that returns Publishgood_res
        // triggers the reload.
        if (resultCode == RequestCodeManager.Publishgood_res) webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
        // Returns true for the back key because it was handled above; any other key is passed to
        // the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
