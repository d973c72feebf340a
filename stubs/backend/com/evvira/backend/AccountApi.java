// The account endpoints of the PHP backend (register, log in, phone code, QQ/WeChat identities, password) and WeChat's own sign-in API.
package com.evvira.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

/**
 * State in {@link Backend#data}: "users"; "oauth" [{open_id, type, uid}] links a third-party identity to a user;
 * "sms" {mobile: code} holds the codes verification.php made (the SMS itself is not sent); "weixin" {appid, secret,
 * accounts [{code, openid, nickname, headimgurl}], tokens {access_token: openid}} answers api.weixin.qq.com.
 * A user made from a third-party identity or a phone number gets a made-up password ("auto_passwd"), which
 * get_passwd.php hands back until the user changes it.
 */
public class AccountApi {

	/** The User fields a login reply carries. */
	private static final String[] USER_FIELDS = { "uid", "uname", "passwd", "realname", "mobile", "mail", "face_80", "from",
			"Y", "M", "D", "city_id", "gold" };
	private static final Random RANDOM = new Random();

	public static void register() {
		Backend.route("/api/register.php", AccountApi::registerUser);
		Backend.route("/api/login.php", AccountApi::login);
		Backend.route("/api/verification.php", AccountApi::verification);
		Backend.route("/api/mobilesign.php", AccountApi::mobileSign);
		Backend.route("/api/login-weixin.php", AccountApi::identityKnown);
		Backend.route("/api/login_other.php", AccountApi::loginOther);
		Backend.route("/api/login-wx.php", AccountApi::bindByName);
		Backend.route("/api/contact_uname.php", AccountApi::bindCurrent);
		Backend.route("/api/passwd_edit.php", AccountApi::passwdEdit);
		Backend.route("/api/get_passwd.php", AccountApi::getPasswd);
		Backend.route("/sns/oauth2/access_token", AccountApi::wxToken);
		Backend.route("/sns/userinfo", AccountApi::wxUserInfo);
	}

	// username, passwd, mail -> {code, uid, message}; a taken name is refused
	static Reply registerUser(Request r) {
		String name = value(r, "username");
		String passwd = value(r, "passwd");
		if (name.isEmpty() || passwd.isEmpty()) {
			return reply(-1, "用户名和密码不能为空");
		}
		if (byName(name) != null) {
			return reply(0, "用户名已被注册");
		}
		JsonObject user = newMember(name, passwd);
		user.addProperty("mail", value(r, "mail"));
		JsonObject o = result(1, "注册成功");
		o.addProperty("uid", user.get("uid").getAsString());
		return Reply.json(o);
	}

	// username, passwd -> {code, data: User, message}
	static Reply login(Request r) {
		JsonObject user = byName(value(r, "username"));
		if (user == null || !user.get("passwd").getAsString().equals(value(r, "passwd"))) {
			return reply("0", "用户名或密码错误");
		}
		return loggedIn("1", user);
	}

