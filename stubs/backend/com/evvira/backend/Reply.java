// A reply of the backend stand-in: status, content type and body.
package com.evvira.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int code;
	final String type;
	final byte[] body;

	private Reply(int code, String type, byte[] body) {
		this.code = code;
		this.type = type;
		this.body = body;
	}

	/** 200 with the object as JSON (a JsonElement as it is, anything else through Gson). */
	public static Reply json(Object o) {
		String s = o instanceof JsonElement ? GSON.toJson((JsonElement) o) : GSON.toJson(o);
		return new Reply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** The usual success: {"code":1,"message":"成功","data":data}. */
	public static Reply ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("message", "成功");
		o.add("data", data);
		return json(o);
	}

	public static Reply bytes(byte[] bytes, String contentType) {
		return new Reply(200, contentType, bytes);
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** That status with an empty body. */
	public static Reply status(int code) {
		return new Reply(code, null, new byte[0]);
	}
}
