// The start screens' endpoints of the PHP backend: ad, banners, site config and its web pages, cities, position upload.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StartApi {

	public static void register() {
		Backend.route("/api/ad.php", StartApi::ad);
		Backend.route("/attachs/ad/", StartApi::adImage);
		Backend.route("/api/event.php", StartApi::event);
		Backend.route("/api/zxfwtourl.php", r -> Reply.json(Backend.data.get("website")));
		Backend.route("/api/city_site.php", StartApi::cities);
		Backend.route("/api/update_coordinate.php", StartApi::coordinate);
		// the pages the site config names
		Backend.route("/m/", StartApi::page);
		Backend.route("/mall.html", StartApi::page);
	}

	// The current ad is the one with the highest code; its image is named <code>.png, the number
	// FileUtils.judgePath reads back from the cached file. No ad: 404 (the app then checks the login).
	// An ad stored without a type is answered without one.
	static Reply ad(Request r) {
		JsonObject ad = null;
		for (JsonElement e : Backend.list("ads")) {
			JsonObject a = e.getAsJsonObject();
			if (ad == null || a.get("code").getAsInt() > ad.get("code").getAsInt()) {
				ad = a;
			}
		}
		if (ad == null) {
			return Reply.status(404);
		}
		String code = ad.get("code").getAsString();
		JsonObject o = new JsonObject();
		o.addProperty("url", Backend.url("ad/" + code + ".png"));
		o.addProperty("code", code);
		if (ad.has("type")) {
			o.addProperty("type", ad.get("type").getAsInt());
		}
		return Reply.json(o);
	}

	// /attachs/ad/<code>.png painted in that ad's colour
	static Reply adImage(Request r) {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		for (JsonElement e : Backend.list("ads")) {
			JsonObject a = e.getAsJsonObject();
			if (name.equals(a.get("code").getAsString() + ".png")) {
				return Reply.bytes(Backend.png(a.get("color").getAsString(), 360, 640), "image/png");
			}
		}
		return Reply.status(404);
	}

	// Images: parallel lists url, content, title
	static Reply event(Request r) {
		JsonArray url = new JsonArray();
		JsonArray content = new JsonArray();
		JsonArray title = new JsonArray();
		for (JsonElement e : Backend.list("banners")) {
			JsonObject b = e.getAsJsonObject();
			url.add(Backend.url(b.get("image").getAsString()));
			content.add(b.get("content").getAsString());
			title.add(b.get("title").getAsString());
		}
		JsonObject o = new JsonObject();
		o.add("url", url);
		o.add("content", content);
		o.add("title", title);
		return Reply.json(o);
	}

	// CityList: code, message, data[{city_name, city_code, city_id}]
	static Reply cities(Request r) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("message", "成功");
		o.add("data", Backend.list("cities"));
		return Reply.json(o);
	}

	// keeps the user's last position (read by the nearby lists)
	static Reply coordinate(Request r) {
		JsonObject o = new JsonObject();
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null) {
			o.addProperty("code", -1);
			o.addProperty("message", "用户不存在");
			return Reply.json(o);
		}
		user.addProperty("lat", r.param("lat"));
		user.addProperty("lng", r.param("lng"));
		o.addProperty("code", 1);
		o.addProperty("message", "位置已更新");
		return Reply.json(o);
	}

	// A page of the site: its title, who is signed in (uid/uname/upass of the URL), the city, and the
	// links the app intercepts: tel:, the mall page, another page of the config.
	static Reply page(Request r) {
		JsonObject pages = Backend.data.getAsJsonObject("pages");
		if (pages == null || !pages.has(r.path)) {
			return Reply.status(404);
		}
		String title = pages.get(r.path).getAsString();
		JsonObject site = Backend.data.getAsJsonObject("website");
		JsonObject user = Backend.user(r.param("uid"));
		String who = "未登录";
		if (user != null && user.get("uname").getAsString().equals(r.param("uname"))
				&& user.get("passwd").getAsString().equals(r.param("upass"))) {
			who = "当前用户：" + user.get("realname").getAsString();
		}
		String city = "";
		for (JsonElement e : Backend.list("cities")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("city_id").getAsString().equals(r.param("cityid"))) {
				city = "<p>城市：" + c.get("city_name").getAsString() + "</p>\n";
			}
		}
		String index = site.get("index").getAsString();
		boolean onIndex = index.endsWith(r.path);
		String other = onIndex ? fill(site.get("yz_a0").getAsString(), r) : index;
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n"
				+ "<h1>" + title + "</h1>\n"
				+ "<p>这是「" + title + "」页面。</p>\n"
				+ "<p>" + who + "</p>\n"
				+ city
				+ "<p><a href=\"tel:" + Backend.data.get("service_phone").getAsString() + "\">客服电话</a></p>\n"
				+ "<p><a href=\"" + site.get("mall").getAsString() + "\">商城</a></p>\n"
				+ "<p><a href=\"" + other + "\">" + (onIndex ? "业主频道" : "首页") + "</a></p>\n"
				+ "</body></html>\n";
		return Reply.html(html);
	}

	// the placeholders the app fills, from this page's own query
	private static String fill(String url, Request r) {
		return url.replace("{uid}", value(r, "uid")).replace("{uname}", value(r, "uname"))
				.replace("{upass}", value(r, "upass")).replace("{ucityid}", value(r, "cityid"));
	}

	private static String value(Request r, String name) {
		return r.param(name) == null ? "" : r.param(name);
	}
}
