/*
 * Stands in for the app's backend (the server behind Url_url.initialize), which cannot be reached here.
 * A small HTTP server on the JDK's com.sun.net.httpserver, started in-process on a free loopback port.
 * It answers every endpoint and act of shared/PROTOCOL.md under /brain/app/ over the seed data in
 * stubs/server/seed.json, loaded at start and kept (and changed) in memory while it runs, and serves the
 * placeholder images (img/), the sample video (video/), the files posted to it (upload/) and update.php.
 * The SMS gateway is stood in for too: the codes it makes are printed to System.out.
 *
 *     BrainServer server = BrainServer.start();
 *     Url_url.initialize = Url_url.initializes = server.initUrl();
 *     ...
 *     server.stop();
 */
package net.jalvivo.huixinyatai_andoid_brain.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrainServer implements HttpHandler {

	private static final String ROOT = "/brain/app/";
	private static final String SEARCH_SALT = "*#7370#search";
	private static final String REGIST_SALT = "*#7370#regist";

	private final HttpServer http;
	private final File dir;
	private final JSONObject data;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Social accounts already told "030" (send the avatar). */
	private final Set<String> askedIcon = new HashSet<String>();
	/** Articles praised, as "product_id/user_id": each user praises an article once. */
	private final Set<String> praised = new HashSet<String>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Random random = new Random();

	private BrainServer(int port) throws IOException, JSONException {
		dir = new File(System.getProperty("basedir", "."), "stubs/server");
		data = new JSONObject(new String(read(new FileInputStream(new File(dir, "seed.json"))), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext(ROOT, this);
		http.start();
	}

	/** Starts the stand-in on a free loopback port, over a fresh copy of the seed data. */
	public static BrainServer start() {
		return start(0);
	}

	/** Starts the stand-in on the given loopback port (0: a free one). */
	public static BrainServer start(int port) {
		try {
			return new BrainServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("the backend stand-in did not start", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/brain/app/init.php, for Url_url.initialize and initializes. */
	public String initUrl() {
		return base() + "init.php";
	}

	/** The data it serves, as it stands now (read and changed by the requests). */
	public JSONObject data() {
		return data;
	}

	/** Every request so far, as "endpoint?key=value&..." (query first, then body; files as key=@name). */
	public List<String> requests() {
		return requests;
	}

	public void stop() {
		http.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + port() + ROOT;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ROOT.length());
		int status = 200;
		String type;
		byte[] body;
		try {
			if ((name.startsWith("img/") || name.startsWith("video/")) && !name.contains("..")
					&& new File(dir, name).isFile()) {
				body = read(new FileInputStream(new File(dir, name)));
				type = name.endsWith(".mp4") ? "video/mp4" : "image/png";
			} else if (uploads.containsKey(name)) {
				body = uploads.get(name);
				type = name.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				Req q = new Req(ex);
				requests.add(name + "?" + q.line);
				System.out.println("[BrainServer] " + ex.getRequestMethod() + " " + name + "?" + q.line);
				Object reply = answer(name, q);
				if (reply == null) {
					status = 404;
					reply = "not found: " + name;
				}
				type = reply instanceof JSONObject ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
				body = reply.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=utf-8";
			body = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object answer(String name, Req q) throws Exception {
		String act = q.get("act");
		if (name.equals("init.php")) return init(q);
		if (name.equals("index.php")) return index();
		if (name.equals("update.php")) return html("脑健康 " + data.getJSONObject("app").getString("version"),
				"<h3>脑健康 " + data.getJSONObject("app").getString("version") + "</h3><p>"
						+ data.getJSONObject("app").getString("notes") + "</p>");
		if (name.equals("doctor.php")) return doctor(act, q);
		if (name.equals("hospital.php")) return hospital(act, q);
		if (name.equals("disease.php")) return disease(act, q);
		if (name.equals("ency.php")) return ency(q);
		if (name.equals("search.php")) return search(act, q);
		if (name.equals("regist.php")) return regist(act, q);
		if (name.equals("user.php")) return user(act, q);
		if (name.equals("product.php")) return product(act, q);
		if (name.equals("circle.php")) return circle(act, q);
		if (name.equals("circle_option.php")) return circleOption(act, q);
		if (name.equals("card.php")) return card(act, q);
		if (name.equals("question.php")) return question(act, q);
		if (name.equals("video.php")) return video(act, q);
		return null;
	}

	// ---------------------------------------------------------------- §2 init, §3 index

	private Object init(Req q) throws JSONException {
		JSONObject app = data.getJSONObject("app");
		boolean older = compareVersions(q.get("version"), app.getString("version")) < 0;
		JSONArray areas = new JSONArray(), diseases = new JSONArray();
		for (JSONObject a : all("areas")) areas.put(pick(a, "area_id", "area_name"));
		for (JSONObject d : all("diseases")) diseases.put(pick(d, "disease_id", "disease_name"));
		return ok(o("if_update", older ? "1" : "0", "update_url", url(app.getString("update_url")),
				"base_url", base(), "areas", areas, "diseases", diseases, "ency", data.getJSONArray("ency")));
	}

	private Object index() throws JSONException {
		JSONObject home = data.getJSONObject("home");
		JSONArray doctors = new JSONArray(), diseases = new JSONArray(), banners = new JSONArray();
		for (String id : strings(home.getJSONArray("doctors"))) {
			JSONObject d = one("doctors", "_id", id);
			doctors.put(o("_id", id, "name", d.getString("name"), "hospital_alias", hospitalOf(d).getString("alias"),
					"rank", d.getString("rank"), "img", url(d.getString("img")), "info", d.getString("info")));
		}
		for (String id : strings(home.getJSONArray("diseases"))) {
			JSONObject d = one("diseases", "disease_id", id);
			diseases.put(o("_id", id, "name", d.getString("disease_name"), "img", url(d.getString("img"))));
		}
		for (JSONObject b : all(home.getJSONArray("banners"))) {
			banners.put(o("_id", b.getString("_id"), "open_type", b.getString("open_type"),
					"img", url(b.getString("img")), "link", url(b.getString("link"))));
		}
		return ok(o("doctor", doctors, "disease", diseases, "banner", banners));
	}

	// ---------------------------------------------------------------- §4 doctor.php

	private Object doctor(String act, Req q) throws JSONException {
		JSONObject d = one("doctors", "_id", q.get("doctor_id"));
		if (act.equals("list")) {
			String area = q.get("area_id"), disease = q.get("disease_id"), order = q.get("order");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject x : all("doctors")) {
				if (!any(area) && !hospitalOf(x).getString("area_id").equals(area)) continue;
				if (!any(disease) && !has(x.getJSONArray("disease_ids"), disease)) continue;
				list.add(x);
			}
			if (order.equals("score") || order.equals("praise_num")) sortDesc(list, order);
			JSONArray out = new JSONArray();
			for (JSONObject x : page(list, q.num("page"), 10)) {
				out.put(o("_id", x.getString("_id"), "name", x.getString("name"),
						"hos_alias", hospitalOf(x).getString("alias"), "rank", x.getString("rank"),
						"score", x.getString("score"), "info", x.getString("info"), "img", url(x.getString("img"))));
			}
			return ok(o("list", out));
		}
		if (act.equals("info")) {
			if (d == null) return reply("10", "没有找到这位医生", new JSONObject());
			List<JSONObject> evals = newestFirst(where("evaluates", "doctor_id", d.getString("_id")), "add_time");
			JSONArray five = new JSONArray();
			for (JSONObject e : page(evals, 0, 5)) {
				five.put(o("nick_name", nick(e.getString("user_id")), "content", e.getString("content"),
						"eval_score", e.getString("eval_score"), "add_time", e.getString("add_time")));
			}
			JSONObject h = hospitalOf(d);
			JSONObject info = pick(d, "_id", "name", "rank", "department_name", "info", "care_num", "ask_num",
					"score", "praise_num");
			return ok(info.put("img", url(d.getString("img"))).put("hospital_name", h.getString("name"))
					.put("evaluate_num", String.valueOf(evals.size()))
					.put("disease_names", diseaseNames(d.getJSONArray("disease_ids")))
					.put("share_url", url("doctor.php?act=info&doctor_id=" + d.getString("_id")))
					.put("_400phone", h.getString("_400phone")).put("evaluates", five));
		}
		if (act.equals("share")) {
			if (d == null) return reply("10", "没有找到这位医生", new JSONObject());
			add(d, "share_num", 1);
			return reply("12", "分享成功", new JSONObject());
		}
		if (act.equals("evaluate_list")) {
			if (d == null) return reply("10", "没有找到这位医生", new JSONArray());
			JSONArray out = new JSONArray();
			int p = q.num("page");
			for (JSONObject e : page(newestFirst(where("evaluates", "doctor_id", d.getString("_id")), "add_time"), p, 5)) {
				out.put(o("user_id", e.getString("user_id"), "nick_name", nick(e.getString("user_id")),
						"content", e.getString("content"), "eval_score", e.getString("eval_score"),
						"add_time", e.getString("add_time")));
			}
			if (out.length() == 0 && p > 0) return reply("10", "没有更多评价了", out);
			return ok(out);
		}
		return unknown(act);
	}

	// ---------------------------------------------------------------- §5 hospital.php

	private Object hospital(String act, Req q) throws JSONException {
		if (act.equals("list")) {
			// the hot ones all come with page 0; the others in pages of 6 (fewer tells the app there is no more)
			String area = q.get("area_id");
			List<JSONObject> hot = new ArrayList<JSONObject>(), list = new ArrayList<JSONObject>();
			for (JSONObject h : all("hospitals")) {
				if (any(area) || h.getString("area_id").equals(area)) (h.getString("if_hot").equals("1") ? hot : list).add(h);
			}
			int p = q.num("page");
			if (p == 0) list.addAll(0, hot);
			JSONArray out = new JSONArray();
			for (JSONObject h : p == 0 ? list.subList(0, Math.min(list.size(), hot.size() + 6)) : page(list, p, 6)) {
				out.put(o("_id", h.getString("_id"), "name", h.getString("name"), "excerpt", h.getString("excerpt"),
						"img", url(h.getString("img")), "if_hot", h.getString("if_hot")));
			}
			if (out.length() == 0 && p > 0) return reply("10", "没有更多医院了", new JSONObject());
			return ok(o("list", out));
		}
		if (act.equals("info")) {
			JSONObject h = one("hospitals", "_id", q.get("hospital_id"));
			if (h == null) return reply("10", "没有找到这家医院", new JSONObject());
			return ok(pick(h, "_id", "name", "info", "_400phone").put("img", url(h.getString("img")))
					.put("map_img", url(h.getString("map_img"))));
		}
		return unknown(act);
	}

	// ---------------------------------------------------------------- §6 disease.php, §7 ency.php

	private Object disease(String act, Req q) throws JSONException {
		String id = q.get("disease_id");
		JSONObject d = one("diseases", "disease_id", id);
		if (!act.equals("show") && !act.equals("result")) return unknown(act);
		if (d == null) return reply("10", "没有找到这种疾病", new JSONObject());
		if (act.equals("show")) {
			JSONArray ranges = new JSONArray(), labels = new JSONArray();
			for (JSONObject r : all(d.getJSONArray("ranges"))) ranges.put(pick(r, "range_id", "range_name"));
			for (JSONObject l : all(d.getJSONArray("labels"))) {
				labels.put(pick(l, "label_id", "label_name").put("label_cates", l.getJSONArray("label_cates")));
			}
			return ok(o("_id", id, "title", d.getString("title"), "img", url(d.getString("img")),
					"excerpt", d.getString("excerpt"), "if_lead", d.getString("if_lead"), "ranges", ranges, "labels", labels));
		}
		// The answers: each symptom category the app sends, with the score its ticked labels add up to.
		String[] cates = q.get("lead_cates").split(","), scores = q.get("cate_scores").split(",");
		List<JSONObject> leads = new ArrayList<JSONObject>();
		for (int i = 0; i < cates.length && i < scores.length; i++) {
			JSONObject lead = one(d.getJSONArray("leads"), "lc_id", cates[i].trim());
			if (lead == null) continue;
			leads.add(pick(lead, "lc_id", "lc_name", "lc_keyword", "lc_excerpt")
					.put("lc_score", String.valueOf(num(scores[i]))));
		}
		sortDesc(leads, "lc_score");
		List<JSONObject> ranges = all(d.getJSONArray("ranges"));
		JSONObject range = one(d.getJSONArray("ranges"), "range_id", q.get("range_id"));
		if (range == null && !ranges.isEmpty()) range = ranges.get(0);
		JSONObject notice = range == null ? o("rc_id", "", "rc_name", "", "rc_keyword", "", "rc_notice", "")
				: pick(range, "rc_name", "rc_keyword", "rc_notice").put("rc_id", range.getString("range_id"));
		// The result's title is the disease's name: the panel searches and names its circle by it.
		return ok(pick(d, "cause", "symptom", "diagnosis", "prevent").put("_id", id).put("title", d.getString("disease_name"))
				.put("range_notice", notice).put("leads", new JSONArray(leads)).put("doctors", recommend(id)));
	}

	/** The best-scored doctors of a disease, at most 4. */
	private JSONArray recommend(String disease) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject d : all("doctors")) {
			if (has(d.getJSONArray("disease_ids"), disease)) list.add(d);
		}
		sortDesc(list, "score");
		JSONArray out = new JSONArray();
		for (JSONObject d : page(list, 0, 4)) {
			out.put(o("doctor_id", d.getString("_id"), "doctor_img", url(d.getString("img")),
					"doctor_name", d.getString("name"), "doctor_rank", d.getString("rank"),
					"doctor_hospital_name", hospitalOf(d).getString("name")));
		}
		return out;
	}

	private Object ency(Req q) throws JSONException {
		JSONObject d = one("diseases", "disease_id", q.get("disease_id"));
		JSONObject subject = one("ency", "subject", q.get("subject"));
		String title = (d == null ? "" : d.getString("disease_name")) + (subject == null ? "" : subject.getString("ency_name"));
		for (JSONObject p : all("ency_pages")) {
			if (p.getString("disease_id").equals(q.get("disease_id")) && p.getString("subject").equals(q.get("subject"))) {
				return html(title, p.getString("html"));
			}
		}
		return html(title, "<p>暂无内容</p>");
	}

	// ---------------------------------------------------------------- §8 search.php

	private Object search(String act, Req q) throws JSONException {
		boolean list = !act.equals("result");
		if (!tokenOk(q, SEARCH_SALT)) return reply("14", "令牌无效，请校准手机时间", list ? new JSONArray() : new JSONObject());
		if (act.equals("keyword")) return ok(data.getJSONArray("hot_words"));
		String kw = q.get("hot_keyword").trim();
		if (!act.equals("result") && !act.endsWith("_search")) return unknown(act);
		if (kw.length() == 0) return reply("13", "请输入搜索内容", list ? new JSONArray() : new JSONObject());
		JSONArray hospitals = new JSONArray(), doctors = new JSONArray(), products = new JSONArray();
		for (JSONObject h : all("hospitals")) {
			String names = diseaseNames(h.getJSONArray("disease_ids"));
			if ((h.getString("name") + h.getString("alias") + names + h.getString("excerpt")).contains(kw)) {
				hospitals.put(o("hospital_id", h.getString("_id"), "hospital_name", h.getString("name"),
						"hospital_disease_names", names));
			}
		}
		for (JSONObject d : all("doctors")) {
			JSONObject h = hospitalOf(d);
			String names = diseaseNames(d.getJSONArray("disease_ids"));
			if ((d.getString("name") + h.getString("name") + h.getString("alias") + names + d.getString("department_name")
					+ d.getString("rank")).contains(kw)) {
				doctors.put(o("doctor_id", d.getString("_id"), "doctor_name", d.getString("name"),
						"doctor_disease_names", names, "rank", d.getString("rank"), "score", d.getString("score"),
						"img", url(d.getString("img")), "doctor_hospital_name", h.getString("name")));
			}
		}
		for (JSONObject p : all("products")) {
			if ((p.getString("product_title") + p.getString("product_excerpt") + strings(p.getJSONArray("keywords")))
					.contains(kw)) {
				products.put(o("product_id", p.getString("product_id"), "title", p.getString("product_title"),
						"excerpt", p.getString("product_excerpt")));
			}
		}
		if (act.equals("result")) {
			return ok(o("hospitals", first(hospitals, 3), "doctors", first(doctors, 3), "products", first(products, 3)));
		}
		JSONArray found = act.startsWith("hospital") ? hospitals : act.startsWith("doctor") ? doctors
				: act.startsWith("product") ? products : null;
		if (found == null) return unknown(act);
		int p = q.num("page");
		JSONArray out = new JSONArray();
		for (int i = p * 10; i < found.length() && i < p * 10 + 10; i++) out.put(found.get(i));
		if (out.length() == 0) return reply("10", p == 0 ? "没有找到相关内容" : "没有更多了", out);
		return ok(out);
	}

	// ---------------------------------------------------------------- §9 regist.php, §10 user.php

	private Object regist(String act, Req q) throws Exception {
		String phone = q.get("phone_number").trim();
		JSONObject u = phone.length() == 0 ? null : one("users", "phone", phone);
		boolean reset = q.p.containsKey("token");
		if (act.equals("login") || act.equals("reset") || act.equals("verify") && reset) {
			if (!tokenOk(q, REGIST_SALT)) return reply("14", "令牌无效，请校准手机时间", new JSONObject());
		}
		if (act.equals("login")) {
			if (u == null) return reply("104", "该手机号尚未注册", new JSONObject());
			if (!u.getString("password").equalsIgnoreCase(q.get("password"))) return reply("105", "密码错误", new JSONObject());
			return reply("101", "登录成功", o("user_id", u.getString("user_id"), "user_name", phone,
					"nick_name", u.getString("nick_name"), "icon_path", url(u.getString("icon_path")),
					"user_sign", u.getString("user_sign")));
		}
		if (act.equals("verify")) {
			if (reset && u == null) return reply("104", "该手机号尚未注册", new JSONObject());
			if (!reset && !phone.matches("1\\d{10}")) return reply("106", "请输入正确的手机号", new JSONObject());
			if (!reset && u != null) return reply("107", "该手机号已注册", new JSONObject());
			String code = String.format("%06d", random.nextInt(1000000));
			data.getJSONObject("sms").put(phone, code);
			System.out.println("[BrainServer] SMS to " + phone + ": 您的验证码是 " + code);
			return reply(reset ? "12" : "102", "验证码已发送", new JSONObject());
		}
		if (act.equals("regist")) {
			if (!phone.matches("1\\d{10}")) return reply("106", "请输入正确的手机号", new JSONObject());
			if (u != null) return reply("107", "该手机号已注册", new JSONObject());
			if (!smsOk(phone, q.get("verify"))) return reply("108", "验证码错误", new JSONObject());
			if (q.get("password").length() == 0) return reply("109", "请设置密码", new JSONObject());
			u = newUser(phone, q.get("password"), "", "", "", "");
			return reply("100", "注册成功", pick(u, "user_id", "nick_name", "score"));
		}
		if (act.equals("forget")) {
			if (u == null) return reply("104", "该手机号尚未注册", new JSONObject());
			return reply("102", "请获取验证码并设置新密码", new JSONObject());
		}
		if (act.equals("reset")) {
			if (u == null) return reply("104", "该手机号尚未注册", new JSONObject());
			if (!smsOk(phone, q.get("verify"))) return reply("108", "验证码错误", new JSONObject());
			if (q.get("password").length() == 0) return reply("109", "请设置密码", new JSONObject());
			u.put("password", q.get("password").toLowerCase());
			return reply("103", "密码已重置", new JSONObject());
		}
		if (act.equals("QQlogin") || act.equals("WeChatlogin") || act.equals("Sinalogin")) {
			String platform = act.substring(0, act.length() - "login".length()), usid = q.get("usid_key");
			if (usid.length() == 0) return reply("110", "授权失败", new JSONObject());
			for (JSONObject x : all("users")) {
				if (x.getString("platform").equals(platform) && x.getString("usid_key").equals(usid)) {
					return reply("101", "登录成功", o("user_id", x.getString("user_id")));
				}
			}
			Object[] icon = q.file("user_icon");
			if (icon == null && askedIcon.add(platform + ":" + usid)) return reply("030", "请上传头像", new JSONObject());
			u = newUser("", "", platform, usid, q.get("nick_name"), icon != null ? save(icon) : q.get("src_icon"));
			return reply("100", "注册成功", o("user_id", u.getString("user_id")));
		}
		return unknown(act);
	}

	private JSONObject newUser(String phone, String password, String platform, String usid, String nick, String icon)
			throws JSONException {
		JSONObject u = o("user_id", nextId("users", "user_id"), "phone", phone, "password", password.toLowerCase(),
				"nick_name", nick, "icon_path", icon, "user_sign", "", "age", "", "gender", "", "area", "",
				"address", "", "score", "0", "circles", new JSONArray(), "platform", platform, "usid_key", usid);
		data.getJSONArray("users").put(u);
		return u;
	}

	private boolean smsOk(String phone, String code) throws JSONException {
		JSONObject sms = data.getJSONObject("sms");
		if (code.length() == 0 || !code.trim().equals(sms.optString(phone))) return false;
		sms.remove(phone);
		return true;
	}

	private Object user(String act, Req q) throws Exception {
		JSONObject u = one("users", "user_id", q.get("user_id"));
		if (!act.equals("get_info") && !act.equals("post_info")) return unknown(act);
		if (u == null) return reply("15", "用户不存在，请重新登录", new JSONObject());
		if (act.equals("get_info")) {
			return ok(pick(u, "user_id", "user_sign", "nick_name", "age", "gender", "area", "address")
					.put("username", u.getString("phone")).put("icon_path", url(u.getString("icon_path"))));
		}
		for (String k : new String[] {"nick_name", "user_sign", "age", "gender", "area", "address"}) {
			if (q.p.containsKey(k)) u.put(k, q.get(k).trim());
		}
		Object[] icon = q.file("user_icon");
		if (icon != null) u.put("icon_path", save(icon));
		return reply("12", "保存成功", new JSONObject());
	}

	// ---------------------------------------------------------------- §11 product.php, §16e

	private Object product(String act, Req q) throws JSONException {
		JSONObject p = one("products", "product_id", q.get("product_id"));
		if (act.equals("main")) {
			JSONArray cates = new JSONArray();
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (JSONObject c : where("product_cates", "disease_id", q.get("disease_id"))) {
				cates.put(pick(c, "pc_id", "pc_name", "pc_keyword").put("pc_img", url(c.getString("pc_img"))));
				products.addAll(where("products", "pc_id", c.getString("pc_id")));
			}
			return ok(o("categories", cates, "products", products(page(products, 0, 6))));
		}
		if (act.equals("sub")) {
			int page = q.num("page");
			JSONArray out = products(page(where("products", "pc_id", q.get("pc_id")), page, 6));
			if (out.length() == 0) return reply("10", page == 0 ? "该分类暂无文章" : "没有更多文章了", new JSONObject());
			return ok(o("products", out));
		}
		if (act.equals("comment_list")) {
			int page = q.num("page");
			JSONArray out = new JSONArray();
			String id = p == null ? "" : p.getString("product_id");
			for (JSONObject c : page(newestFirst(where("comments", "product_id", id), "comment_time"), page, 10)) {
				JSONObject u = one("users", "user_id", c.getString("user_id"));
				out.put(pick(c, "comment_id", "content", "comment_time").put("nick_name", nick(c.getString("user_id")))
						.put("icon_path", u == null ? "" : url(u.getString("icon_path"))));
			}
			if (out.length() == 0) return reply("10", page == 0 ? "暂无评论" : "没有更多评论了", out);
			return ok(out);
		}
		if (act.equals("content")) {
			if (p == null) return html("文章不存在", "<p>文章不存在</p>");
			add(p, "product_visit", 1);
			return html(p.getString("product_title"), "<h3>" + p.getString("product_title") + "</h3>"
					+ "<p>" + p.getString("add_time") + "</p>" + p.getString("content"));
		}
		if (!act.equals("relate") && !act.equals("praise") && !act.equals("comment")) return unknown(act);
		if (p == null) return reply("10", "文章不存在", new JSONObject());
		if (act.equals("relate")) {
			JSONArray recs = new JSONArray();
			for (JSONObject r : where("products", "pc_id", p.getString("pc_id"))) {
				if (r.getString("product_id").equals(p.getString("product_id")) || recs.length() == 4) continue;
				recs.put(o("rec_id", r.getString("product_id"), "rec_title", r.getString("product_title"),
						"rec_time", r.getString("add_time"), "rec_praise_num", r.getString("product_praise"),
						"rec_img", url(r.getString("product_img"))));
			}
			return ok(o("keywords", p.getJSONArray("keywords"),
					"share_url", url("product.php?act=content&product_id=" + p.getString("product_id")),
					"product_title", p.getString("product_title"), "excerpt", p.getString("product_excerpt"),
					"praise_num", p.getString("product_praise"), "recommends", recs));
		}
		JSONObject u = one("users", "user_id", q.get("user_id"));
		if (u == null) return reply("15", "请先登录", new JSONObject());
		if (act.equals("praise")) {
			if (!praised.add(p.getString("product_id") + "/" + u.getString("user_id"))) {
				return reply("13", "您已经赞过这篇文章了", new JSONObject());
			}
			add(p, "product_praise", 1);
			return reply("12", "点赞成功", new JSONObject());
		}
		if (q.get("content").trim().length() == 0) return reply("13", "评论内容不能为空", new JSONObject());
		data.getJSONArray("comments").put(o("comment_id", nextId("comments", "comment_id"),
				"product_id", p.getString("product_id"), "user_id", u.getString("user_id"),
				"content", q.get("content").trim(), "comment_time", now()));
		return reply("12", "评论成功", new JSONObject());
	}

	private JSONArray products(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : list) {
			out.put(pick(p, "product_id", "product_title", "product_excerpt", "product_visit", "product_praise")
					.put("product_img", url(p.getString("product_img"))));
		}
		return out;
	}

	// ---------------------------------------------------------------- §12 circle.php, circle_option.php

	private Object circle(String act, Req q) throws JSONException {
		if (act.equals("main")) {
			JSONObject u = one("users", "user_id", q.get("user_id"));
			JSONArray banners = new JSONArray(), rec = new JSONArray(), mine = new JSONArray(), cards = new JSONArray(),
					circles = new JSONArray();
			for (JSONObject b : all("circle_banners")) {
				banners.put(pick(b, "banner_id", "open_type", "link", "title").put("img", url(b.getString("img"))));
			}
			for (JSONObject c : all("circles")) {
				JSONObject item = o("circle_id", c.getString("circle_id"), "img", url(c.getString("img")),
						"name", c.getString("name"), "card_num", String.valueOf(where("cards", "circle_id",
								c.getString("circle_id")).size()));
				circles.put(item);
				if (c.getString("if_rec").equals("1")) rec.put(item);
				if (u != null && has(u.getJSONArray("circles"), c.getString("circle_id"))) mine.put(pick(c, "circle_id", "name"));
			}
			for (JSONObject c : newestFirst(all("cards"), "add_time")) {
				if (cards.length() < 5 && (c.getString("if_hot").equals("1") || c.getString("if_essence").equals("1"))) {
					cards.put(pick(c, "card_id", "title", "if_hot", "if_essence"));
				}
			}
			return ok(o("banner", banners, "rec_circle", rec, "my_circle", mine, "rec_card", cards, "all_circle", circles));
		}
		if (act.equals("info")) {
			JSONObject c = one("circles", "circle_id", q.get("circle_id"));
			if (c == null) return reply("10", "圈子不存在", new JSONObject());
			int page = q.num("page");
			List<JSONObject> cards = newestFirst(where("cards", "circle_id", c.getString("circle_id")), "add_time");
			JSONArray top = new JSONArray(), common = new JSONArray();
			List<JSONObject> rest = new ArrayList<JSONObject>();
			for (JSONObject x : cards) {
				if (!x.getString("if_top").equals("1")) rest.add(x);
				else if (page == 0) top.put(pick(x, "card_id", "title", "if_hot", "if_essence"));
			}
			for (JSONObject x : page(rest, page, 5)) common.put(card(x));
			if (common.length() == 0 && page > 0) return reply("10", "没有更多帖子了", new JSONObject());
			return ok(o("circle", o("name", c.getString("name"), "img", url(c.getString("img")),
					"card_num", String.valueOf(cards.size())), "top_card", top, "common_card", common));
		}
		return unknown(act);
	}

	private Object circleOption(String act, Req q) throws JSONException {
		if (!act.equals("care") && !act.equals("cancel_care")) return unknown(act);
		JSONObject u = one("users", "user_id", q.get("user_id"));
		JSONObject c = one("circles", "circle_id", q.get("circle_id"));
		if (u == null) return reply("15", "请先登录", new JSONObject());
		if (c == null) return reply("10", "圈子不存在", new JSONObject());
		JSONArray mine = u.getJSONArray("circles");
		JSONArray kept = new JSONArray();
		for (String id : strings(mine)) {
			if (!id.equals(c.getString("circle_id"))) kept.put(id);
		}
		if (act.equals("care")) kept.put(c.getString("circle_id"));
		u.put("circles", kept);
		return reply("11", act.equals("care") ? "关注成功" : "已取消关注", new JSONObject());
	}

	// ---------------------------------------------------------------- §13 card.php, §16c

	private Object card(String act, Req q) throws Exception {
		JSONObject c = one("cards", "card_id", q.get("card_id"));
		JSONObject u = one("users", "user_id", q.get("user_id"));
		if (act.equals("info")) {
			if (c == null) return reply("10", "帖子不存在", new JSONObject());
			JSONArray replies = new JSONArray();
			if (q.num("page") == 0) {
				List<JSONObject> list = newestFirst(where("replies", "card_id", c.getString("card_id")), "add_time");
				Collections.reverse(list);
				for (JSONObject r : list) {
					JSONObject ru = one("users", "user_id", r.getString("user_id"));
					replies.put(o("reply", r.getString("reply_id"), "nick_name", nick(r.getString("user_id")),
							"icon_path", ru == null ? "" : url(ru.getString("icon_path")), "content", r.getString("content"),
							"add_time", r.getString("add_time"), "user_id", r.getString("user_id")));
				}
			}
			return ok(o("card", card(c), "reply", replies));
		}
		if (!act.equals("reply") && !act.equals("publish")) return unknown(act);
		if (u == null) return reply("15", "请先登录", new JSONObject());
		String content = q.get("content").trim();
		if (act.equals("reply")) {
			if (c == null) return reply("10", "帖子不存在", new JSONObject());
			if (content.length() == 0) return reply("13", "回复内容不能为空", new JSONObject());
			data.getJSONArray("replies").put(o("reply_id", nextId("replies", "reply_id"), "card_id", c.getString("card_id"),
					"user_id", u.getString("user_id"), "content", content, "add_time", now()));
			return reply("12", "回复成功", new JSONObject());
		}
		JSONObject circle = one("circles", "circle_id", q.get("circle_id"));
		if (circle == null) return reply("10", "圈子不存在", new JSONObject());
		if (!has(u.getJSONArray("circles"), circle.getString("circle_id"))) return reply("16", "请先关注该圈子", new JSONObject());
		if (q.get("title").trim().length() == 0) return reply("13", "请输入标题", new JSONObject());
		JSONArray imgs = new JSONArray();
		for (Object[] f : q.files) {
			if (((byte[]) f[2]).length > 0) imgs.put(save(f));
		}
		data.getJSONArray("cards").put(o("card_id", nextId("cards", "card_id"), "circle_id", circle.getString("circle_id"),
				"user_id", u.getString("user_id"), "title", q.get("title").trim(), "content", content, "praise_num", "0",
				"add_time", now(), "if_hot", "0", "if_essence", "0", "if_top", "0", "img", imgs));
		return reply("12", "发布成功", new JSONObject());
	}

	private JSONObject card(JSONObject c) throws JSONException {
		JSONObject u = one("users", "user_id", c.getString("user_id"));
		JSONArray imgs = new JSONArray();
		for (String s : strings(c.getJSONArray("img"))) imgs.put(url(s));
		return pick(c, "card_id", "title", "content", "praise_num", "add_time", "if_hot", "if_essence")
				.put("nick_name", nick(c.getString("user_id"))).put("icon_path", u == null ? "" : url(u.getString("icon_path")))
				.put("reply_num", String.valueOf(where("replies", "card_id", c.getString("card_id")).size()))
				.put("img", imgs);
	}

	// ---------------------------------------------------------------- §14 question.php, §16a, §16b

	private Object question(String act, Req q) throws Exception {
		JSONObject u = one("users", "user_id", q.get("user_id"));
		if (act.equals("info")) {
			JSONObject x = one("questions", "question_id", q.get("question_id"));
			if (x == null) return reply("10", "问题不存在", new JSONObject());
			JSONObject asker = one("users", "user_id", x.getString("user_id"));
			JSONArray imgs = new JSONArray();
			for (String s : strings(x.getJSONArray("img"))) imgs.put(url(s));
			JSONObject out = o("question", o("q_content", x.getString("content"), "q_add_time", x.getString("add_time"),
					"if_answer", x.getString("if_answer"), "q_nick_name", nick(x.getString("user_id")),
					"q_user_id", x.getString("user_id"), "q_icon_path", asker == null ? "" : url(asker.getString("icon_path")),
					"q_gender", x.getString("gender"), "q_age", x.getString("age"), "q_img", imgs));
			if (x.getString("if_answer").equals("1")) {
				JSONObject a = x.getJSONObject("answer");
				JSONObject d = one("doctors", "_id", a.getString("doctor_id"));
				out.put("answer", o("a_content", a.getString("content"), "a_add_time", a.getString("add_time"),
						"a_doctor_name", d.getString("name"), "a_doctor_rank", d.getString("rank"),
						"a_doctor_img", url(d.getString("img"))));
			}
			return ok(out);
		}
		if (!act.equals("list") && !act.equals("ask")) return unknown(act);
		if (u == null) return reply("15", "请先登录", act.equals("list") ? new JSONArray() : new JSONObject());
		if (act.equals("list")) {
			int page = q.num("page");
			JSONArray out = new JSONArray();
			for (JSONObject x : page(newestFirst(where("questions", "user_id", u.getString("user_id")), "add_time"), page, 10)) {
				out.put(o("_id", x.getString("question_id"), "content", x.getString("content"),
						"add_time", x.getString("add_time"), "if_answer", x.getString("if_answer")));
			}
			if (out.length() == 0 && page > 0) return reply("10", "没有更多问题了", out);
			return ok(out);
		}
		if (q.get("content").trim().length() == 0) return reply("13", "请输入问题内容", new JSONObject());
		JSONArray imgs = new JSONArray();
		for (Object[] f : q.files) {
			if (((byte[]) f[2]).length > 0) imgs.put(save(f));
		}
		data.getJSONArray("questions").put(o("question_id", nextId("questions", "question_id"),
				"user_id", u.getString("user_id"), "content", q.get("content").trim(), "gender", q.get("gender"),
				"age", q.get("age"), "add_time", now(), "img", imgs, "if_answer", "0"));
		return reply("12", "提问成功", new JSONObject());
	}

	// ---------------------------------------------------------------- §15 video.php, §16d

	private Object video(String act, Req q) throws JSONException {
		if (act.equals("list")) {
			JSONArray out = new JSONArray();
			for (JSONObject c : all("video_cates")) {
				out.put(o("vc_id", c.getString("vc_id"), "vc_title", c.getString("vc_title"),
						"vc_videos", videos(page(where("videos", "vc_id", c.getString("vc_id")), 0, 4))));
			}
			return ok(out);
		}
		if (act.equals("vc_list")) {
			JSONObject c = one("video_cates", "vc_id", q.get("vc_id"));
			if (c == null) return reply("10", "分类不存在", new JSONObject());
			return ok(o("vc_title", c.getString("vc_title"), "vc_video", videos(where("videos", "vc_id", c.getString("vc_id")))));
		}
		if (act.equals("info")) {
			JSONObject v = one("videos", "video_id", q.get("video_id"));
			if (v == null) return reply("10", "视频不存在", new JSONObject());
			return ok(o("title", v.getString("title"), "content", v.getString("content"), "url", url(v.getString("url"))));
		}
		return unknown(act);
	}

	private JSONArray videos(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject v : list) out.put(pick(v, "video_id", "title", "duration").put("img", url(v.getString("img"))));
		return out;
	}

	// ---------------------------------------------------------------- replies and data helpers

	private static JSONObject reply(String code, String info, Object data) throws JSONException {
		return o("code", code, "info", info, "data", data);
	}

	private static JSONObject ok(Object data) throws JSONException {
		return reply("11", "成功", data);
	}

	private static JSONObject unknown(String act) throws JSONException {
		return reply("20", "不支持的操作：" + act, new JSONObject());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** An object from key, value, key, value... */
	private static JSONObject o(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) o.put(k, src.getString(k));
		return o;
	}

	/** A path of its own (img/..., upload/..., x.php?...) as an absolute URL; "" and http URLs stay. */
	private String url(String path) {
		return path.length() == 0 || path.startsWith("http") ? path : base() + path;
	}

	private List<JSONObject> all(String key) throws JSONException {
		return all(data.getJSONArray(key));
	}

	private static List<JSONObject> all(JSONArray a) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
		return list;
	}

	private static List<String> strings(JSONArray a) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) list.add(a.getString(i));
		return list;
	}

	private List<JSONObject> where(String key, String field, String value) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all(key)) {
			if (o.getString(field).equals(value)) list.add(o);
		}
		return list;
	}

	private JSONObject one(String key, String field, String value) throws JSONException {
		return one(data.getJSONArray(key), field, value);
	}

	private static JSONObject one(JSONArray a, String field, String value) throws JSONException {
		for (JSONObject o : all(a)) {
			if (o.getString(field).equals(value)) return o;
		}
		return null;
	}

	private static boolean has(JSONArray a, String value) throws JSONException {
		return strings(a).contains(value);
	}

	/** "0" or nothing: no filter. */
	private static boolean any(String filter) {
		return filter.length() == 0 || filter.equals("0");
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), Math.max(0, page) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private static JSONArray first(JSONArray a, int n) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length() && i < n; i++) out.put(a.get(i));
		return out;
	}

	private static void sortDesc(List<JSONObject> list, final String field) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(dec(b.optString(field)), dec(a.optString(field)));
			}
		});
	}

	/** Newest first by a "yyyy-MM-dd HH:mm" field; later additions first among equal times. */
	private static List<JSONObject> newestFirst(List<JSONObject> list, final String field) {
		List<JSONObject> out = new ArrayList<JSONObject>(list);
		Collections.reverse(out);
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(field).compareTo(a.optString(field));
			}
		});
		return out;
	}

	private static void add(JSONObject o, String field, int n) throws JSONException {
		o.put(field, String.valueOf(num(o.getString(field)) + n));
	}

	private String nextId(String key, String field) throws JSONException {
		int max = 0;
		for (JSONObject o : all(key)) max = Math.max(max, num(o.getString(field)));
		return String.valueOf(max + 1);
	}

	private JSONObject hospitalOf(JSONObject doctor) throws JSONException {
		return one("hospitals", "_id", doctor.getString("hospital_id"));
	}

	private String diseaseNames(JSONArray ids) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (String id : strings(ids)) {
			JSONObject d = one("diseases", "disease_id", id);
			if (d != null) sb.append(sb.length() > 0 ? "、" : "").append(d.getString("disease_name"));
		}
		return sb.toString();
	}

	/** A user's name as others see it: the nickname, else the phone number. */
	private String nick(String userId) throws JSONException {
		JSONObject u = one("users", "user_id", userId);
		if (u == null) return "匿名用户";
		return u.getString("nick_name").length() > 0 ? u.getString("nick_name") : u.getString("phone");
	}

	/** Keeps a posted file in memory and gives its path under upload/. */
	private String save(Object[] file) {
		byte[] bytes = (byte[]) file[2];
		String fileName = ((String) file[1]).toLowerCase();
		String name = "upload/" + (uploads.size() + 1) + (fileName.endsWith(".png") ? ".png" : ".jpg");
		uploads.put(name, bytes);
		return name;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	/** token = md5(device time as yyyy-MM-dd-HH + salt); the current hour and the ones beside it pass. */
	private static boolean tokenOk(Req q, String salt) {
		SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd-HH");
		long now = System.currentTimeMillis();
		for (int i = -1; i <= 1; i++) {
			if (md5(hour.format(new Date(now + i * 3600000L)) + salt).equals(q.get("token").toLowerCase())) return true;
		}
		return false;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double dec(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	// ---------------------------------------------------------------- request parameters

	/** The query and the body (urlencoded or multipart/form-data, UTF-8) of one request. */
	private static class Req {
		final Map<String, String> p = new LinkedHashMap<String, String>();
		/** File parts in order, each {field name, file name, bytes}. */
		final List<Object[]> files = new ArrayList<Object[]>();
		final StringBuilder line = new StringBuilder();

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/") && m.find()) multipart(body, m.group(1));
			else form(new String(body, "UTF-8"));
		}

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int num(String key) {
			return BrainServer.num(get(key));
		}

		Object[] file(String field) {
			for (Object[] f : files) {
				if (f[0].equals(field) && ((byte[]) f[2]).length > 0) return f;
			}
			return null;
		}

		private void put(String key, String value) {
			p.put(key, value);
			line.append(line.length() > 0 ? "&" : "").append(key).append('=').append(value);
		}

		private void form(String s) throws IOException {
			if (s == null || s.length() == 0) return;
			for (String pair : s.split("&")) {
				if (pair.length() == 0) continue;
				int eq = pair.indexOf('=');
				put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) throws IOException {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		private void multipart(byte[] body, String boundary) throws IOException {
			byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
			byte[] blank = "\r\n\r\n".getBytes("ISO-8859-1");
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				start += 2;
				int next = indexOf(body, delim, start);
				int headEnd = indexOf(body, blank, start);
				if (next < 0 || headEnd < 0 || headEnd > next) break;
				String head = new String(body, start, headEnd - start, "UTF-8");
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attribute(head, "name"), fileName = attribute(head, "filename");
				if (name != null && fileName == null) {
					put(name, new String(content, "UTF-8"));
				} else if (name != null) {
					files.add(new Object[] {name, fileName, content});
					line.append(line.length() > 0 ? "&" : "").append(name).append("=@").append(fileName);
				}
				at = next;
			}
		}

		private static String attribute(String head, String key) {
			Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) continue outer;
				}
				return i;
			}
			return -1;
		}
	}
}
