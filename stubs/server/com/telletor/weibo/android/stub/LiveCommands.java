// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the live rooms and short videos.
package com.telletor.weibo.android.stub;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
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
 * Commands of the live rooms and short videos; registered on the routes by install. Holds the open rooms (keyed by
 * the anchor's member_id: viewers, chat messages), the gifts sent, and the videos (seeded from live.json with the
 * gift catalogue).
 */
final class LiveCommands {
	/** A live room open now. */
	private static final class Room {
		final long start = System.currentTimeMillis();
		final Set<String> viewers = new LinkedHashSet<>();
		final Set<String> everyone = new LinkedHashSet<>();
		final List<Map<String, String>> messages = new ArrayList<>();
		int hearts;
	}

	/** A gift sent: from, to, price, when (ms). */
	private record Gift(String from, String to, int price, long time) {
	}

	private final Store store;
	private final Map<String, Room> rooms = new LinkedHashMap<>();
	private final List<Gift> gifts = new ArrayList<>();
	private final List<Map<String, String>> catalogue = new ArrayList<>();
	private final List<Map<String, String>> videos = new ArrayList<>();

	private LiveCommands(Store store) {
		this.store = store;
		try (Reader in = Files.newBufferedReader(Paths.get("stubs", "server", "live.json"), StandardCharsets.UTF_8)) {
			JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
			for (JsonElement e : data.getAsJsonArray("gifts")) {
				catalogue.add(strings(e));
			}
			for (JsonElement e : data.getAsJsonArray("videos")) {
				videos.add(strings(e));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void install(Routes routes, Store store) {
		LiveCommands c = new LiveCommands(store);
		routes.on("zhibolist.php", "membertopzhibo", c::membertopzhibo);
		routes.on("zhibolist.php", "zhibostart", c::zhibostart);
		routes.on("zhibolist.php", "zhibostop", c::zhibostop);
		routes.on("zhibolist.php", "zhiboenter", c::zhiboenter);
		routes.on("zhibolist.php", "zhiboleave", c::zhiboleave);
		routes.on("zhibolist.php", "zhiboroom", c::zhiboroom);
		routes.on("zhibolist.php", "zhibomsg", c::zhibomsg);
		routes.on("zhibolist.php", "zhibopraise", c::zhibopraise);
		routes.on("liwu.php", "liwuorderzhibonewcall", c::liwuorderzhibonewcall);
		routes.on("video.php", "videotop", c::videotop);
		routes.on("default.php", "uniontopinfo", c::uniontopinfo);
		routes.on("default.php", "uniontab", c::uniontab);
		ProfileCommands.videosOf = c::videosOf;
	}

	private static Map<String, String> strings(JsonElement e) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
			m.put(f.getKey(), f.getValue().getAsString());
		}
		return m;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The page (1-based) of pagesize rows, and whether more follow. */
	private static MockResponse page(List<Map<String, String>> all, StubRequest r) {
		int size = Math.max(1, number(r.param("pagesize")));
		int from = Math.max(0, number(r.param("pagenumber")) - 1) * size;
		List<Map<String, String>> rows = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
		return Envelope.page(new ArrayList<>(rows), from + size < all.size());
	}

	/** Whether the member of row is near the asking member: the same province, when the asker has one. */
	private boolean near(String askerId, String memberId) {
		Map<String, String> asker = store.member(askerId);
		String pro = asker == null ? "" : asker.getOrDefault("member_pro", "");
		Map<String, String> m = store.member(memberId);
		return pro.isEmpty() || m != null && pro.equals(m.getOrDefault("member_pro", ""));
	}

	/** The member fields a room shows of a member (chat rows, viewer ranking, arrival banner). */
	private Map<String, String> person(String id) {
		Map<String, String> m = store.member(id);
		Map<String, String> p = new LinkedHashMap<>();
		p.put("member_id", id);
		p.put("member_truename", m.get("member_truename"));
		p.put("member_avatar", m.get("member_avatar"));
		p.put("member_sex", m.getOrDefault("member_sex", ""));
		p.put("member_exppoints", Integer.toString(number(m.get("member_exppoints"))));
		p.put("member_vip", m.getOrDefault("member_vip", "0").isEmpty() ? "0" : m.get("member_vip"));
		p.put("member_svip", m.getOrDefault("member_svip", "0").isEmpty() ? "0" : m.get("member_svip"));
		return p;
	}

	private void say(Room room, String memberId, int type, String content) {
		Map<String, String> msg = person(memberId);
		msg.put("type", Integer.toString(type));
		msg.put("content", content);
		room.messages.add(msg);
	}

	// zhibolist.php

	/** POST member_id, pagenumber, pagesize, class_name (1 top then most viewers, 2 newest, 3 same province). */
	private synchronized MockResponse membertopzhibo(StubRequest r) {
		List<Map<String, String>> rows = new ArrayList<>();
		List<Map.Entry<String, Room>> open = new ArrayList<>(rooms.entrySet());
		if ("2".equals(r.param("class_name"))) {
			open.sort(Comparator.comparingLong((Map.Entry<String, Room> e) -> e.getValue().start).reversed());
		} else {
			open.sort(Comparator.comparing((Map.Entry<String, Room> e) -> !"1".equals(
					store.member(e.getKey()).getOrDefault("member_zhibo_top", "0")))
					.thenComparing(e -> -e.getValue().viewers.size()));
		}
		for (Map.Entry<String, Room> e : open) {
			if ("3".equals(r.param("class_name")) && !near(r.param("member_id"), e.getKey())) {
				continue;
			}
			Map<String, String> row = Routes.publicFields(store.member(e.getKey()));
			String price = row.getOrDefault("member_xing", "");
			row.put("member_zhibo", number(price) > 0 ? "2" : "1");
			row.put("zhibo_look", Integer.toString(e.getValue().viewers.size()));
			row.put("roomid", e.getKey());
			row.putIfAbsent("member_zhibo_top", "0");
			row.putIfAbsent("member_show", "0");
			rows.add(row);
		}
		return page(rows, r);
	}

	/** POST member_id, sign: the member goes live (member_zhibo "1"); the room is named by the member_id. */
	private synchronized MockResponse zhibostart(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		rooms.putIfAbsent(id, new Room());
		store.updateMember(id, Map.of("member_zhibo", "1"));
		return Envelope.ok(Map.of("roomid", id, "group_id", "zblive" + id));
	}

	/**
	 * POST member_id, sign: the broadcast ends (member_zhibo "0"); the summary: time (seconds live), heartCount,
	 * totalMemberCount.
	 */
	private synchronized MockResponse zhibostop(StubRequest r) {
		String id = r.param("member_id");
		Room room = rooms.get(id);
		if (!store.checkSign(id, r.param("sign")) || room == null) {
			return Envelope.error(400, "not live");
		}
		rooms.remove(id);
		store.updateMember(id, Map.of("member_zhibo", "0"));
		return Envelope.ok(Map.of("time", Long.toString((System.currentTimeMillis() - room.start) / 1000),
				"heartCount", Integer.toString(room.hearts), "totalMemberCount", Integer.toString(room.everyone.size())));
	}

	/** POST member_id, sign, zhubo_id: the member enters the anchor's room, if it is live. */
	private synchronized MockResponse zhiboenter(StubRequest r) {
		String id = r.param("member_id");
		Room room = rooms.get(r.param("zhubo_id"));
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		if (room == null) {
			return Envelope.error(404, "not live");
		}
		if (room.viewers.add(id)) {
			room.everyone.add(id);
			say(room, id, 2, "进入直播间");
		}
		return Envelope.ok(Map.of("zhibo_look", Integer.toString(room.viewers.size())));
	}

	/** POST member_id, zhubo_id: the member leaves the room. */
	private synchronized MockResponse zhiboleave(StubRequest r) {
		String id = r.param("member_id");
		Room room = rooms.get(r.param("zhubo_id"));
		if (room != null && room.viewers.remove(id)) {
			say(room, id, 3, "退出直播间");
		}
		return Envelope.ok("1");
	}

	/**
	 * POST zhubo_id, msgstart: the room now: zhibo "1" live / "0" ended, zhibo_look, the viewers by exp points
	 * (users), the chat messages from index msgstart on (messages) and the index after them (msgnext).
	 */
	private synchronized MockResponse zhiboroom(StubRequest r) {
		Room room = rooms.get(r.param("zhubo_id"));
		Map<String, Object> datas = new LinkedHashMap<>();
		datas.put("zhibo", room == null ? "0" : "1");
		if (room != null) {
			List<Map<String, String>> users = new ArrayList<>();
			for (String v : room.viewers) {
				users.add(person(v));
			}
			users.sort(Comparator.comparing((Map<String, String> u) -> -number(u.get("member_exppoints"))));
			int from = Math.min(Math.max(0, number(r.param("msgstart"))), room.messages.size());
			datas.put("zhibo_look", Integer.toString(room.viewers.size()));
			datas.put("users", users);
			datas.put("messages", new ArrayList<>(room.messages.subList(from, room.messages.size())));
			datas.put("msgnext", Integer.toString(room.messages.size()));
		}
		return Envelope.ok(datas);
	}

	/** POST member_id, sign, zhubo_id, content: a chat message to the room (viewers and the anchor). */
	private synchronized MockResponse zhibomsg(StubRequest r) {
		String id = r.param("member_id");
		String zhubo = r.param("zhubo_id");
		Room room = rooms.get(zhubo);
		String content = r.param("content");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		if (room == null || content == null || content.trim().isEmpty()
				|| !room.viewers.contains(id) && !id.equals(zhubo)) {
			return Envelope.error(400, "not in a live room");
		}
		say(room, id, 1, content);
		return Envelope.ok("1");
	}

	/** POST member_id, sign, zhubo_id: a viewer likes the broadcast; answers the room's likes. */
	private synchronized MockResponse zhibopraise(StubRequest r) {
		String id = r.param("member_id");
		Room room = rooms.get(r.param("zhubo_id"));
		if (!store.checkSign(id, r.param("sign")) || room == null || !room.viewers.contains(id)) {
			return Envelope.error(400, "not in a live room");
		}
		room.hearts++;
		return Envelope.ok(Integer.toString(room.hearts));
	}

	// liwu.php

	/**
	 * POST member_id, sign, haoyou_id, liwu_id, liwu_num: buys the gift for the receiver with the sender's gold beans
	 * (member_points); a short balance is refused. The sender's exp points grow by the price. The ledger row names the
	 * gift (member_team) and whether it was given in a call (member_xing 6) or a live room (0).
	 */
	private synchronized MockResponse liwuorderzhibonewcall(StubRequest r) {
		String id = r.param("member_id");
		String to = CallCommands.memberId(r.param("haoyou_id")); // an IM id in a call
		int index = number(r.param("liwu_id"));
		int num = Math.max(1, number(r.param("liwu_num")));
		if (!store.checkSign(id, r.param("sign")) || store.member(to) == null || id.equals(to)) {
			return Envelope.error(400, "no such receiver");
		}
		if (index < 0 || index >= catalogue.size() || !catalogue.get(index).get("liwu_id").equals(r.param("liwu_id"))) {
			return Envelope.error(400, "no such gift");
		}
		Map<String, String> gift = catalogue.get(index);
		Map<String, String> m = store.member(id);
		int price = number(gift.get("liwu_price")) * num;
		int balance = number(m.get("member_points"));
		if (balance < price) {
			return Envelope.error(402, "not enough gold beans");
		}
		int exp = number(m.get("member_exppoints")) + price;
		store.updateMember(id, Map.of("member_points", Integer.toString(balance - price), "member_exppoints",
				Integer.toString(exp)));
		store.updateMember(to, Map.of("member_points",
				Integer.toString(number(store.member(to).get("member_points")) + price)));
		store.logPoints(Map.of("member_id", id, "to_id", to, "pl_stage", "liwu", "pl_points", Integer.toString(price),
				"pl_liwushu", Integer.toString(num), "member_team", gift.get("liwu_id"), "member_xing",
				to.equals(r.param("haoyou_id")) ? "0" : "6",
				"pl_time", Long.toString(System.currentTimeMillis() / 1000)));
		gifts.add(new Gift(id, to, price, System.currentTimeMillis()));
		Room room = rooms.get(to);
		if (room != null) {
			say(room, id, 6, "送出：" + gift.get("liwu_name"));
		}
		Map<String, String> dong = new LinkedHashMap<>();
		dong.put("liwu_id", gift.get("liwu_id"));
		dong.put("liwu_userid", id);
		dong.put("hao_member_avatar", m.get("member_avatar"));
		dong.put("liwu_name", gift.get("liwu_name"));
		dong.put("liwu_price", Integer.toString(price));
		dong.put("member_truename", m.get("member_truename"));
		dong.put("liwu_pic", gift.get("liwu_pic"));
		Map<String, String> datas = new LinkedHashMap<>();
		datas.put("member_id", id);
		datas.put("member_nick", m.get("member_truename"));
		datas.put("member_avatar", m.get("member_avatar"));
		datas.put("member_exppoints", Integer.toString(exp));
		datas.put("exppoints", Integer.toString(exp));
		datas.put("member_points", Integer.toString(balance - price));
		datas.put("liwu_name", gift.get("liwu_name"));
		datas.put("liwu_price", Integer.toString(price));
		datas.put("liwu_pic", gift.get("liwu_pic"));
		datas.put("duanyu_name", Envelope.GSON.toJson(dong));
		datas.put("comment", m.getOrDefault("comment", ""));
		return Envelope.ok(datas);
	}

	// video.php

	/** POST member_id, pagenumber, pagesize, class_name (1 most liked, 2 newest, 3 same province). */
	private synchronized MockResponse videotop(StubRequest r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> v : videos) {
			Map<String, String> owner = store.member(v.get("member_id"));
			if (owner == null || "3".equals(r.param("class_name")) && !near(r.param("member_id"), v.get("member_id"))) {
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>(v);
			row.put("member_avatar", owner.get("member_avatar"));
			rows.add(row);
		}
		Function<Map<String, String>, Integer> key = "2".equals(r.param("class_name"))
				? v -> -number(v.get("video_time")) : v -> -number(v.get("video_like"));
		rows.sort(Comparator.comparing(key));
		return page(rows, r);
	}

	/** A member's videos, newest first (the videos of a profile). */
	private synchronized List<Map<String, String>> videosOf(String memberId) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> v : videos) {
			if (v.get("member_id").equals(memberId)) {
				rows.add(new LinkedHashMap<>(v));
			}
		}
		rows.sort(Comparator.comparing(v -> -number(v.get("video_time"))));
		return rows;
	}

