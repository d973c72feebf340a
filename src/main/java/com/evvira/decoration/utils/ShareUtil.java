/*
 * Builds and opens a ShareSDK OnekeyShare dialog for a page link, using the site logo from
 * TApplication.websit as the share image. Both overloads fill the title, text, link and QQ Zone
 * fields the same way, and fall back to fixed default text when no title or content is given. Only
 * the three-argument form can take the description from the title string and rewrite the link.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvira.decoration.application.TApplication;

public class ShareUtil {

	public static void share(Context context, String url, String webtitle) {
		String title = webtitle;
		String des = "打造装修第一平台,开启工长职业化进程";
		// a title of the form "title(&)description" carries its own description
		if (webtitle != null && webtitle.contains("(&)")) {
			String regex = "\\(&\\)";
			// For "Kitchen(&)Tips" the title is "Kitchen" and the description "Tips"; for
			// "(&)Tips" the title is empty and the default title below takes over.
			title = webtitle.split(regex)[0];
			// -1 keeps an empty description after the separator
			des = webtitle.split(regex, -1)[1];
		}

		final OnekeyShare oks = new OnekeyShare();
		// Everything from the first "&" on is dropped, so "a.html?x&uid=1" becomes "a.html?x"; url
		// must not be null here.
		if (url.contains("&")) {
			url = url.split("&")[0];
		}
		if (TextUtils.isEmpty(title)) {
			title = "好好装修";
		}
		oks.setTitle(title);
		oks.setText(des);
		// Article links get "-1-1" put before the extension, so ".../article-detail-7.html"
		// becomes ".../article-detail-7-1-1.html".
		if (url.contains("article-detail")) {
			url = url.split(".html")[0] + "-1-1.html";
		}
		oks.setTitleUrl(url);
		oks.setImageUrl(TApplication.websit.getIcon_logo());
		oks.setUrl(url);
		Logger.e("url", url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(webtitle);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}

	public static void share(Context context, String url, String webtitle,
			String content) {
		String title = webtitle;
		String text = "打造装修第一平台,开启工长职业化进程";
		// The default text is replaced only when content is neither null nor empty.
		if (!TextUtils.isEmpty(content)) {
			text = content;
		}
		final OnekeyShare oks = new OnekeyShare();
		if (TextUtils.isEmpty(title)) {
			title = "好好装修";
		}
		oks.setTitle(title);
		oks.setText(text);

		oks.setTitleUrl(url);
		oks.setImageUrl(TApplication.websit.getIcon_logo());
		oks.setUrl(url);
		Logger.e("url", url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(webtitle);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);

	}
}
