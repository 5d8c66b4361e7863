// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the profile, member centre and my screens.
package com.telletor.weibo.android.stub;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * Commands of the profile, member centre and my screens; registered on the routes by install.
 * <p>
 * A member's money and points are member fields, shared with the pay, posts and live commands:
 * available_predeposit = balance in yuan ("0.00"), member_points = points (金豆, whole number) that gifts, calls and
 * likes spend, freeze_predeposit = wealth (财富值, whole number) whose level is shop_predeposit, member_app = days
 * signed in, member_vip = "1" for a VIP until member_vip_time (unix s), member_on = "1" may go live.
 */
final class ProfileCommands {
	/** Operator-made content: help articles and system messages. */
	static final String DATA = "stubs/server/profile.json";
	/** The wealth a daily sign-in earns, and the points its inviter earns from it. */
	static final int SIGN_IN_WEALTH = 10, SIGN_IN_INVITER_POINTS = 1;
	/** Wealth needed to leave levels 1..19 (level 20 is the top). */
	private static final int[] LEVELS = {300, 500, 1000, 5000, 10000, 30000, 50000, 100000, 150000, 200000, 300000,
			400000, 500000, 600000, 700000, 800000, 900000, 1000000, 3000000};
	/** Set by the posts and live commands: a member's posts (NewsList rows) and videos (VideoList rows). */
	static Function<String, List<Map<String, String>>> postsOf = id -> List.of(), videosOf = id -> List.of();

	private final Store store;
	private final List<Map<String, String>> helps = new ArrayList<>(), messages = new ArrayList<>();
	/** "fan followed" pairs, oldest first. */
	private final Set<String> follows = new LinkedHashSet<>();
	/** viewed member → (visitor → unix s of the last visit). */
	private final Map<String, Map<String, Long>> visits = new HashMap<>();
	private final Map<String, LocalDate> signedIn = new HashMap<>();
	/** Points records: to, from (member ids), pl_points, pl_desc, pl_addtime; oldest first. */
	private final List<Map<String, String>> jifen = new ArrayList<>();

	private ProfileCommands(Store store) {
		this.store = store;
		try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
			JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
			rows(data, "helps", helps);
			rows(data, "messages", messages);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void install(Routes routes, Store store) {
		ProfileCommands c = new ProfileCommands(store);
		routes.on("default.php", "homememberinfo", c::homememberinfo);
		routes.on("default.php", "qiandao", c::qiandao);
		routes.on("default.php", "memberinfo", c::memberinfo);
		routes.on("default.php", "memberstore", r -> c.memberstore(r, store.member(r.param("member_name"))));
		routes.on("default.php", "memberstoreim", r -> c.memberstore(r, c.memberByIm(r.param("member_name"))));
		routes.on("default.php", "memberstoreother", c::memberstoreother);
		routes.on("default.php", "memberfind", c::memberfind);
		routes.on("default.php", "favorites", c::favorites);
		routes.on("default.php", "membertopadmintop", r -> c.toggle(r, "member_zhibo_top"));
		routes.on("default.php", "membertopadminvip", r -> c.toggle(r, "member_zhibo_vip"));
		routes.on("default.php", "mylook", c::mylook);
		routes.on("default.php", "lookxxxdell", c::lookxxxdell);
		routes.on("default.php", "myguanzhu", r -> c.follows(r, true));
		routes.on("default.php", "myguanzhume", r -> c.follows(r, false));
		routes.on("default.php", "guanzhudell", r -> c.unfollow(r, r.param("member_id"), r.param("del_id")));
		routes.on("default.php", "fensidell", r -> c.unfollow(r, r.param("del_id"), r.param("member_id")));
		routes.on("default.php", "xiamemberinfo", c::xiamemberinfo);
		routes.on("default.php", "myxia", c::myxia);
		routes.on("default.php", "xiajifen", r -> c.jifen(r, null));
		routes.on("default.php", "xiajmemberifen", r -> c.jifen(r, r.param("xia_id")));
		routes.on("default.php", "info", r -> c.info(r, null));
		routes.on("default.php", "infoshen", r -> c.info(r, r.param("message_type")));
		routes.on("default.php", "infodetail", c::infodetail);
		routes.on("default.php", "infoupp", c::infoupp);
		routes.on("default.php", "helplist", c::helplist);
		routes.on("default.php", "helpdetail", c::helpdetail);
	}

	/** GET /index.php?member_id=: the invite page that is shared, plain HTML. */
	static MockResponse invitePage(Store store, StubRequest r) {
		Map<String, String> m = store.member(r.param("member_id"));
		String name = m == null ? "" : m.get("member_truename");
		return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
				.setBody("<html><head><title>邀请好友</title></head><body><h1>" + name.replace("<", "&lt;")
						+ " 邀请您加入</h1><p>邀请码：" + (m == null ? "" : m.get("member_id"))
						+ "</p></body></html>");
	}

	// the me tab

	/** GET member_id, sign: the member with its money, points, wealth level and invitees. */
	private MockResponse homememberinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		return Envelope.ok(account(store.member(id)));
	}

