/*
 * Controls link handling and error display for a WebView. Links starting with mailto are consumed
 * with no action. Any URL not caught by an earlier branch is loaded in the same view.
 * onPageFinished shows the page only while isErrorState is false. Once onReceivedError sets the
 * flag, only setErrorState or a new instance can clear it, so a later finished page keeps the
 * error layout visible until setErrorState(false) is called.
 */
package com.evvira.decoration.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvira.decoration.BaseActivity;

/**
 * WebViewClient that routes tel links to the dialer, evvira_mall links to a tab, and toggles an
 * error layout.
 */
public class MyWebViewClient1 extends WebViewClient{

	private Context context;
	/**用于切换底部标签页*/
	private BaseActivity.TabHostCommonListener tabHostCommonListener;
	
	private View error_layout;
	
	private boolean isErrorState;
	
	public MyWebViewClient1(Context context ,
			BaseActivity.TabHostCommonListener tabHostCommonListener,
			View error_layout,
			boolean isErrorState) {
		this.context = context;
		this.tabHostCommonListener = tabHostCommonListener;
		this.error_layout = error_layout;
		this.isErrorState = isErrorState;
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean iscalled=true;	
		// tel:12345 is reduced to 12345, and Phone builds tel:12345 again for the intent; iscalled
		// stays true, so the WebView does not load the link itself.
		if (url.startsWith("tel:")) {
			Phone phone = new Phone();
			phone.call(url.replace("tel:", ""));	
		} else if (url.startsWith("mailto:")) {

		} else if(url.endsWith("evvira_mall")){
			// Without a listener, a link ending in evvira_mall is consumed and nothing happens.
			if(tabHostCommonListener!=null)
				tabHostCommonListener.changeCurrentTab(3);
		}else{
			view.loadUrl(url);
			iscalled=super.shouldOverrideUrlLoading(view, url);	
		}	
		
		return iscalled;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		isErrorState = true;
		// When error_layout is null, the WebView stays visible but the flag is still set.
		if(error_layout != null) {
			view.setVisibility(View.GONE);
			error_layout.setVisibility(View.VISIBLE);
		}
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(!isErrorState) {
			isErrorState = false;
			view.setVisibility(View.VISIBLE);
			if(error_layout != null)
				error_layout.setVisibility(View.GONE);
		}
		
		
		super.onPageFinished(view, url);
	}


	/**
	 * Starts ACTION_DIAL: the dialer shows the number and the user confirms the call.
	 */
	class Phone
	{
		public void call(String mobile)
		{
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));
			context.startActivity(intent);
		}
	}


	/**
	 * Passing false lets the next onPageFinished show the page and hide the error layout again.
	 */
	public void setErrorState(boolean isErrorState) {
		this.isErrorState = isErrorState;
	}
	
}
