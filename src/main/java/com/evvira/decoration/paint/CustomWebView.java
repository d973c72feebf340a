/*
 * Wraps a WebView and an error panel in one RelativeLayout, and lets a retry button on the panel
 * restart loading. An activity passes in a MyWebViewClient. That client receives the error panel
 * so its callbacks can switch between the panel and the WebView. The activity may also pass a
 * SwipeRefreshLayout, whose spinner is turned on when retry is pressed. The activity flag picks
 * which entry URL loads when the WebView has no current URL to reload. onClick uses the client
 * stored by setMyWebViewClient, so that call must come before the retry button can be pressed.
 */
package com.evvira.decoration.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.Logger;

public class CustomWebView extends RelativeLayout implements View.OnClickListener {

    private WebView webView;
    private static final String TAG = "CustomWebView";
    private RelativeLayout errorLayout;
    private Button errorBtn;
    private String title;
    private static final String FLAG = "好好装修";
    private MyWebViewClient myWebViewClient;
    private int activityFlag = 0;
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the layout's children become direct children of this view,
        // which lets onFinishInflate find them by id.
        LayoutInflater.from(context).inflate(R.layout.custom_webview, this, true);
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView) findViewById(R.id.custom_webview);
        errorLayout = (RelativeLayout) findViewById(R.id.custom_error_layout);
        // The retry button is looked up inside the error panel rather than the whole view.
        errorBtn = (Button) errorLayout.findViewById(R.id.custom_error_btn);
        errorBtn.setOnClickListener(this);
    }

    //获取内部的WebView控件，以便activity调用
    public WebView getWebView() {
        return webView;
    }

    /**
     * The client starts with the error flag cleared and holds the error panel before it is
     * installed, so its first callbacks can toggle the panel. A null client is stored but not
     * installed, so the WebView keeps its previous client.
     */
    public void setMyWebViewClient(MyWebViewClient webViewClient) {
        this.myWebViewClient = webViewClient;
        if (webViewClient != null) {
            webViewClient.setErrorState(false);
            webViewClient.setError_layout(errorLayout);
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag first lets the retried page's onPageFinished bring the WebView back,
        // even when the same URL is reloaded.
        myWebViewClient.setErrorState(false);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        String webUrl = webView.getUrl();
        Logger.e("buffer::", "weburl = " + webUrl);
        //webUrl 为空的时候基本为 无网络连接的情况  跳转到对应分类 网址里面
        if (webUrl == null || webUrl.equals("")) {
            if (activityFlag == 1) {
                String url = TApplication.websit.getYz_a0();
                Logger.e("url", url);
                webView.loadUrl(url);
            }
            if (activityFlag == 2) {
                String url = TApplication.websit.getYz_d0();
                webView.loadUrl(url);
            }

        } else {
            // A page URL exists, so reloading it repeats the failed or current request.
            webView.reload();
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    /**
     * @param activityFlag 0 其他  1 A0 页面  2 dj
     */
    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

}
