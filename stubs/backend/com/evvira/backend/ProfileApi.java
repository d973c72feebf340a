// The profile endpoints of the PHP backend (profile edit, head upload, feedback, about) and the third-party region lists.
package com.evvira.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class ProfileApi {

	private static final String[] FIELDS = { "realname", "mobile", "mail", "Y", "M", "D", "city_id" };
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static void register() {
		Backend.route("/api/edit_self.php", ProfileApi::editSelf);
		Backend.route("/api/head_upload.php", ProfileApi::headUpload);
		Backend.route("/api/advice.php", ProfileApi::advice);
		Backend.route("/api/about.php", ProfileApi::about);
		Backend.route("/apidiqu2/api.asp", ProfileApi::regions);
	}

	// saves the profile fields sent (a malformed mobile or mail is refused) and answers the profile
	static Reply editSelf(Request r) {
		JsonObject o = new JsonObject();
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null) {
			return message(o, -1, "用户不存在");
		}
		if (r.param("mobile") != null && !MOBILE.matcher(r.param("mobile")).matches()) {
			return message(o, 0, "手机号码格式不正确");
		}
		if (r.param("mail") != null && !MAIL.matcher(r.param("mail")).matches()) {
			return message(o, 0, "邮箱格式不正确");
		}
		JsonObject profile = new JsonObject();
		for (String f : FIELDS) {
			if (r.param(f) != null) {
				user.addProperty(f, r.param(f));
			}
			if (user.has(f)) {
				profile.add(f, user.get(f));
			}
		}
		o.add("data", profile);
		return message(o, 1, "资料保存成功");
	}

	// multipart uid + upfile: keeps the image, which face_80 then names
	static Reply headUpload(Request r) {
		JsonObject o = new JsonObject();
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null) {
			return message(o, -1, "用户不存在");
		}
		Request.Upload file = r.file("upfile");
		if (file == null || file.bytes.length == 0) {
			return message(o, 0, "请选择图片");
		}
		String url = Backend.saveFile(file.bytes, file.name);
		user.addProperty("face_80", url);
		o.addProperty("face_80", url);
		return message(o, 1, "头像上传成功");
	}

	// keeps the feedback; code is a string, as the screen compares it
	static Reply advice(Request r) {
		JsonObject o = new JsonObject();
		String content = r.param("content");
		if (content == null || content.trim().isEmpty()) {
			o.addProperty("code", "0");
			o.addProperty("message", "请填写反馈内容");
			return Reply.json(o);
		}
		JsonObject a = new JsonObject();
		a.addProperty("type", r.param("type"));
		a.addProperty("content", content);
		a.addProperty("phone", r.param("phone"));
		Backend.list("advices").add(a);
		o.addProperty("code", "1");
		o.addProperty("message", "感谢您的反馈");
		return Reply.json(o);
	}

	// the service phone and the about-us page; all four keys always
	static Reply about(Request r) {
		JsonObject about = Backend.data.getAsJsonObject("about");
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("message", "成功");
		o.addProperty("data", about.get("url").getAsString());
		o.addProperty("phone", Backend.data.get("service_phone").getAsString());
		return Reply.json(o);
	}

	// ?id= : the provinces; ?id=<code>: the cities or districts under it, as callback({"list":{"wjr1":{..},..}})
	static Reply regions(Request r) {
		String id = r.param("id") == null ? "" : r.param("id");
		JsonObject list = new JsonObject();
		for (JsonElement e : Backend.list("regions")) {
			JsonObject region = e.getAsJsonObject();
			if (!region.get("shangji").getAsString().equals(id)) {
				continue;
			}
			int children = 0;
			for (JsonElement c : Backend.list("regions")) {
				if (c.getAsJsonObject().get("shangji").getAsString().equals(region.get("daima").getAsString())) {
					children++;
				}
			}
			JsonObject item = new JsonObject();
			item.add("dengji", region.get("dengji"));
			item.add("diming", region.get("diming"));
			item.add("daima", region.get("daima"));
			item.addProperty("zidi", String.valueOf(children));
			list.add("wjr" + (list.size() + 1), item);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return Reply.bytes(("callback(" + o + ")").getBytes(StandardCharsets.UTF_8), "application/javascript; charset=UTF-8");
	}

	private static Reply message(JsonObject o, int code, String message) {
		o.addProperty("code", code);
		o.addProperty("message", message);
		return Reply.json(o);
	}
}