	/** POST member_id, sign: once a day, SIGN_IN_WEALTH wealth; the inviter earns points from it. */
	private synchronized MockResponse qiandao(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		if (LocalDate.now().equals(signedIn.get(id))) {
			return Envelope.error(400, "signed in today");
		}
		signedIn.put(id, LocalDate.now());
		Map<String, String> m = store.member(id);
		store.updateMember(id, Map.of("freeze_predeposit", plus(m, "freeze_predeposit", SIGN_IN_WEALTH),
				"member_app", plus(m, "member_app", 1)));
		Map<String, String> inviter = store.member(m.get("inviter"));
		if (inviter != null) {
			store.updateMember(inviter.get("member_id"),
					Map.of("member_points", plus(inviter, "member_points", SIGN_IN_INVITER_POINTS)));
			Map<String, String> record = new LinkedHashMap<>();
			record.put("to", inviter.get("member_id"));
			record.put("from", id);
			record.put("pl_points", Integer.toString(SIGN_IN_INVITER_POINTS));
			record.put("pl_desc", "好友签到奖励");
			record.put("pl_addtime", now());
			jifen.add(record);
		}
		return Envelope.ok("1");
	}

	/** GET member_id, sign: the member's own profile. */
	private MockResponse memberinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		return Envelope.ok(details(store.member(id)));
	}

	// profiles

	/** POST member_id (viewer), member_name: the member's profile as the viewer sees it; records the visit. */
	private synchronized MockResponse memberstore(StubRequest r, Map<String, String> m) {
		String viewer = r.param("member_id");
		if (m == null) {
			return Envelope.error(404, "no member " + r.param("member_name"));
		}
		String id = m.get("member_id");
		Map<String, String> datas = details(m);
		datas.put("comment", id.equals(viewer) ? "2" : follows.contains(viewer + " " + id) ? "1" : "0");
		Map<String, String> v = store.member(viewer);
		datas.put("member_admin", v == null ? "0" : v.getOrDefault("member_admin", "0"));
		datas.put("news", Envelope.GSON.toJson(postsOf.apply(id)));
		List<Map<String, String>> videos = videosOf.apply(id);
		datas.put("member_name", videos.isEmpty() ? "" : Envelope.GSON.toJson(videos));
		if (v != null && !id.equals(viewer)) {
			visits.computeIfAbsent(id, k -> new LinkedHashMap<>()).remove(viewer);
			visits.get(id).put(viewer, System.currentTimeMillis() / 1000);
		}
		return Envelope.ok(datas);
	}

	/** GET member_id, member_name (both the member): the member centre with follow, fan and visitor counts. */
	private synchronized MockResponse memberstoreother(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_name"));
		if (m == null) {
			return Envelope.error(404, "no member " + r.param("member_name"));
		}
		String id = m.get("member_id");
		Map<String, String> datas = details(m);
		datas.put("member_guanzhu", Integer.toString(followList(id, true).size()));
		datas.put("member_fensi", Integer.toString(followList(id, false).size()));
		long weekAgo = System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
		datas.put("member_sns", Long.toString(visits.getOrDefault(id, Map.of()).values().stream()
				.filter(t -> t >= weekAgo).count()));
		return Envelope.ok(datas);
	}

	/** POST member_id, sign, keyword (a member id or phone): the member's id as bare text. */
	private MockResponse memberfind(StubRequest r) {
		if (!store.checkSign(r.param("member_id"), r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		String keyword = r.param("keyword");
		Map<String, String> m = store.member(keyword);
		if (m == null) {
			m = store.memberByMobile(keyword);
		}
		return m == null ? Envelope.error(404, "no member " + keyword) : Envelope.ok(m.get("member_id"));
	}

	/** POST member_id, sign, guanzhu_id: member_id follows guanzhu_id. */
	private synchronized MockResponse favorites(StubRequest r) {
		String id = r.param("member_id"), other = r.param("guanzhu_id");
		if (!store.checkSign(id, r.param("sign")) || store.member(other) == null || id.equals(other)) {
			return Envelope.error(400, "cannot follow " + other);
		}
		follows.add(id + " " + other);
		return Envelope.ok("1");
	}

	/** POST member_id (the member an admin acts on): flips a flag of the lists between "0" (shown) and "1". */
	private MockResponse toggle(StubRequest r, String flag) {
		Map<String, String> m = store.member(r.param("member_id"));
		if (m == null) {
			return Envelope.error(404, "no member");
		}
		store.updateMember(m.get("member_id"), Map.of(flag, "1".equals(m.get(flag)) ? "0" : "1"));
		return Envelope.ok("1");
	}

	// visitors, following and fans

	/** GET member_id, pagenumber, pagesize: who viewed the member, latest first. */
	private synchronized MockResponse mylook(StubRequest r) {
		List<String> ids = new ArrayList<>(visits.getOrDefault(r.param("member_id"), Map.of()).keySet());
		java.util.Collections.reverse(ids);
		return page(r, users(ids));
	}

	/** POST member_id, sign, del_id: forgets del_id's visits to the member. */
	private synchronized MockResponse lookxxxdell(StubRequest r) {
		String id = r.param("member_id");
		Map<String, Long> mine = visits.get(id);
		if (!store.checkSign(id, r.param("sign")) || mine == null || mine.remove(r.param("del_id")) == null) {
			return Envelope.error(400, "no such visitor");
		}
		return Envelope.ok("1");
	}

	/** GET member_id, pagenumber, pagesize: whom the member follows (following) or who follows the member. */
	private synchronized MockResponse follows(StubRequest r, boolean following) {
		return page(r, users(followList(r.param("member_id"), following)));
	}

	/** POST member_id, sign, del_id: ends "fan follows followed", one of the two being member_id. */
	private synchronized MockResponse unfollow(StubRequest r, String fan, String followed) {
		if (!store.checkSign(r.param("member_id"), r.param("sign")) || !follows.remove(fan + " " + followed)) {
			return Envelope.error(400, "not following");
		}
		return Envelope.ok("1");
	}

	// invitees

	/** GET member_id, sign: the member with xia_count invitees and xia_points points earned from them. */
	private synchronized MockResponse xiamemberinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		return Envelope.ok(account(store.member(id)));
	}

	/** GET member_id, pagenumber, pagesize: the members who named member_id as inviter, newest first. */
	private MockResponse myxia(StubRequest r) {
		return page(r, users(invitees(r.param("member_id"))));
	}

	/** GET member_id[, xia_id], pagenumber, pagesize: points records from invitees (or one), newest first. */
	private synchronized MockResponse jifen(StubRequest r, String from) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> rec : jifen) {
			Map<String, String> m = store.member(rec.get("from"));
			if (rec.get("to").equals(r.param("member_id")) && (from == null || from.equals(rec.get("from")))
					&& m != null) {
				Map<String, String> row = row(m);
				row.put("pl_points", rec.get("pl_points"));
				row.put("pl_desc", rec.get("pl_desc"));
				row.put("pl_addtime", rec.get("pl_addtime"));
				rows.add(0, row);
			}
		}
		return page(r, rows);
	}

	// system messages and help

	/** GET member_id, sign[, message_type], pagenumber, pagesize: the operators' messages, newest first. */
	private synchronized MockResponse info(StubRequest r, String type) {
		if (!store.checkSign(r.param("member_id"), r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> msg : messages) {
			if (type == null || type.equals(msg.get("message_type"))) {
				Map<String, String> row = new LinkedHashMap<>(msg);
				row.put("message_read", "0".equals(msg.get("message_read")) ? "0" : "1");
				row.remove("message_web");
				rows.add(0, row);
			}
		}
		return page(r, rows);
	}

	/** GET message_id: the message; each call counts as a read. */
	private synchronized MockResponse infodetail(StubRequest r) {
		Map<String, String> msg = message(r.param("message_id"));
		if (msg == null) {
			return Envelope.error(404, "no message");
		}
		msg.put("message_read", plus(msg, "message_read", 1));
		return Envelope.ok(new LinkedHashMap<>(msg));
	}

	/** POST message_id: one more like. */
	private synchronized MockResponse infoupp(StubRequest r) {
		Map<String, String> msg = message(r.param("message_id"));
		if (msg == null) {
			return Envelope.error(404, "no message");
		}
		msg.put("message_cool", plus(msg, "message_cool", 1));
		return Envelope.ok("1");
	}

	/** GET helptype, pagenumber, pagesize: the help articles of that type. */
	private MockResponse helplist(StubRequest r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> h : helps) {
			if (h.get("helptype").equals(r.param("helptype"))) {
				Map<String, String> row = new LinkedHashMap<>(h);
				row.remove("help_info");
				rows.add(row);
			}
		}
		return page(r, rows);
	}

	/** GET help_id: the article; each call counts as a read. */
	private synchronized MockResponse helpdetail(StubRequest r) {
		for (Map<String, String> h : helps) {
			if (h.get("help_id").equals(r.param("help_id"))) {
				h.put("help_count", plus(h, "help_count", 1));
				return Envelope.ok(new LinkedHashMap<>(h));
			}
		}
		return Envelope.error(404, "no help " + r.param("help_id"));
	}

	// helpers

	/** The member as the me tab and the invite screen read it (HomeStoreDetails). */
	private synchronized Map<String, String> account(Map<String, String> m) {
		Map<String, String> datas = details(m);
		int wealth = Integer.parseInt(datas.get("freeze_predeposit"));
		int level = 1;
		while (level <= LEVELS.length && wealth >= LEVELS[level - 1]) {
			level++;
		}
		datas.put("shop_predeposit", Integer.toString(level));
		datas.put("store_shiming", m.getOrDefault("store_shiming", "0"));
		List<String> xia = invitees(m.get("member_id"));
		datas.put("xia_count", Integer.toString(xia.size()));
		int points = 0;
		for (Map<String, String> rec : jifen) {
			points += rec.get("to").equals(m.get("member_id")) ? Integer.parseInt(rec.get("pl_points")) : 0;
		}
		datas.put("xia_points", Integer.toString(points));
		return datas;
	}

	/** A member's public fields, with the flags and numbers the profile screens test always present. */
	private static Map<String, String> details(Map<String, String> m) {
		Map<String, String> datas = Routes.publicFields(m);
		for (String zero : List.of("available_predeposit", "member_points", "freeze_predeposit", "member_app",
				"member_vip", "member_vip_time", "member_on", "member_sibo", "member_duibo", "member_duibo_zhong",
				"member_zhibo", "member_zhibo_top", "member_zhibo_vip", "member_exppoints", "member_zaixian_time",
				"member_admin", "exp")) {
			if (datas.getOrDefault(zero, "").isEmpty()) {
				datas.put(zero, "0");
			}
		}
		if (datas.getOrDefault("member_sex", "").isEmpty()) {
			datas.put("member_sex", "8");
		}
		return datas;
	}

	/** A member as a UsersList row. */
	private static Map<String, String> row(Map<String, String> m) {
		Map<String, String> row = details(m);
		row.putIfAbsent("member_lat", "");
		row.putIfAbsent("member_long", "");
		return row;
	}

	private List<Map<String, String>> users(List<String> ids) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String id : ids) {
			Map<String, String> m = store.member(id);
			if (m != null) {
				rows.add(row(m));
			}
		}
		return rows;
	}

	/** Whom id follows (following) or who follows id, latest first. */
	private List<String> followList(String id, boolean following) {
		List<String> ids = new ArrayList<>();
		for (String pair : follows) {
			String[] p = pair.split(" ");
			if (p[following ? 0 : 1].equals(id)) {
				ids.add(0, p[following ? 1 : 0]);
			}
		}
		return ids;
	}

	/** The members whose inviter is id, newest first. */
	private List<String> invitees(String id) {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> m : store.members()) {
			if (id != null && id.equals(m.get("inviter"))) {
				ids.add(0, m.get("member_id"));
			}
		}
		return ids;
	}

	private Map<String, String> memberByIm(String imId) {
		for (Map<String, String> m : store.members()) {
			if (m.get("member_name").equals(imId)) {
				return m;
			}
		}
		return null;
	}

	private Map<String, String> message(String id) {
		for (Map<String, String> msg : messages) {
			if (msg.get("message_id").equals(id)) {
				return msg;
			}
		}
		return null;
	}

	/** One page (pagenumber from 1, pagesize) of rows; hasmore when rows remain after it. */
	private static MockResponse page(StubRequest r, List<Map<String, String>> rows) {
		int size = Integer.parseInt(r.param("pagesize")), from = (Integer.parseInt(r.param("pagenumber")) - 1) * size;
		List<Map<String, String>> page = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
		return Envelope.page(new ArrayList<>(page), from + size < rows.size());
	}

	private static String plus(Map<String, String> m, String field, int n) {
		String v = m.get(field);
		return Integer.toString((v == null || v.isEmpty() ? 0 : Integer.parseInt(v)) + n);
	}

	private static String now() {
		return Long.toString(System.currentTimeMillis() / 1000);
	}

	private static void rows(JsonObject data, String name, List<Map<String, String>> into) {
		for (JsonElement e : data.getAsJsonArray(name)) {
			Map<String, String> row = new LinkedHashMap<>();
			((JsonObject) e).entrySet().forEach(f -> row.put(f.getKey(), f.getValue().getAsString()));
			into.add(row);
		}
	}
}
