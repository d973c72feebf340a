package com.evvira.decoration;

import java.nio.charset.StandardCharsets;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** postUrl loads the page as loadUrl does and keeps the body it posts (Robolectric's own shadow drops both). */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {

	/** The body of the last postUrl, or null. */
	public String postData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		// The body is kept as UTF-8 text. A null body throws here, before loadUrl runs.
		this.postData = new String(postData, StandardCharsets.UTF_8);
		loadUrl(url);
	}

	/** What the app posted to the page the web view shows, or null when it loaded it with a GET. */
	public static String posted(WebView web) {
		// Throws ClassCastException unless this class is the shadow Robolectric installed for
		// WebView.
		return ((WebViewShadow) Shadow.extract(web)).postData;
	}
}
