// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the IM and video calls.
package com.telletor.weibo.android.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * Commands of the IM and video calls; registered on the routes by install. IM ids are "live" + member_id. Member
 * fields used: member_points (the 金豆 balance), member_duibo ("1" takes calls), member_duibo_points (price a
 * minute), member_duibo_zhong ("1" in a call), member_zhibo ("1" live).
 */
final class CallCommands {
	private final Store store;
	private final JsonObject content;
	/** Calls begun and not ended, as "caller:callee" member ids; billed while connected. */
	private final Set<String> begun = new HashSet<>();
	private final Set<String> billed = new HashSet<>();

	private CallCommands(Store store) {
		this.store = store;
		try (Reader in = Files.newBufferedReader(Paths.get("stubs", "server", "call.json"), StandardCharsets.UTF_8)) {
			content = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void install(Routes routes, Store store) {
		CallCommands c = new CallCommands(store);
		routes.on("call.php", "calloneinfo", c::calloneinfo);
		routes.on("call.php", "callbegin", c::callbegin);
		routes.on("call.php", "callbeginout", c::callbeginout);
		routes.on("call.php", "editduibozhong", c::editduibozhong);
		routes.on("call.php", "editduibozhongout", c::editduibozhongout);
		routes.on("call.php", "baoyangupp", c::baoyangupp);
		routes.on("call.php", "baoyanguppout", c::baoyanguppout);
		routes.on("default.php", "indexstoreinfovido", c::indexstoreinfovido);
		routes.on("default.php", "indexstoreinfozhibo", c::indexstoreinfozhibo);
		routes.on("default.php", "storexitongmessage", c::storexitongmessage);
	}

	/** The member id of an IM id ("live" + id); a bare id is taken as is. */
	static String memberId(String imId) {
		return imId != null && imId.startsWith("live") ? imId.substring(4) : imId;
	}

	private static String field(Map<String, String> m, String key) {
		return m.getOrDefault(key, "");
	}

	private static int number(Map<String, String> m, String key) {
		try {
			return Integer.parseInt(field(m, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * GET member_id (caller), duifan_id (callee IM id): the callee's profile with member_all ("0" the caller cannot
	 * pay one minute), member_duibo, member_duibo_zhong, member_zhibo, and the caller's balance as member_points.
	 */
	private MockResponse calloneinfo(StubRequest r) {
		Map<String, String> caller = store.member(r.param("member_id"));
		Map<String, String> callee = store.member(memberId(r.param("duifan_id")));
		if (caller == null || callee == null) {
			return Envelope.error(400, "no such member");
		}
		Map<String, String> datas = Routes.publicFields(callee);
		int price = number(callee, "member_duibo_points");
		datas.put("member_duibo_points", String.valueOf(price));
		datas.put("member_points", String.valueOf(number(caller, "member_points")));
		datas.put("member_all", number(caller, "member_points") >= price ? "1" : "0");
		datas.put("member_duibo", "1".equals(field(callee, "member_duibo")) ? "1" : "0");
		datas.put("member_duibo_zhong", "1".equals(field(callee, "member_duibo_zhong")) ? "1" : "0");
		datas.put("member_zhibo", "1".equals(field(callee, "member_zhibo")) ? "1" : "0");
		datas.put("look_read", field(caller, "look_read"));
		return Envelope.ok(datas);
	}

	/** POST member_id, duifan_id: the call begins, if the callee takes calls, is free and the caller can pay. */
	private MockResponse callbegin(StubRequest r) {
		Map<String, String> caller = store.member(r.param("member_id"));
		Map<String, String> callee = store.member(memberId(r.param("duifan_id")));
		if (caller == null || callee == null) {
			return Envelope.error(400, "no such member");
		}
		if (!"1".equals(field(callee, "member_duibo")) || "1".equals(field(callee, "member_duibo_zhong"))) {
			return Envelope.error(400, "callee takes no call now");
		}
		if (number(caller, "member_points") < number(callee, "member_duibo_points")) {
			return Envelope.error(400, "金豆余额不足");
		}
		synchronized (begun) {
			begun.add(caller.get("member_id") + ":" + callee.get("member_id"));
		}
		return Envelope.ok("1");
	}

	/** POST member_id, duifan_id: the call begun is over (cancelled or ended); both are free again. */
	private MockResponse callbeginout(StubRequest r) {
		String key = r.param("member_id") + ":" + memberId(r.param("duifan_id"));
		boolean was;
		synchronized (begun) {
			was = begun.remove(key);
			billed.remove(key);
		}
		if (was) {
			setBusy(r.param("member_id"), memberId(r.param("duifan_id")), "");
		}
		return Envelope.ok("1");
	}

	/** POST member_id, duifan_id: the call connected; both are in a call and the per-minute billing starts. */
	private MockResponse editduibozhong(StubRequest r) {
		String key = r.param("member_id") + ":" + memberId(r.param("duifan_id"));
		synchronized (begun) {
			if (!begun.contains(key)) {
				return Envelope.error(400, "no call begun");
			}
			billed.add(key);
		}
		setBusy(r.param("member_id"), memberId(r.param("duifan_id")), "1");
		return Envelope.ok("1");
	}

	/** POST member_id, duifan_id: the connected call ended; both are free again. */
	private MockResponse editduibozhongout(StubRequest r) {
		setBusy(r.param("member_id"), memberId(r.param("duifan_id")), "");
		return Envelope.ok("1");
	}

	private void setBusy(String callerId, String calleeId, String busy) {
		for (String id : new String[]{callerId, calleeId}) {
			Map<String, String> f = new LinkedHashMap<>();
			f.put("member_duibo_zhong", busy);
			store.updateMember(id, f);
		}
	}

	/**
	 * POST zhuboid (callee IM id), member_id (caller): one minute of a connected call; its price moves from the
	 * caller's balance to the callee's, in a ledger row of a call minute (duibo, team 22, xing 5). Refused (nothing
	 * moves) when the balance is short or no call is billed.
	 */
	private MockResponse baoyangupp(StubRequest r) {
		String callerId = r.param("member_id");
		String calleeId = memberId(r.param("zhuboid"));
		synchronized (begun) {
			if (!billed.contains(callerId + ":" + calleeId)) {
				return Envelope.error(400, "no call billed");
			}
		}
		synchronized (store) {
			Map<String, String> caller = store.member(callerId);
			Map<String, String> callee = store.member(calleeId);
			int price = number(callee, "member_duibo_points");
			if (number(caller, "member_points") < price) {
				return Envelope.error(400, "金豆余额不足");
			}
			transfer(caller, callee, price);
			store.logPoints(Map.of("member_id", callerId, "to_id", calleeId, "pl_stage", "duibo", "pl_points",
					String.valueOf(price), "pl_liwushu", "1", "member_team", "22", "member_xing", "5", "pl_time",
					String.valueOf(System.currentTimeMillis() / 1000)));
		}
		return Envelope.ok("1");
	}

	/** POST zhuboid, member_id: the billing of the call stops (a started minute not yet billed is free). */
	private MockResponse baoyanguppout(StubRequest r) {
		synchronized (begun) {
			billed.remove(r.param("member_id") + ":" + memberId(r.param("zhuboid")));
		}
		return Envelope.ok("1");
	}

	private void transfer(Map<String, String> from, Map<String, String> to, int points) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("member_points", String.valueOf(number(from, "member_points") - points));
		store.updateMember(from.get("member_id"), f);
		f.put("member_points", String.valueOf(number(to, "member_points") + points));
		store.updateMember(to.get("member_id"), f);
	}

	/** GET member_id (an IM id): the caller's profile for the callee's screen; member_id is the room id. */
	private MockResponse indexstoreinfovido(StubRequest r) {
		Map<String, String> m = store.member(memberId(r.param("member_id")));
		return m == null ? Envelope.error(400, "no such member") : Envelope.ok(Routes.publicFields(m));
	}

	/** GET member_id: the member's own IM signature, in member_all. */
	private MockResponse indexstoreinfozhibo(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_id"));
		if (m == null) {
			return Envelope.error(400, "no such member");
		}
		Map<String, String> datas = Routes.publicFields(m);
		datas.put("member_all", m.get("sig"));
		return Envelope.ok(datas);
	}

	/** GET member_id, weixiao: the latest system notice (message_title, message_time) and the number of notices. */
	private MockResponse storexitongmessage(StubRequest r) {
		if (store.member(r.param("member_id")) == null) {
			return Envelope.error(400, "no such member");
		}
		JsonArray notices = content.getAsJsonArray("notices");
		Map<String, String> datas = new LinkedHashMap<>();
		datas.put("message_count", String.valueOf(notices.size()));
		datas.put("message_title", "");
		datas.put("message_time", "");
		if (notices.size() > 0) {
			JsonObject last = notices.get(notices.size() - 1).getAsJsonObject();
			datas.put("message_title", last.get("message_title").getAsString());
			datas.put("message_time", last.get("message_time").getAsString());
		}
		return Envelope.ok(datas);
	}
}
