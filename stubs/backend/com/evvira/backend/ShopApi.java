// The materials shop's endpoints of the PHP backend: shop profile, product categories, publishing and listing products.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopApi {

	public static void register() {
		Backend.route("/api/shop_shop_modi.php", ShopApi::shop);
		Backend.route("/api/shop_vcate.php", ShopApi::categories);
		Backend.route("/api/shop_product_issue.php", ShopApi::issue);
		Backend.route("/api/shop_product_list.php", ShopApi::products);
		Backend.route("/api/shop_product_view.php", ShopApi::view);
	}

	// Without title: code 2 and the shop's fields in data[0]. With title: saves them (logo from upfile1 when sent).
	static Reply shop(Request r) {
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null) {
			return message(-1, "用户不存在");
		}
		JsonObject shop = shopOf(user.get("uid").getAsString());
		if (r.param("title") == null) {
			if (shop == null) {
				return message(0, "还没有店铺信息");
			}
			JsonArray data = new JsonArray();
			JsonObject s = shop.deepCopy();
			s.remove("uid");
			data.add(s);
			JsonObject o = new JsonObject();
			o.addProperty("code", 2);
			o.addProperty("message", "成功");
			o.add("data", data);
			return Reply.json(o);
		}
		if (r.param("title").trim().isEmpty()) {
			return message(-1, "店铺名称不能为空");
		}
		if (shop == null) {
			shop = new JsonObject();
			shop.addProperty("shop_id", nextId("shop_profiles", "shop_id"));
			shop.addProperty("uid", user.get("uid").getAsString());
			shop.addProperty("logo", "");
			Backend.list("shop_profiles").add(shop);
		}
		shop.addProperty("title", r.param("title"));
		for (String field : new String[] { "contact", "phone", "addr", "info" }) {
			shop.addProperty(field, r.param(field) == null ? "" : r.param(field));
		}
		Request.Upload logo = r.file("upfile1");
		if (logo != null) {
			shop.addProperty("logo", Backend.saveFile(logo.bytes, logo.name));
		}
		return message(1, "店铺信息已保存");
	}

	// The shop's categories: data[{vcat_id, title}]
	static Reply categories(Request r) {
		if (Backend.user(r.param("uid")) == null) {
			return message(-1, "用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : Backend.list("shop_vcates")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsString().equals(r.param("uid"))) {
				JsonObject item = new JsonObject();
				item.addProperty("vcat_id", c.get("vcat_id").getAsInt());
				item.addProperty("title", c.get("title").getAsString());
				data.add(item);
			}
		}
		return Reply.ok(data);
	}

	// A new product of the shop, unaudited and not on sale; photos upfile1..upfile<imgNums>.
	static Reply issue(Request r) {
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null || !user.has("from") || !"shop".equals(user.get("from").getAsString())) {
			return message(-1, "只有建材商可以发布商品");
		}
		String title = r.param("title") == null ? "" : r.param("title").trim();
		String price = r.param("market_price") == null ? "" : r.param("market_price").trim();
		if (title.isEmpty()) {
			return message(-1, "商品名称不能为空");
		}
		if (price.isEmpty()) {
			return message(-1, "商品价格不能为空");
		}
		int vcat = 0;
		try {
			vcat = Integer.parseInt(r.param("vcat_id"));
		} catch (Exception none) {
		}
		JsonArray photos = new JsonArray();
		int n = 0;
		try {
			n = Integer.parseInt(r.param("imgNums"));
		} catch (Exception none) {
		}
		for (int i = 1; i <= n; i++) {
			Request.Upload f = r.file("upfile" + i);
			if (f != null) {
				photos.add(Backend.saveFile(f.bytes, f.name));
			}
		}
		JsonObject p = new JsonObject();
		p.addProperty("product_id", String.valueOf(nextId("shop_products", "product_id")));
		p.addProperty("uid", user.get("uid").getAsString());
		p.addProperty("title", title);
		p.addProperty("vcat_id", category(user.get("uid").getAsString(), vcat) == null ? 0 : vcat);
		p.addProperty("market_price", price);
		p.addProperty("danwei", r.param("danwei") == null ? "" : r.param("danwei"));
		p.addProperty("info", r.param("info") == null ? "" : r.param("info"));
		p.add("photos", photos);
		p.addProperty("audit", 0);
		p.addProperty("onsale", 0);
		Backend.list("shop_products").add(p);
		return message(1, "发布成功，等待审核");
	}

	// The shop's products with that audit state ("1" approved, "0" waiting), of category vcat_id ("" = all), titles containing keys.
	static Reply products(Request r) {
		String uid = r.param("uid");
		if (Backend.user(uid) == null) {
			return message(-1, "用户不存在");
		}
		String audit = r.param("audit") == null ? "1" : r.param("audit");
		String vcat = r.param("vcat_id") == null ? "" : r.param("vcat_id");
		String keys = r.param("keys") == null ? "" : r.param("keys").trim();
		JsonArray data = new JsonArray();
		for (JsonElement e : Backend.list("shop_products")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("uid").getAsString().equals(uid) && p.get("audit").getAsString().equals(audit)
					&& (vcat.isEmpty() || p.get("vcat_id").getAsString().equals(vcat))
					&& p.get("title").getAsString().contains(keys)) {
				data.add(row(p));
			}
		}
		return Reply.ok(data);
	}

	// One product of the shop with all its fields and photos.
	static Reply view(Request r) {
		for (JsonElement e : Backend.list("shop_products")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("product_id").getAsString().equals(r.param("product_id")) && p.get("uid").getAsString().equals(r.param("uid"))) {
				JsonObject data = row(p);
				data.addProperty("info", p.get("info").getAsString());
				data.add("photos", p.get("photos").deepCopy());
				data.addProperty("audit", p.get("audit").getAsInt());
				return Reply.ok(data);
			}
		}
		return message(-1, "商品不存在");
	}

	// GoodInfo: product_id, title, vcat_title, onsale, price, danwei, photo ("" without photos)
	private static JsonObject row(JsonObject p) {
		JsonObject c = category(p.get("uid").getAsString(), p.get("vcat_id").getAsInt());
		JsonArray photos = p.getAsJsonArray("photos");
		JsonObject o = new JsonObject();
		o.addProperty("product_id", p.get("product_id").getAsString());
		o.addProperty("title", p.get("title").getAsString());
		o.addProperty("vcat_title", c == null ? "" : c.get("title").getAsString());
		o.addProperty("onsale", p.get("onsale").getAsInt());
		o.addProperty("price", p.get("market_price").getAsString());
		o.addProperty("danwei", p.get("danwei").getAsString());
		o.addProperty("photo", photos.size() > 0 ? photos.get(0).getAsString() : "");
		return o;
	}

	private static JsonObject shopOf(String uid) {
		for (JsonElement e : Backend.list("shop_profiles")) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject category(String uid, int vcatId) {
		for (JsonElement e : Backend.list("shop_vcates")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsString().equals(uid) && c.get("vcat_id").getAsInt() == vcatId) {
				return c;
			}
		}
		return null;
	}

	private static int nextId(String key, String field) {
		int max = 0;
		for (JsonElement e : Backend.list(key)) {
			max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
		}
		return max + 1;
	}

	private static Reply message(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return Reply.json(o);
	}
}
