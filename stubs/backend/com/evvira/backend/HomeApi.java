// The owner home's endpoints of the PHP backend: services banner, version check (and its APK), search and its results page.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HomeApi {

	/** The search categories, by the index the app sends as type (0 = all). */
	static final String[] TYPES = { "综合", "工长", "商铺", "商品", "设计师", "装修案例", "在建工地", "装修知识", "工人" };

	public static void register() {
		Backend.route("/api/service.php", HomeApi::service);
		Backend.route("/attachs/service/", HomeApi::serviceImage);
		Backend.route("/api/version_no.php", HomeApi::version);
		Backend.route("/attachs/apk/", HomeApi::apk);
		Backend.route("/api/search.php", HomeApi::search);
		Backend.route("/m/search.html", HomeApi::results);
		Backend.route("/index.php", HomeApi::cart);
	}

	// Service: code = the banner set's number, url = its images, named <number>.png from code on
	// (the app keeps them and reads the number of a cached one back to decide on a new download)
	static Reply service(Request r) {
		JsonObject service = Backend.data.getAsJsonObject("service");
		JsonArray url = new JsonArray();
		for (String name : service.getAsJsonObject("images").keySet()) {
			url.add(Backend.url("service/" + name));
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", service.get("code").getAsString());
		o.add("url", url);
		return Reply.json(o);
	}

	// /attachs/service/<n>.png painted in that image's colour
	static Reply serviceImage(Request r) {
		String name = r.path.substring("/attachs/service/".length());
		JsonObject images = Backend.data.getAsJsonObject("service").getAsJsonObject("images");
		if (!images.has(name)) {
			return Reply.status(404);
		}
		return Reply.bytes(Backend.png(images.get(name).getAsString(), 720, 300), "image/png");
	}

	// the newest version: fileCode (versionCode), fileVersion, opened (0 silent, 1 optional, 2 forced), filePath
	static Reply version(Request r) {
		JsonObject v = Backend.data.getAsJsonObject("version");
		JsonObject o = new JsonObject();
		o.addProperty("fileCode", v.get("fileCode").getAsInt());
		o.addProperty("fileVersion", v.get("fileVersion").getAsString());
		o.addProperty("opened", v.get("opened").getAsInt());
		o.addProperty("filePath", Backend.url("apk/" + v.get("apk").getAsString()));
		return Reply.json(o);
	}

	// /attachs/apk/<apk>: a small package archive naming the app and the version
	static Reply apk(Request r) {
		JsonObject v = Backend.data.getAsJsonObject("version");
		if (!r.path.endsWith("/" + v.get("apk").getAsString())) {
			return Reply.status(404);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// Unlike a real APK, this archive holds only a plain-text manifest, with no compiled
			// code or signature, so Android will not install it.
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.evvira.decoration\" android:versionCode=\"" + v.get("fileCode").getAsInt()
					+ "\" android:versionName=\"" + v.get("fileVersion").getAsString() + "\" />\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return Reply.bytes(bytes.toByteArray(), Backend.contentType(r.path));
	}

	// type (0-8) and name: code 1 with the results page when something matches, else code -1
	static Reply search(Request r) {
		JsonObject o = new JsonObject();
		String name = r.param("name") == null ? "" : r.param("name").trim();
		int type = parseType(r.param("type"));
		if (name.isEmpty() || type < 0 || matches(type, name).isEmpty()) {
			o.addProperty("code", "-1");
			o.addProperty("message", "没有找到相关内容");
			return Reply.json(o);
		}
		o.addProperty("code", "1");
		o.addProperty("url", "https://app.homedeco.example/m/search.html?type=" + type + "&name="
				+ URLEncoder.encode(name, StandardCharsets.UTF_8));
		return Reply.json(o);
	}

	// the results page: each match with its category
	static Reply results(Request r) {
		String name = r.param("name") == null ? "" : r.param("name").trim();
		int type = parseType(r.param("type"));
		StringBuilder rows = new StringBuilder();
		for (String[] m : type < 0 || name.isEmpty() ? new ArrayList<String[]>() : matches(type, name)) {
			rows.append("<li>").append(m[0]).append("：").append(m[1]).append("</li>\n");
		}
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>搜索结果</title></head><body>\n"
				+ "<h1>搜索「" + name + "」</h1>\n<ul>\n" + rows + "</ul>\n</body></html>\n";
		return Reply.html(html);
	}

	// index.php?trade/cart.html&uid=&uname=&upass=: the cart page of the signed-in user (the mall keeps no orders here)
	static Reply cart(Request r) {
		if (!r.params().containsKey("trade/cart.html")) {
			return Reply.status(404);
		}
		JsonObject user = Backend.user(r.param("uid"));
		String who = "未登录";
		if (user != null && user.get("uname").getAsString().equals(r.param("uname"))
				&& user.get("passwd").getAsString().equals(r.param("upass"))) {
			who = "当前用户：" + user.get("realname").getAsString();
		}
		return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>购物车</title></head><body>\n"
				+ "<h1>购物车</h1>\n<p>" + who + "</p>\n<p>购物车是空的</p>\n</body></html>\n");
	}

	private static int parseType(String type) {
		try {
			int t = Integer.parseInt(type);
			return t >= 0 && t < TYPES.length ? t : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The stored records of that category (0 = all) whose name holds the query: {category, name} each. */
	static List<String[]> matches(int type, String name) {
		List<String[]> found = new ArrayList<>();
		// companies, shops, designers and workers are the users of those roles
		String[] roles = { null, "company", "shop", null, "designer", null, null, null, "gr" };
		for (JsonElement e : Backend.list("users")) {
			JsonObject u = e.getAsJsonObject();
			for (int t = 1; t < TYPES.length; t++) {
				if (u.get("from").getAsString().equals(roles[t]) && (type == 0 || type == t)
						&& (contains(u, "realname", name) || contains(u, "uname", name))) {
					found.add(new String[] { TYPES[t], u.get("realname").getAsString() });
				}
			}
		}
		// products, cases, sites and articles are kept under "search"
		String[] keys = { null, null, null, "products", null, "cases", "sites", "articles", null };
		for (Map.Entry<String, JsonElement> list : Backend.data.getAsJsonObject("search").entrySet()) {
			for (int t = 1; t < TYPES.length; t++) {
				if (list.getKey().equals(keys[t]) && (type == 0 || type == t)) {
					for (JsonElement e : list.getValue().getAsJsonArray()) {
						if (contains(e.getAsJsonObject(), "title", name)) {
							found.add(new String[] { TYPES[t], e.getAsJsonObject().get("title").getAsString() });
						}
					}
				}
			}
		}
		return found;
	}

	private static boolean contains(JsonObject o, String field, String name) {
		return o.has(field) && o.get(field).getAsString().contains(name);
	}
}
