// The owner-lead endpoints of the PHP backend: a company's newest unread lead, its lead list, and its reply to a lead.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Leads live under seed key "leads": the PushMessage.Data fields plus company_uid (whose lead it is) and
 * read (already announced by iccompanyownersend.php). Newest first is by send_id.
 */
public class LeadsApi {

	public static void register() {
		Backend.route("/api/iccompanyownersend.php", LeadsApi::send);
		Backend.route("/api/iccompanyownersendlist.php", LeadsApi::list);
		Backend.route("/api/iccompanyownerfeedback.php", LeadsApi::feedback);
	}

	// The newest unread lead of the company, marked read: {code:1,title,message}; none: code 0 (same fields).
	static Reply send(Request r) {
		JsonObject newest = null;
		for (JsonObject lead : leadsOf(r.param("uid"))) {
			if (!lead.get("read").getAsBoolean() && (newest == null || id(lead) > id(newest))) {
				newest = lead;
			}
		}
		if (newest == null) {
			JsonObject none = result(0, "没有新的业主信息");
			none.addProperty("title", "业主信息");
			return Reply.json(none);
		}
		newest.addProperty("read", true);
		JsonObject o = result(1, newest.get("realName").getAsString() + "（" + newest.get("mobile").getAsString() + "）："
				+ newest.get("sendInfo").getAsString());
		o.addProperty("title", "新的业主信息");
		return Reply.json(o);
	}

	// PushMessage: {code:1,message,data:[lead...]}, newest first; not a company user: code 0.
	static Reply list(Request r) {
		JsonObject user = Backend.user(r.param("uid"));
		if (user == null || !"company".equals(user.get("from").getAsString())) {
			return Reply.json(result(0, "不是装修公司用户"));
		}
		List<JsonObject> leads = leadsOf(r.param("uid"));
		leads.sort((a, b) -> Integer.compare(id(b), id(a)));
		JsonArray data = new JsonArray();
		for (JsonObject lead : leads) {
			JsonObject row = lead.deepCopy();
			row.remove("company_uid");
			row.remove("read");
			data.add(row);
		}
		JsonObject o = result(1, "成功");
		o.add("data", data);
		return Reply.json(o);
	}

	// The company's reply to one of its leads: isFeedBack 1..3 and the text, kept with the lead.
	static Reply feedback(Request r) {
		String kind = r.param("isFeedBack");
		if (kind == null || !kind.matches("[123]")) {
			return Reply.json(result(0, "请选择反馈类型"));
		}
		for (JsonObject lead : leadsOf(r.param("uid"))) {
			if (lead.get("send_id").getAsString().equals(r.param("send_id"))) {
				lead.addProperty("isFeedBack", kind);
				lead.addProperty("feedBack", r.param("feedBack") == null ? "" : r.param("feedBack"));
				lead.addProperty("feedBackDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				return Reply.json(result(1, "反馈成功"));
			}
		}
		return Reply.json(result(0, "业主信息不存在"));
	}

	private static List<JsonObject> leadsOf(String uid) {
		List<JsonObject> leads = new ArrayList<>();
		for (JsonElement e : Backend.list("leads")) {
			JsonObject lead = e.getAsJsonObject();
			if (lead.get("company_uid").getAsString().equals(uid)) {
				leads.add(lead);
			}
		}
		return leads;
	}

	private static int id(JsonObject lead) {
		return lead.get("send_id").getAsInt();
	}

	private static JsonObject result(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}
}
