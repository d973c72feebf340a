/*
 * Routes link clicks, switches between a WebView and an error panel, and records the last page
 * title. shouldOverrideUrlLoading does one of these: sends tel: links to the dialer, ignores
 * mailto:, asks the tab host to show the mall tab, blocks plain http links outside the site's
 * domain string, or otherwise loads the link in place or in WebViewActivity according to mode.
 * onPageStarted, onReceivedError and onPageFinished share isErrorState, the error panel and the
 * last URL to decide which view is visible. The view field is set only in onPageStarted, so
 * showError and showWebView need a page to have started first.
 */
package com.evvira.decoration.paint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.activity.WebViewActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.utils.Logger;

public class MyWebViewClient extends WebViewClient {
    /**
     * Values for setMode. In OPEN_IN_WEBVIEW every routed link loads in the same WebView. In
     * OPEN_NEW_ACTIVITY links open in WebViewActivity, except index.html pages.
     */
    public static final int OPEN_IN_WEBVIEW = 0;
    public static final int OPEN_NEW_ACTIVITY = 1;
    private int mode = OPEN_IN_WEBVIEW;
    /**
     * Starts empty, so the first onPageStarted always counts as a new URL and resets the views.
     */
    private String webURL;
    private Context context;
    private View error_layout;
    private boolean isErrorState;
    private String title;
    private WebView view;
    /**
     * Only the second constructor sets this; without it, mall.html links are consumed and no tab
     * changes.
     */
    private BaseActivity.TabHostCommonListener tabHostCommonListener;
    public MyWebViewClient(Context context) {
        this.context = context;
        webURL = "";
    }

    public MyWebViewClient(Context context, BaseActivity.TabHostCommonListener tabHostCommonListener) {
        this.context = context;
        this.tabHostCommonListener = tabHostCommonListener;
        webURL = "";
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true tells WebView this method handled the URL. Only the off-domain branch returns
        // false, so WebView goes on loading that page while onPageStarted hides it again.
        boolean handled = true;
        Log.e("shouldOverrideUrlLoading", url);
        if (url.startsWith("tel:") == true) {
            Phone phone = new Phone();
            phone.call(url.replace("tel:", ""));
        } else if (url.startsWith("mailto:")) {
        } else if (url.endsWith("mall.html")) {// 点击mall的时候跳转到商城Tab（业主主界面第4个，其他角色第2个）
            if (tabHostCommonListener != null) {
                tabHostCommonListener.changeCurrentTab(tabHostCommonListener instanceof YzMainFragmengActivity ? 3 : 1);
            }
        } else if (url.startsWith("http://") && ! url.contains("evvira")) {
            // 当点击到不是好好装修的域名的链接时，跳转错误页面，不再显示webview
            Logger.e("buffer::", "不包含djiaju");
            isErrorState = true;
            if (error_layout != null) {
                view.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
            }
            handled = false;
        } else {
            if (mode == OPEN_IN_WEBVIEW) {
                view.loadUrl(url);
            } else {
                // Example in OPEN_NEW_ACTIVITY mode: ".../index.html?t=1" stays in this WebView,
                // while ".../detail.html" starts WebViewActivity with the URL in the "url" extra.
                if (url.contains("index.html")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }// OPEN_NEW_ACTIVITY，打开新的activity并加载页面
            }
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.view = view;
        Log.d("shouldOverrideUrlLoading", url);
        title = view.getTitle();

        // Only a URL that differs from the previous one clears the error panel here. A same-URL
        // retry keeps the panel up until onPageFinished finds the flag cleared.
        if (!webURL.equals(url)) {
            view.setVisibility(View.VISIBLE);
            if (error_layout != null)
                error_layout.setVisibility(View.GONE);
        }

        webURL = url;
        // Repeats the off-domain check because loads started with loadUrl do not pass through
        // shouldOverrideUrlLoading.
        if (url.startsWith("http://") && ! url.contains("evvira")) {
            // 当点击到不是好好装修的域名的链接时，跳转错误页面，不再显示webview
            Logger.e("buffer::", "不包含djiaju");
            isErrorState = true;
            if (error_layout != null) {
                view.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // With the flag set, the next onPageFinished leaves the error panel showing.
        isErrorState = true;
        if (error_layout != null) {
            view.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        title = view.getTitle();
        Logger.e("MyWebViewClient", title);
        // The WebView is shown again only when no error was flagged since the last reset.
        if (!isErrorState) {
            isErrorState = false;
            view.setVisibility(View.VISIBLE);
            if (error_layout != null)
                error_layout.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    public View getError_layout() {
        return error_layout;
    }

    public void setError_layout(View error_layout) {
        this.error_layout = error_layout;
    }


    public boolean isErrorState() {
        return isErrorState;
    }

    public void setErrorState(boolean isErrorState) {
        this.isErrorState = isErrorState;
    }

    /**
     * title comes from the last page start or finish and must be non-null. A title that contains
     * the site name counts as one of the site's own pages and keeps the WebView; any other title
     * shows the error panel.
     */
    public void showIsError() {
        this.isErrorState = true;
        // 标题含站点名即为本站页面
        if (title.contains("好好装修")) {
            showWebView();
        } else {
            showError();
        }
    }

    public void showError() {
        isErrorState = false;
        if (error_layout != null) {
            view.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
        }
    }

    public void showWebView() {
        if (error_layout != null)
            error_layout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the title recorded at the latest page start or finish.
     */
    public String getTile() {
        Logger.e("str", title);
        return title;
    }

    class Phone {
        public void call(String num) {
            // 交给拨号盘，由用户确认后再拨打
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
            // Uses the client's context to open the dialer with the number filled in.
            context.startActivity(intent);
        }
    }

}
