// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the posts.
package com.telletor.weibo.android.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * Commands of the posts; registered on the routes by install. Its tables: posts (strace_*) and their comments
 * (scomm_*). A like (newsupp) costs the liker 10 gold beans (member_points) and gives 10 wealth (财富值,
 * freeze_predeposit, as the profile commands keep it).
 */
public final class NewsCommands {
	static final int LIKE_PRICE = 10;
	/** Wealth needed to leave levels 1..19, as the profile commands count the wealth level. */
	private static final int[] LEVELS = {300, 500, 1000, 5000, 10000, 30000, 50000, 100000, 150000, 200000, 300000,
			400000, 500000, 600000, 700000, 800000, 900000, 1000000, 3000000};
	private static final Map<Store, NewsCommands> BY_STORE = new WeakHashMap<>();

	private final Store store;
	private final List<Map<String, String>> posts = new ArrayList<>();
	private final List<Map<String, String>> comments = new ArrayList<>();
	private int lastId;

	private NewsCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		NewsCommands c = new NewsCommands(store);
		synchronized (BY_STORE) {
			BY_STORE.put(store, c);
		}
		routes.on("default.php", "news", c::news);
		routes.on("default.php", "mynews", c::mynews);
		routes.on("default.php", "newsdetail", c::newsdetail);
		routes.on("default.php", "newsupp", c::newsupp);
		routes.on("default.php", "newsshowupp", c::newsshowupp);
		routes.on("default.php", "artiledell", c::artiledell);
		routes.on("default.php", "addcomment", c::addcomment);
		routes.on("default.php", "allcomment", c::allcomment);
		routes.on("default.php", "addnews", c::addnews);
		routes.on("default.php", "pmemberinfo", c::pmemberinfo);
		ProfileCommands.postsOf = id -> c.rows(id, null);
	}

	/**
	 * Adds a post by memberId to the posts of the server holding store, as addnews does; fields are strace_title,
	 * strace_pic/strace_picd (comma-separated URLs) or strace_type "1" with video_url, video_playid, strace_avatar.
	 */
	public static Map<String, String> addPost(Store store, String memberId, Map<String, String> fields) {
		NewsCommands c;
		synchronized (BY_STORE) {
			c = BY_STORE.get(store);
		}
		return c.add(memberId, fields);
	}

	/** The posts of a member as the lists show them, newest first (e.g. the news of a profile). */
	public static List<Map<String, String>> postsOf(Store store, String memberId) {
		NewsCommands c;
		synchronized (BY_STORE) {
			c = BY_STORE.get(store);
		}
		return c.rows(memberId, null);
	}

	private synchronized Map<String, String> add(String memberId, Map<String, String> fields) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String k : List.of("strace_title", "strace_pic", "strace_picd", "strace_type", "video_url",
				"video_playid", "strace_avatar")) {
			p.put(k, fields.getOrDefault(k, ""));
		}
		if (p.get("strace_type").isEmpty()) {
			p.put("strace_type", "0");
		}
		p.put("strace_id", Integer.toString(++lastId));
		p.put("member_id", memberId);
		p.put("strace_time", Long.toString(System.currentTimeMillis() / 1000));
		p.put("strace_read", "0");
		p.put("strace_cool", "0");
		posts.add(p);
		return new LinkedHashMap<>(p);
	}

	private Map<String, String> post(String straceId) {
		for (Map<String, String> p : posts) {
			if (p.get("strace_id").equals(straceId)) {
				return p;
			}
		}
		return null;
	}

	/** A post as NewsList/NewsDetails read it: its own fields, its author's and its comment count. */
	private Map<String, String> row(Map<String, String> p) {
		Map<String, String> m = store.member(p.get("member_id"));
		Map<String, String> r = new LinkedHashMap<>(p);
		String name = m == null ? "" : m.getOrDefault("member_truename", "");
		String avatar = m == null ? "" : m.getOrDefault("member_avatar", "");
		r.put("strace_storeid", p.get("member_id"));
		r.put("strace_storename", name);
		r.put("strace_storelogo", avatar);
		r.put("member_truename", name);
		for (String k : List.of("member_sex", "member_age", "member_qianming", "member_admin", "member_lat",
				"member_long")) {
			r.put(k, m == null ? "" : m.getOrDefault(k, ""));
		}
		r.put("strace_comment", Integer.toString(commentsOf(p.get("strace_id")).size()));
		return r;
	}

	private List<Map<String, String>> commentsOf(String straceId) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : comments) {
			if (c.get("strace_id").equals(straceId)) {
				list.add(c);
			}
		}
		return list;
	}

	/** A comment as NewsComment reads it: with its writer's name, avatar, sex and signature, and its post's picture. */
	private Map<String, String> commentRow(Map<String, String> c) {
		Map<String, String> m = store.member(c.get("scomm_memberid"));
		Map<String, String> r = new LinkedHashMap<>(c);
		r.put("scomm_membername", m == null ? "" : m.getOrDefault("member_truename", ""));
		r.put("scomm_memberavatar", m == null ? "" : m.getOrDefault("member_avatar", ""));
		r.put("member_sex", m == null ? "" : m.getOrDefault("member_sex", ""));
		r.put("member_qianming", m == null ? "" : m.getOrDefault("member_qianming", ""));
		r.put("member_id", c.get("scomm_memberid"));
		Map<String, String> p = post(c.get("strace_id"));
		String pic = p == null ? "" : p.get("strace_type").equals("1") ? p.get("strace_avatar") : p.get("strace_pic");
		r.put("strace_avatar", pic.split(",")[0]);
		return r;
	}

	/** The rows of memberId's posts (or of all when null), newest first. */
	private synchronized List<Map<String, String>> rows(String memberId, Comparator<Map<String, String>> order) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			if (memberId == null || posts.get(i).get("member_id").equals(memberId)) {
				list.add(row(posts.get(i)));
			}
		}
		if (order != null) {
			list.sort(order);
		}
		return list;
	}

	private static MockResponse page(List<Map<String, String>> list, StubRequest r) {
		int size = number(r.param("pagesize"), 20);
		int from = Math.max(0, (number(r.param("pagenumber"), 1) - 1) * size);
		List<Map<String, String>> page = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
		return Envelope.page(new ArrayList<>(page), from + size < list.size());
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double coordinate(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	/**
	 * POST member_id, pagenumber, pagesize, class_name: the feed's tabs, 1 recommended (most liked first), 2 newest,
	 * 3 nearby (posts with a position, nearest to the member's first).
	 */
	private MockResponse news(StubRequest r) {
		String cls = r.param("class_name");
		Comparator<Map<String, String>> order = null;
		if ("1".equals(cls)) {
			order = Comparator.comparingLong((Map<String, String> p) -> -Long.parseLong(p.get("strace_cool")));
		} else if ("3".equals(cls)) {
			Map<String, String> me = store.member(r.param("member_id"));
			double lat = me == null ? Double.NaN : coordinate(me.get("member_lat"));
			double lng = me == null ? Double.NaN : coordinate(me.get("member_long"));
			order = Comparator.comparingDouble((Map<String, String> p) -> {
				double d = Math.hypot(coordinate(p.get("member_lat")) - lat, coordinate(p.get("member_long")) - lng);
				return Double.isNaN(d) ? Double.MAX_VALUE : d;
			});
		}
		return page(rows(null, order), r);
	}

	/** GET member_id, pagenumber, pagesize: the member's own posts, newest first. */
	private MockResponse mynews(StubRequest r) {
		return page(rows(r.param("member_id"), null), r);
	}

	/** GET strace_id: the post with its comments (oldest first) under comment. */
	private synchronized MockResponse newsdetail(StubRequest r) {
		Map<String, String> p = post(r.param("strace_id"));
		if (p == null) {
			return Envelope.error(400, "no post " + r.param("strace_id"));
		}
		Map<String, Object> datas = new LinkedHashMap<>(row(p));
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : commentsOf(p.get("strace_id"))) {
			list.add(commentRow(c));
		}
		datas.put("comment", list);
		return Envelope.ok(datas);
	}

	/** POST strace_id, member_id: a like; takes 10 gold beans from the member, refused when short. */
	private synchronized MockResponse newsupp(StubRequest r) {
		Map<String, String> p = post(r.param("strace_id"));
		Map<String, String> m = store.member(r.param("member_id"));
		if (p == null || m == null) {
			return Envelope.error(400, "no such post or member");
		}
		int points = number(m.get("member_points"), 0);
		if (points < LIKE_PRICE) {
			return Envelope.error(400, "金豆余额不足");
		}
		store.updateMember(m.get("member_id"), Map.of("member_points", Integer.toString(points - LIKE_PRICE),
				"freeze_predeposit", Integer.toString(number(m.get("freeze_predeposit"), 0) + LIKE_PRICE)));
		p.put("strace_cool", Long.toString(Long.parseLong(p.get("strace_cool")) + 1));
		return Envelope.ok("true");
	}

	/** POST strace_id: one more read of the post. */
	private synchronized MockResponse newsshowupp(StubRequest r) {
		Map<String, String> p = post(r.param("strace_id"));
		if (p == null) {
			return Envelope.error(400, "no post " + r.param("strace_id"));
		}
		p.put("strace_read", Integer.toString(number(p.get("strace_read"), 0) + 1));
		return Envelope.ok("true");
	}

	/** POST strace_id, member_id: deletes the post, with its comments, for its writer or an admin. */
	private synchronized MockResponse artiledell(StubRequest r) {
		Map<String, String> p = post(r.param("strace_id"));
		Map<String, String> m = store.member(r.param("member_id"));
		if (p == null || m == null
				|| !(p.get("member_id").equals(m.get("member_id")) || "1".equals(m.get("member_admin")))) {
			return Envelope.error(400, "not allowed");
		}
		posts.remove(p);
		comments.removeIf(c -> c.get("strace_id").equals(p.get("strace_id")));
		return Envelope.ok("true");
	}

	/** Multipart scomm_content, member_id, sign, strace_id: "true", or "false" for an unknown post or empty text. */
	private synchronized MockResponse addcomment(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(400, "bad sign");
		}
		String content = r.param("scomm_content");
		if (post(r.param("strace_id")) == null || content == null || content.trim().isEmpty()) {
			return Envelope.ok("false");
		}
		Map<String, String> c = new LinkedHashMap<>();
		c.put("scomm_id", Integer.toString(++lastId));
		c.put("strace_id", r.param("strace_id"));
		c.put("scomm_memberid", id);
		c.put("scomm_content", content);
		c.put("scomm_time", Long.toString(System.currentTimeMillis() / 1000));
		comments.add(c);
		return Envelope.ok("true");
	}

	/** GET member_id, pagenumber, pagesize: the comments on the member's posts, newest first. */
	private synchronized MockResponse allcomment(StubRequest r) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Map<String, String> p = post(comments.get(i).get("strace_id"));
			if (p != null && p.get("member_id").equals(r.param("member_id"))) {
				list.add(commentRow(comments.get(i)));
			}
		}
		return page(list, r);
	}

	/** Multipart member_id, sign, strace_title and picture files pic0..pic8: a new post; "true". */
	private MockResponse addnews(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(400, "bad sign");
		}
		List<String> urls = new ArrayList<>();
		for (StubRequest.Part part : r.parts) {
			if (part.filename() != null) {
				urls.add("http://" + r.url.host() + "/files/" + store.putFile(part.filename(), part.body()));
			}
		}
		String title = r.param("strace_title") == null ? "" : r.param("strace_title").trim();
		if (title.isEmpty() && urls.isEmpty()) {
			return Envelope.ok("false");
		}
		String pics = String.join(",", urls);
		add(id, Map.of("strace_title", title, "strace_pic", pics, "strace_picd", pics));
		return Envelope.ok("true");
	}

	/**
	 * GET member_id: the member with what the comment box checks: member_ben_vip (member_vip), member_is ("0" =
	 * muted), ben_exppoints (the level of the wealth freeze_predeposit, 1..20) and comment.
	 */
	private MockResponse pmemberinfo(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_id"));
		if (m == null) {
			return Envelope.error(400, "no member " + r.param("member_id"));
		}
		Map<String, String> datas = Routes.publicFields(m);
		datas.put("member_ben_vip", m.getOrDefault("member_vip", ""));
		datas.put("member_is", m.getOrDefault("member_is", ""));
		int wealth = number(m.get("freeze_predeposit"), 0);
		int level = 1;
		while (level <= LEVELS.length && wealth >= LEVELS[level - 1]) {
			level++;
		}
		datas.put("ben_exppoints", Integer.toString(level));
		datas.put("comment", m.getOrDefault("comment", ""));
		return Envelope.ok(datas);
	}
}
