// The site diaries and the decoration guarantee (装修保) endpoints of the PHP backend.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Diaries ("diaries"): one per owner's site, each with its entries grouped by stage (status 1..8).
 * Guarantees ("guarantees"): status = the number of finished stages (0..8); "steps" holds one record per
 * stage reached, the last one being the current stage: the company asks for acceptance (company_status 1),
 * the owner accepts (yezhu_status 1) and the guarantee moves on to the next stage.
 */
public class DiaryApi {

	/** The eight stages, shared by diaries and guarantees (status 1..8). */
	static final String[] STAGES = { "发布需求", "确认工长", "合同签订", "水电验收", "泥木验收", "油漆验收", "竣工后30天", "交易结束" };
	static final int MAX_PICS = 9;

	public static void register() {
		Backend.route("/api/diary_list.php", DiaryApi::diaryList);
		Backend.route("/api/diary_add.php", DiaryApi::diaryAdd);
		Backend.route("/api/diary_article_add.php", DiaryApi::articleAdd);
		Backend.route("/api/diary_view.php", DiaryApi::diaryView);
		Backend.route("/api/zxb_list.php", DiaryApi::zxbList);
		Backend.route("/api/zxb_step.php", DiaryApi::zxbStep);
		Backend.route("/api/zxb_step_view.php", DiaryApi::zxbStepView);
		Backend.route("/api/zxb_upload.php", DiaryApi::zxbUpload);
	}

	// ---- diaries