	// default.php: the rankings

	/** The board leibie (1 gold beans spent, 2 received, 3 received today): member_id → amount, largest first. */
	private List<Map.Entry<String, Integer>> board(String leibie) {
		long today = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant()
				.toEpochMilli();
		Map<String, Integer> sums = new LinkedHashMap<>();
		for (Gift g : gifts) {
			if ("3".equals(leibie) && g.time() < today) {
				continue;
			}
			sums.merge("1".equals(leibie) ? g.from() : g.to(), g.price(), Integer::sum);
		}
		List<Map.Entry<String, Integer>> board = new ArrayList<>(sums.entrySet());
		board.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
		return board;
	}

	/** GET leibie, member_id, sign: huati = members on the board, pinglu = its gold beans, yuedu = the member's. */
	private synchronized MockResponse uniontopinfo(StubRequest r) {
		if (!store.checkSign(r.param("member_id"), r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		int total = 0;
		int mine = 0;
		List<Map.Entry<String, Integer>> board = board(r.param("leibie"));
		for (Map.Entry<String, Integer> e : board) {
			total += e.getValue();
			mine += e.getKey().equals(r.param("member_id")) ? e.getValue() : 0;
		}
		return Envelope.ok(Map.of("huati", Integer.toString(board.size()), "pinglu", Integer.toString(total),
				"yuedu", Integer.toString(mine)));
	}

	/** GET leibie, member_id, sign: the board's members in order, with zhibo_type = leibie and the amount. */
	private synchronized MockResponse uniontab(StubRequest r) {
		String leibie = r.param("leibie");
		if (!store.checkSign(r.param("member_id"), r.param("sign")) || !List.of("1", "2", "3").contains(leibie)) {
			return Envelope.error(400, "no such board");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, Integer> e : board(leibie)) {
			Map<String, String> row = Routes.publicFields(store.member(e.getKey()));
			Room room = rooms.get(e.getKey());
			row.put("zhibo_type", leibie);
			row.put("member_points", Integer.toString(e.getValue()));
			row.put("member_exppoints", Integer.toString(number(row.get("member_exppoints"))));
			row.put("member_sibo", row.getOrDefault("member_sibo", "0"));
			row.put("member_zhibo", room == null ? "0" : "1");
			row.put("watch_count", Integer.toString(room == null ? 0 : room.viewers.size()));
			rows.add(row);
		}
		return Envelope.ok(rows);
	}
}
