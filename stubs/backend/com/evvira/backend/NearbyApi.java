// The nearby tab's endpoint of the PHP backend (surround.php), with the pages and avatars of the records it lists.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NearbyApi {

	/** How far a record may be from the posted position and still be near, in metres. */
	static final double RADIUS = 50000;
	private static final String HOST = "https://app.homedeco.example";

	public static void register() {
		Backend.route("/api/surround.php", NearbyApi::surround);
		Backend.route("/m/surround/", NearbyApi::page);
		Backend.route("/attachs/surround/", NearbyApi::face);
	}

	// from = company | designer | homesite | gr | shop: the records of that kind within RADIUS of lat/lng, nearest first,
	// each with its distance; records without coordinates come last. None, or an unknown kind: code 0.
	static Reply surround(Request r) {
		String kind = r.param("from");
		List<JsonObject> all = records(kind);
		double lat, lng;
		try {
			lat = Double.parseDouble(r.param("lat"));
			lng = Double.parseDouble(r.param("lng"));
		} catch (Exception e) {
			return empty("未能获取到您的位置");
		}
		if (all == null) {
			return empty("没有这类商家");
		}
		List<JsonObject> near = new ArrayList<>();
		for (JsonObject o : all) {
			JsonObject item = o.deepCopy();
			if (has(o, "lat") && has(o, "lng")) {
				double m = metres(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
				if (m > RADIUS) {
					continue;
				}
				item.addProperty("metres", m);
				item.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000));
			} else {
				item.addProperty("metres", Double.MAX_VALUE);
				item.addProperty("distance", "未知");
			}
			near.add(item);
		}
		if (near.isEmpty()) {
			return empty("附近暂无数据");
		}
		near.sort(Comparator.comparingDouble(o -> o.get("metres").getAsDouble()));
		JsonArray data = new JsonArray();
		for (JsonObject item : near) {
			item.remove("metres");
			data.add(item);
		}
		return Reply.ok(data);
	}

	// /m/surround/<kind>/<id>.html: the record's page
	static Reply page(Request r) {
		JsonObject o = find(r.path, ".html");
		if (o == null) {
			return Reply.status(404);
		}
		String name = has(o, "title") ? o.get("title").getAsString() : o.get("uname").getAsString();
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name
				+ "</title></head><body>\n<h1>" + name + "</h1>\n");
		for (String key : new String[] { "slogan", "home_name", "comname", "school", "contact", "addr", "phone" }) {
			if (has(o, key)) {
				html.append("<p>").append(o.get(key).getAsString()).append("</p>\n");
			}
		}
		return Reply.html(html.append("</body></html>\n").toString());
	}

	// /attachs/surround/<kind>/<id>.png: a record's avatar, one colour per kind
	static Reply face(Request r) {
		JsonObject o = find(r.path, ".png");
		if (o == null) {
			return Reply.status(404);
		}
		String kind = r.path.split("/")[3];
		String color = kind.equals("company") ? "58D68D" : kind.equals("designer") ? "5DADE2"
				: kind.equals("homesite") ? "F5B041" : kind.equals("gr") ? "EC7063" : "A569BD";
		return Reply.bytes(Backend.png(color, 80, 80), "image/png");
	}

	/**
	 * The records of a kind: the seeded ones under "nearby", then the users of that role (from) with a position, who
	 * show under their real name; each with its page (http) and avatar (face_80). Null for an unknown kind.
	 */
	static List<JsonObject> records(String kind) {
		JsonObject nearby = Backend.data.getAsJsonObject("nearby");
		if (kind == null || nearby == null || !nearby.has(kind)) {
			return null;
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : nearby.getAsJsonArray(kind)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			String id = o.remove("id").getAsString();
			o.addProperty("http", HOST + "/m/surround/" + kind + "/" + id + ".html");
			o.addProperty("face_80", Backend.url("surround/" + kind + "/" + id + ".png"));
			list.add(o);
		}
		for (JsonElement e : Backend.list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (!kind.equals(u.get("from").getAsString()) || !has(u, "lat") || !has(u, "lng")) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("uid", u.get("uid").getAsString());
			o.addProperty("uname", has(u, "realname") ? u.get("realname").getAsString() : u.get("uname").getAsString());
			if (has(u, "mobile")) {
				o.addProperty("phone", u.get("mobile").getAsString());
			}
			o.add("face_80", u.get("face_80"));
			o.addProperty("lat", u.get("lat").getAsString());
			o.addProperty("lng", u.get("lng").getAsString());
			o.addProperty("http", HOST + "/m/surround/" + kind + "/u" + u.get("uid").getAsString() + ".html");
			list.add(o);
		}
		return list;
	}

	// the record named by /<root>/surround/<kind>/<id><ext>
	private static JsonObject find(String path, String ext) {
		String[] parts = path.split("/");
		if (parts.length != 5 || !parts[4].endsWith(ext)) {
			return null;
		}
		List<JsonObject> list = records(parts[3]);
		String page = HOST + "/m/surround/" + parts[3] + "/" + parts[4].substring(0, parts[4].length() - ext.length()) + ".html";
		if (list != null) {
			for (JsonObject o : list) {
				if (o.get("http").getAsString().equals(page)) {
					return o;
				}
			}
		}
		return null;
	}

	private static Reply empty(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("message", message);
		o.add("data", new JsonArray());
		return Reply.json(o);
	}

	private static boolean has(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty();
	}

	/** Great-circle distance (haversine) in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