	// the owner's diaries, newest first; none: code 0 with the message the empty view shows
	static Reply diaryList(Request r) {
		if (Backend.user(r.param("uid")) == null) {
			return Reply.json(result(-1, "用户不存在"));
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : Backend.list("diaries")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("uid").getAsString().equals(r.param("uid"))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "diary_id", "title", "home_name", "company_name", "thumb" }) {
					item.add(key, d.get(key));
				}
				item.addProperty("statusName", STAGES[d.get("status").getAsInt() - 1]);
				data.add(item);
			}
		}
		JsonArray newestFirst = new JsonArray();
		for (int i = data.size() - 1; i >= 0; i--) {
			newestFirst.add(data.get(i));
		}
		JsonObject o = result(data.size() > 0 ? 1 : 0, data.size() > 0 ? "共" + data.size() + "篇日记" : "还没有日记，点右上角创建一篇吧");
		o.add("data", newestFirst);
		return Reply.json(o);
	}

	// uid alone: the room types and ways offered; with diary_id "0": a new diary (optional cover upfile1)
	static Reply diaryAdd(Request r) {
		JsonObject user = Backend.user(r.param("uid"));
		if (r.param("diary_id") == null) {
			JsonObject o = new JsonObject();
			o.add("type", Backend.list("diary_types"));
			o.add("way", Backend.list("diary_ways"));
			return Reply.json(o);
		}
		if (user == null) {
			return Reply.json(result(-1, "用户不存在"));
		}
		String title = trim(r.param("title"));
		if (title.isEmpty()) {
			return Reply.json(result(0, "请填写日记标题"));
		}
		if (!named(Backend.list("diary_types"), r.param("type_id"))) {
			return Reply.json(result(0, "请选择空间户型"));
		}
		if (!named(Backend.list("diary_ways"), r.param("way_id"))) {
			return Reply.json(result(0, "请选择装修方式"));
		}
		JsonObject d = new JsonObject();
		d.addProperty("diary_id", String.valueOf(nextId(Backend.list("diaries"), "diary_id")));
		d.addProperty("uid", user.get("uid").getAsString());
		d.addProperty("title", title);
		d.addProperty("type_id", r.param("type_id"));
		d.addProperty("way_id", r.param("way_id"));
		d.addProperty("total_price", trim(r.param("total_price")));
		d.addProperty("start_date", trim(r.param("start_date")));
		d.addProperty("end_date", trim(r.param("end_date")));
		// the house and the company come from the owner's guarantee, when there is one
		JsonObject g = guaranteeOf(user.get("uid").getAsString());
		d.addProperty("home_name", g == null ? "" : g.get("home_name").getAsString());
		d.addProperty("company_name", g == null ? "" : Backend.user(g.get("company_id").getAsString()).get("realname").getAsString());
		d.addProperty("status", 1);
		Request.Upload cover = r.file("upfile1");
		d.addProperty("thumb", cover == null ? "" : Backend.saveFile(cover.bytes, cover.name));
		d.addProperty("dateline", now());
		d.add("entries", new JsonArray());
		Backend.list("diaries").add(d);
		return Reply.json(result(1, "日记创建成功"));
	}

	// uid alone: the stage names; otherwise a new entry: diary_id, status (stage name), contents, upfile1..9
	static Reply articleAdd(Request r) {
		if (r.param("diary_id") == null) {
			JsonArray names = new JsonArray();
			for (String s : STAGES) {
				names.add(s);
			}
			return Reply.json(names);
		}
		JsonObject d = diary(r.param("uid"), r.param("diary_id"));
		if (d == null) {
			return Reply.json(result(-1, "日记不存在"));
		}
		int stage = stage(r.param("status"));
		if (stage == 0) {
			return Reply.json(result(0, "请选择当前进度"));
		}
		String content = trim(r.param("contents"));
		if (content.isEmpty()) {
			return Reply.json(result(0, "说点什么吧"));
		}
		JsonArray pics = new JsonArray();
		for (int i = 1; i <= MAX_PICS; i++) {
			Request.Upload f = r.file("upfile" + i);
			if (f != null) {
				pics.add(Backend.saveFile(f.bytes, f.name));
			}
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("status", String.valueOf(stage));
		entry.addProperty("stepName", STAGES[stage - 1]);
		entry.addProperty("content", content);
		entry.addProperty("dateline", now());
		entry.add("pic", pics);
		d.getAsJsonArray("entries").add(entry);
		d.addProperty("status", stage);
		if (d.get("thumb").getAsString().isEmpty() && pics.size() > 0) {
			d.add("thumb", pics.get(0));
		}
		return Reply.json(result(1, "日记发表成功"));
	}

	// the diary and its entries of one stage
	static Reply diaryView(Request r) {
		JsonObject d = diary(r.param("uid"), r.param("diary_id"));
		if (d == null) {
			return Reply.json(result(-1, "日记不存在"));
		}
		JsonArray detail = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("entries")) {
			if (e.getAsJsonObject().get("status").getAsString().equals(r.param("status"))) {
				detail.add(e);
			}
		}
		if (detail.size() == 0) {
			return Reply.json(result(0, "这个阶段还没有日记"));
		}
		JsonObject diary = new JsonObject();
		for (String key : new String[] { "diary_id", "title", "home_name", "company_name", "thumb" }) {
			diary.add(key, d.get(key));
		}
		diary.addProperty("statusName", STAGES[d.get("status").getAsInt() - 1]);
		JsonObject o = result(1, "成功");
		o.add("diary", diary);
		o.add("detail", detail);
		return Reply.json(o);
	}

	// ---- guarantees

	// the guarantees of an owner (member) or of a company; none: code 0 with the empty view's message
	static Reply zxbList(Request r) {
		String uid = r.param("uid");
		String side = "member".equals(r.param("from")) ? "uid" : "company".equals(r.param("from")) ? "company_id" : null;
		JsonArray data = new JsonArray();
		for (JsonElement e : Backend.list("guarantees")) {
			JsonObject g = e.getAsJsonObject();
			if (side != null && g.get(side).getAsString().equals(uid)) {
				JsonObject item = new JsonObject();
				item.addProperty("zxb_id", g.get("zxb_id").getAsString());
				item.addProperty("status", g.get("status").getAsString());
				item.addProperty("home_name", g.get("home_name").getAsString());
				item.addProperty("yezhu_name", Backend.user(g.get("uid").getAsString()).get("realname").getAsString());
				item.addProperty("company_name", Backend.user(g.get("company_id").getAsString()).get("realname").getAsString());
				data.add(item);
			}
		}
		JsonObject o = result(data.size() > 0 ? 1 : 0, data.size() > 0 ? "共" + data.size() + "个装修保" : "还没有装修保");
		o.add("data", data);
		return Reply.json(o);
	}

	// data.status {status, zxb_id} and data.step, the record of the current stage (the last one when finished)
	static Reply zxbStep(Request r) {
		JsonObject g = guarantee(r.param("zxb_id"));
		if (g == null) {
			return Reply.json(result(-1, "装修保不存在"));
		}
		JsonObject status = new JsonObject();
		status.addProperty("status", g.get("status").getAsInt());
		status.addProperty("zxb_id", g.get("zxb_id").getAsString());
		JsonObject rec = current(g);
		JsonObject step = new JsonObject();
		step.addProperty("step_id", g.get("zxb_id").getAsString() + "-" + rec.get("step").getAsString());
		step.addProperty("zxb_id", g.get("zxb_id").getAsString());
		step.addProperty("uid", g.get("uid").getAsString());
		step.addProperty("company_id", g.get("company_id").getAsString());
		step.addProperty("step", rec.get("step").getAsString());
		step.addProperty("yezhu_status", rec.get("yezhu_status").getAsInt());
		step.addProperty("company_status", rec.get("company_status").getAsInt());
		step.addProperty("status", g.get("status").getAsInt());
		JsonObject data = new JsonObject();
		data.add("status", status);
		data.add("step", step);
		JsonObject o = result(1, "成功");
		o.add("data", data);
		return Reply.json(o);
	}

	// what a finished stage (status = its number 1..8) recorded, for either side of the guarantee
	static Reply zxbStepView(Request r) {
		JsonObject g = guarantee(r.param("zxb_id"));
		if (g == null) {
			return Reply.json(result(-1, "装修保不存在"));
		}
		String uid = r.param("uid");
		if (!g.get("uid").getAsString().equals(uid) && !g.get("company_id").getAsString().equals(uid)) {
			return Reply.json(result(-1, "无权查看"));
		}
		int n = parse(r.param("status"));
		if (n < 1 || n > g.get("status").getAsInt()) {
			return Reply.json(result(0, "这个阶段还没有完成"));
		}
		JsonObject rec = g.getAsJsonArray("steps").get(n - 1).getAsJsonObject();
		JsonObject owner = Backend.user(g.get("uid").getAsString());
		JsonObject company = Backend.user(g.get("company_id").getAsString());
		JsonObject v = new JsonObject();
		v.addProperty("setpTitle", STAGES[n - 1] + "（已完成）");
		v.addProperty("yezhuName", owner.get("realname").getAsString());
		v.addProperty("yezhuMobile", owner.get("mobile").getAsString());
		v.addProperty("comName", company.get("realname").getAsString());
		v.addProperty("comMobile", company.get("mobile").getAsString());
		// the contract stage's names, phones and cards
		v.addProperty("total_price", g.get("total_price").getAsString());
		v.addProperty("yezhu", owner.get("realname").getAsString());
		v.addProperty("yezhu_phone", owner.get("mobile").getAsString());
		v.addProperty("yezhu_bank", g.get("yezhu_bank").getAsString());
		v.addProperty("company", company.get("realname").getAsString());
		v.addProperty("company_phone", company.get("mobile").getAsString());
		v.addProperty("company_bank", g.get("company_bank").getAsString());
		// the acceptance stages' notes and photos
		v.addProperty("yezhu_content", rec.get("yezhu_content").getAsString());
		v.addProperty("company_content", rec.get("company_content").getAsString());
		JsonArray own = rec.getAsJsonArray("yezhu_photos");
		v.addProperty("yezhu_photo", own.size() > 0 ? own.get(0).getAsString() : "");
		JsonArray photo = new JsonArray();
		for (JsonElement p : rec.getAsJsonArray("company_photos")) {
			JsonObject one = new JsonObject();
			one.add("photo", p);
			photo.add(one);
		}
		JsonArray data = new JsonArray();
		data.add(v);
		JsonObject o = result(1, "成功");
		o.add("data", data);
		o.add("photo", photo);
		return Reply.json(o);
	}

	// the company's completion request, or the owner's acceptance, of the current stage (status = finished count)
	static Reply zxbUpload(Request r) {
		JsonObject g = guarantee(r.param("zxb_id"));
		if (g == null) {
			return Reply.json(result(-1, "装修保不存在"));
		}
		String uid = r.param("uid");
		boolean company = "company".equals(r.param("from")) && g.get("company_id").getAsString().equals(uid);
		boolean owner = "member".equals(r.param("from")) && g.get("uid").getAsString().equals(uid);
		if (!company && !owner) {
			return Reply.json(result(-1, "无权操作"));
		}
		int status = g.get("status").getAsInt();
		if (status >= STAGES.length) {
			return Reply.json(result(0, "装修保已完成"));
		}
		if (parse(r.param("status")) != status) {
			return Reply.json(result(0, "阶段已变化，请刷新后再提交"));
		}
		String content = trim(r.param("content"));
		if (content.isEmpty()) {
			return Reply.json(result(0, "请填写说明"));
		}
		JsonObject rec = current(g);
		JsonArray photos = new JsonArray();
		for (int i = 1; i <= MAX_PICS; i++) {
			Request.Upload f = r.file("upfile" + i);
			if (f != null) {
				photos.add(Backend.saveFile(f.bytes, f.name));
			}
		}
		if (company) {
			if (rec.get("company_status").getAsInt() == 1) {
				return Reply.json(result(0, "已提交完工申请，等待业主验收"));
			}
			rec.addProperty("company_status", 1);
			rec.addProperty("company_content", content);
			rec.add("company_photos", photos);
			return Reply.json(result(1, STAGES[status] + "完工申请已提交，等待业主验收"));
		}
		if (rec.get("company_status").getAsInt() != 1) {
			return Reply.json(result(0, "工长还没有提交完工申请"));
		}
		rec.addProperty("yezhu_status", 1);
		rec.addProperty("yezhu_content", content);
		rec.add("yezhu_photos", photos);
		g.addProperty("status", status + 1);
		if (status + 1 < STAGES.length) {
			g.getAsJsonArray("steps").add(step(status + 2));
			return Reply.json(result(1, "验收通过，进入" + STAGES[status + 1]));
		}
		return Reply.json(result(1, "验收通过，装修保已完成"));
	}

	// ---- helpers

	private static JsonObject result(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(trim(s));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// the stage number (1..8) of a stage name, or 0
	private static int stage(String name) {
		for (int i = 0; i < STAGES.length; i++) {
			if (STAGES[i].equals(trim(name))) {
				return i + 1;
			}
		}
		return 0;
	}

	private static boolean named(JsonArray options, String name) {
		for (JsonElement e : options) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static int nextId(JsonArray list, String key) {
		int max = 0;
		for (JsonElement e : list) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	// the diary with that id, when it belongs to uid
	private static JsonObject diary(String uid, String id) {
		for (JsonElement e : Backend.list("diaries")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("diary_id").getAsString().equals(id) && d.get("uid").getAsString().equals(uid)) {
				return d;
			}
		}
		return null;
	}

	private static JsonObject guarantee(String id) {
		for (JsonElement e : Backend.list("guarantees")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("zxb_id").getAsString().equals(id)) {
				return g;
			}
		}
		return null;
	}

	private static JsonObject guaranteeOf(String ownerUid) {
		for (JsonElement e : Backend.list("guarantees")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("uid").getAsString().equals(ownerUid)) {
				return g;
			}
		}
		return null;
	}

	// the record of the stage in progress, or of the last stage once all are finished
	private static JsonObject current(JsonObject g) {
		JsonArray steps = g.getAsJsonArray("steps");
		return steps.get(steps.size() - 1).getAsJsonObject();
	}

	// a new stage record, nothing submitted yet
	private static JsonObject step(int n) {
		JsonObject s = new JsonObject();
		s.addProperty("step", n);
		s.addProperty("company_status", 0);
		s.addProperty("yezhu_status", 0);
		s.addProperty("company_content", "");
		s.add("company_photos", new JsonArray());
		s.addProperty("yezhu_content", "");
		s.add("yezhu_photos", new JsonArray());
		return s;
	}
}