	// mobile -> makes a 6-digit code and keeps it under sms/<mobile>
	static Reply verification(Request r) {
		String mobile = value(r, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return reply("0", "手机号格式不正确");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms().addProperty(mobile, code);
		return reply("1", "验证码已发送");
	}

	// mobile, passwd (the code) -> the user with that mobile, made on first use
	static Reply mobileSign(Request r) {
		String mobile = value(r, "mobile");
		JsonElement code = sms().get(mobile);
		if (code == null || !code.getAsString().equals(value(r, "passwd"))) {
			return reply("0", "验证码错误");
		}
		sms().remove(mobile);
		JsonObject user = null;
		for (JsonElement e : Backend.list("users")) {
			if (mobile.equals(string(e.getAsJsonObject(), "mobile"))) {
				user = e.getAsJsonObject();
				break;
			}
		}
		if (user == null) {
			user = newMember(mobile, madePasswd());
			user.addProperty("mobile", mobile);
			user.addProperty("auto_passwd", true);
		}
		return loggedIn("1", user);
	}

	// open_id, type -> {code: -1} when the identity is linked to a user, {code: 1} when it is new
	static Reply identityKnown(Request r) {
		JsonObject o = new JsonObject();
		o.addProperty("code", link(value(r, "open_id"), value(r, "type")) != null ? -1 : 1);
		return Reply.json(o);
	}

	// open_id, type, nickname, photo -> the linked user: code 2 with a site account, 3 without one yet;
	// a new identity becomes a new member without a site account (code 1)
	static Reply loginOther(Request r) {
		String openId = value(r, "open_id");
		if (openId.isEmpty()) {
			return reply("-3", "数据错误");
		}
		JsonObject link = link(openId, value(r, "type"));
		if (link != null) {
			JsonObject user = Backend.user(link.get("uid").getAsString());
			return loggedIn(string(user, "uname").isEmpty() ? "3" : "2", user);
		}
		JsonObject user = newMember("", madePasswd());
		user.addProperty("realname", value(r, "nickname"));
		user.addProperty("face_80", value(r, "photo"));
		user.addProperty("auto_passwd", true);
		addLink(openId, value(r, "type"), user);
		return loggedIn("1", user);
	}

	// open_id, type, name, passwd -> links the identity to that account: 1 done, 0 wrong name or password, -3 no identity
	static Reply bindByName(Request r) {
		String openId = value(r, "open_id");
		if (openId.isEmpty()) {
			return code(-3);
		}
		JsonObject user = byName(value(r, "name"));
		if (user == null || !user.get("passwd").getAsString().equals(value(r, "passwd"))) {
			return code(0);
		}
		JsonObject link = link(openId, value(r, "type"));
		if (link == null) {
			addLink(openId, value(r, "type"), user);
		} else {
			link.addProperty("uid", user.get("uid").getAsString());
		}
		return code(1);
	}

	// uid, uname, passwd (MD5 hex) -> the identities of the signed-in user uid move to the account uname
	static Reply bindCurrent(Request r) {
		JsonObject account = byName(value(r, "uname"));
		if (account == null || !md5(account.get("passwd").getAsString()).equals(value(r, "passwd"))) {
			return reply(0, "账号或密码错误");
		}
		int moved = 0;
		for (JsonElement e : Backend.list("oauth")) {
			JsonObject link = e.getAsJsonObject();
			if (link.get("uid").getAsString().equals(value(r, "uid"))) {
				link.addProperty("uid", account.get("uid").getAsString());
				moved++;
			}
		}
		if (moved == 0) {
			return reply(-1, "没有可绑定的第三方账号");
		}
		return reply(1, "绑定成功");
	}

	// uid, old_passwd, new_passwd
	static Reply passwdEdit(Request r) {
		JsonObject user = Backend.user(value(r, "uid"));
		if (user == null) {
			return reply(0, "用户不存在");
		}
		if (!user.get("passwd").getAsString().equals(value(r, "old_passwd"))) {
			return reply(0, "原密码错误");
		}
		if (value(r, "new_passwd").isEmpty()) {
			return reply(-1, "新密码不能为空");
		}
		user.addProperty("passwd", value(r, "new_passwd"));
		user.remove("auto_passwd");
		return reply(1, "修改成功");
	}

	// uid -> {code: 1, passwd} for a made-up password, {code: 1} otherwise
	static Reply getPasswd(Request r) {
		JsonObject user = Backend.user(value(r, "uid"));
		if (user == null) {
			return reply(0, "用户不存在");
		}
		JsonObject o = result(1, "成功");
		if (user.has("auto_passwd")) {
			o.addProperty("passwd", user.get("passwd").getAsString());
		}
		return Reply.json(o);
	}

	// WeChat: appid, secret, code -> {access_token, openid} or {errcode, errmsg}
	static Reply wxToken(Request r) {
		JsonObject wx = Backend.data.getAsJsonObject("weixin");
		if (!wx.get("appid").getAsString().equals(value(r, "appid"))) {
			return wxError(40013, "invalid appid");
		}
		if (!wx.get("secret").getAsString().equals(value(r, "secret"))) {
			return wxError(40125, "invalid appsecret");
		}
		for (JsonElement e : wx.getAsJsonArray("accounts")) {
			JsonObject account = e.getAsJsonObject();
			if (account.get("code").getAsString().equals(value(r, "code"))) {
				String token = "wxtoken" + Long.toHexString(RANDOM.nextLong());
				// A matching code gives a new token on every call, unlike WeChat, where a code
				// works only once. grant_type is not checked either, though WeChat requires
				// authorization_code.
				tokens(wx).addProperty(token, account.get("openid").getAsString());
				JsonObject o = new JsonObject();
				o.addProperty("access_token", token);
				// The reply carries no refresh_token, which WeChat's own reply includes.
				o.addProperty("expires_in", 7200);
				o.addProperty("openid", account.get("openid").getAsString());
				o.addProperty("scope", "snsapi_userinfo");
				return Reply.json(o);
			}
		}
		return wxError(40029, "invalid code");
	}

	// WeChat: access_token, openid -> {openid, nickname, headimgurl} or {errcode, errmsg}
	static Reply wxUserInfo(Request r) {
		JsonObject wx = Backend.data.getAsJsonObject("weixin");
		JsonElement openId = tokens(wx).get(value(r, "access_token"));
		if (openId == null || !openId.getAsString().equals(value(r, "openid"))) {
			return wxError(40001, "invalid credential");
		}
		for (JsonElement e : wx.getAsJsonArray("accounts")) {
			JsonObject account = e.getAsJsonObject();
			if (account.get("openid").getAsString().equals(openId.getAsString())) {
				// Only openid, nickname and headimgurl are returned. WeChat's user info also
				// carries sex, province, city, country and privilege.
				JsonObject o = new JsonObject();
				o.addProperty("openid", openId.getAsString());
				o.addProperty("nickname", account.get("nickname").getAsString());
				o.addProperty("headimgurl", account.get("headimgurl").getAsString());
				return Reply.json(o);
			}
		}
		return wxError(40003, "invalid openid");
	}

	private static JsonObject byName(String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (JsonElement e : Backend.list("users")) {
			if (name.equals(string(e.getAsJsonObject(), "uname"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject newMember(String name, String passwd) {
		int uid = 0;
		for (JsonElement e : Backend.list("users")) {
			uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
		}
		JsonObject user = new JsonObject();
		user.addProperty("uid", String.valueOf(uid + 1));
		user.addProperty("uname", name);
		user.addProperty("passwd", passwd);
		user.addProperty("realname", "");
		user.addProperty("mobile", "");
		user.addProperty("mail", "");
		user.addProperty("face_80", "");
		user.addProperty("from", "member");
		user.addProperty("Y", "0");
		user.addProperty("M", "0");
		user.addProperty("D", "0");
		user.addProperty("city_id", "1");
		user.addProperty("gold", "0");
		Backend.list("users").add(user);
		return user;
	}

	private static JsonObject link(String openId, String type) {
		for (JsonElement e : Backend.list("oauth")) {
			JsonObject link = e.getAsJsonObject();
			if (link.get("open_id").getAsString().equals(openId) && link.get("type").getAsString().equals(type)) {
				return link;
			}
		}
		return null;
	}

	private static void addLink(String openId, String type, JsonObject user) {
		JsonObject link = new JsonObject();
		link.addProperty("open_id", openId);
		link.addProperty("type", type);
		link.addProperty("uid", user.get("uid").getAsString());
		Backend.list("oauth").add(link);
	}

	private static JsonObject sms() {
		if (!Backend.data.has("sms")) {
			Backend.data.add("sms", new JsonObject());
		}
		return Backend.data.getAsJsonObject("sms");
	}

	private static JsonObject tokens(JsonObject wx) {
		if (!wx.has("tokens")) {
			wx.add("tokens", new JsonObject());
		}
		return wx.getAsJsonObject("tokens");
	}

	private static Reply loggedIn(String code, JsonObject user) {
		JsonObject data = new JsonObject();
		for (String f : USER_FIELDS) {
			if (user.has(f)) {
				data.add(f, user.get(f));
			}
		}
		JsonObject o = result(code, "登录成功");
		o.add("data", data);
		return Reply.json(o);
	}

	private static JsonObject result(Object code, String message) {
		JsonObject o = new JsonObject();
		if (code instanceof Number) {
			o.addProperty("code", (Number) code);
		} else {
			o.addProperty("code", (String) code);
		}
		o.addProperty("message", message);
		return o;
	}

	private static Reply reply(Object code, String message) {
		return Reply.json(result(code, message));
	}

	private static Reply code(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return Reply.json(o);
	}

	private static Reply wxError(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return Reply.json(o);
	}

	private static String madePasswd() {
		return String.format("%08d", RANDOM.nextInt(100000000));
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String value(Request r, String name) {
		return r.param(name) == null ? "" : r.param(name);
	}
}
