// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the points, money, recharge, VIP and withdrawal.
package com.telletor.weibo.android.stub;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * Commands of the points, money, recharge, VIP and withdrawal; registered on the routes by install. A member's
 * money fields: member_points (金豆 balance, integer), available_predeposit / frozen_cash (元, withdrawable /
 * frozen; the wallet reads frozen_cash as freeze_predeposit), store_tixian ("1" = a withdrawal account is set),
 * store_tixian_name, store_tixian_alipay, member_state ("0" = may withdraw), member_vip ("1" = VIP), member_vip_time
 * (Unix seconds the VIP time ends).
 */
final class PayCommands {
	/** The operators' catalogue of packages, relative to the project root. */
	static final Path CATALOGUE = Paths.get("stubs", "server", "pay.json");
	/** A withdrawal must be above this many 元. */
	static final double MIN_WITHDRAWAL = 200;
	/** The call price per minute for each index of the app's price picker. */
	static final List<String> DUIBO_PRICES = List.of("30", "50", "100", "200");
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Store store;
	/** Package catalogues by type ("jindou", "vip"). */
	private final Map<String, List<Map<String, String>>> packages = new LinkedHashMap<>();
	/** Orders by order_sn: member_id, package_id, type, order_amount, order_state ("0" unpaid, "1" paid). */
	private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

	private PayCommands(Store store) throws IOException {
		this.store = store;
		try (Reader in = Files.newBufferedReader(CATALOGUE, StandardCharsets.UTF_8)) {
			JsonObject all = JsonParser.parseReader(in).getAsJsonObject();
			for (String type : List.of("jindou", "vip")) {
				List<Map<String, String>> list = new ArrayList<>();
				for (JsonElement e : all.getAsJsonArray(type)) {
					Map<String, String> p = new LinkedHashMap<>();
					((JsonObject) e).entrySet().forEach(f -> p.put(f.getKey(), f.getValue().getAsString()));
					list.add(p);
				}
				packages.put(type, list);
			}
		}
	}

	static void install(Routes routes, Store store) {
		PayCommands c;
		try {
			c = new PayCommands(store);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + CATALOGUE, e);
		}
		routes.on("default.php", "moneyinfo", c::moneyinfo);
		routes.on("default.php", "paypackages", c::paypackages);
		routes.on("default.php", "payorder", c::payorder);
		routes.on("default.php", "payorderpaid", c::payorderpaid);
		routes.on("default.php", "editstoreinfo", c::editstoreinfo);
		routes.on("default.php", "storemoney", c::storemoney);
		routes.on("default.php", "newstoreliushui", c::newstoreliushui);
		routes.on("default.php", "alljifen", r -> c.jifen(r, false, false));
		routes.on("default.php", "alljifenshou", r -> c.jifen(r, true, false));
		routes.on("default.php", "todayjifen", r -> c.jifen(r, false, true));
		routes.on("default.php", "todayjifenshou", r -> c.jifen(r, true, true));
		routes.on("default.php", "memberstoreotherjiandan", c::memberstoreotherjiandan);
		routes.on("default.php", "membersibo", r -> c.flip(r, "member_sibo"));
		routes.on("default.php", "memberduibo", r -> c.flip(r, "member_duibo"));
		routes.on("default.php", "memberduibopoints", c::memberduibopoints);
	}

	/** A field of the member, or def when unset. */
	static String field(Map<String, String> m, String key, String def) {
		String v = m.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	/** The whole number in text, or def. */
	private static int number(String text, int def) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String now() {
		return Long.toString(System.currentTimeMillis() / 1000);
	}

	private static String yuan(double v) {
		return String.format("%.2f", v);
	}

	/** GET member_id, sign: the wallet (HomeStoreDetails keys). */
	private MockResponse moneyinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		Map<String, String> m = store.member(id);
		Map<String, String> datas = Routes.publicFields(m);
		datas.put("store_id", id);
		datas.put("member_points", field(m, "member_points", "0"));
		datas.put("available_predeposit", field(m, "available_predeposit", "0.00"));
		datas.put("freeze_predeposit", field(m, "frozen_cash", "0.00"));
		datas.put("store_tixian", field(m, "store_tixian", "0"));
		datas.put("store_tixian_name", field(m, "store_tixian_name", ""));
		datas.put("store_tixian_alipay", field(m, "store_tixian_alipay", ""));
		datas.put("member_state", field(m, "member_state", "0"));
		return Envelope.ok(datas);
	}

	/** GET type ("jindou" or "vip"): the packages on sale. */
	private MockResponse paypackages(StubRequest r) {
		List<Map<String, String>> list = packages.get(r.param("type"));
		return list == null ? Envelope.error(400, "no packages " + r.param("type")) : Envelope.ok(list);
	}

	/** POST member_id, sign, package_id: a new unpaid order {order_sn, order_amount, package_name}. */
	private synchronized MockResponse payorder(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		for (Map.Entry<String, List<Map<String, String>>> type : packages.entrySet()) {
			for (Map<String, String> p : type.getValue()) {
				if (p.get("package_id").equals(r.param("package_id"))) {
					String sn = "PAY" + id + "-" + (orders.size() + 1);
					Map<String, String> order = new LinkedHashMap<>();
					order.put("order_sn", sn);
					order.put("member_id", id);
					order.put("type", type.getKey());
					order.put("package_id", p.get("package_id"));
					order.put("package_name", p.get("package_name"));
					order.put("order_amount", p.get("package_price"));
					order.put("order_state", "0");
					orders.put(sn, order);
					return Envelope.ok(Map.of("order_sn", sn, "order_amount", p.get("package_price"),
							"package_name", p.get("package_name")));
				}
			}
		}
		return Envelope.error(400, "no package " + r.param("package_id"));
	}

	/**
	 * POST member_id, sign, order_sn: the payment service reported the order paid. Credits it once: 金豆 to
	 * member_points, or VIP days to member_vip_time; answers the member's member_points, member_vip, member_vip_time.
	 */
	private synchronized MockResponse payorderpaid(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		Map<String, String> order = orders.get(r.param("order_sn"));
		if (order == null || !order.get("member_id").equals(id) || !order.get("order_state").equals("0")) {
			return Envelope.error(400, "no unpaid order " + r.param("order_sn"));
		}
		order.put("order_state", "1");
		Map<String, String> p = packageOf(order);
		synchronized (store) {
			Map<String, String> m = store.member(id);
			if (order.get("type").equals("jindou")) {
				long points = Long.parseLong(field(m, "member_points", "0")) + Long.parseLong(p.get("package_points"));
				m = store.updateMember(id, Map.of("member_points", Long.toString(points)));
				logCash(id, "jifendui", "充值" + p.get("package_name"), order.get("order_amount"));
			} else {
				long from = Math.max(System.currentTimeMillis() / 1000,
						"1".equals(m.get("member_vip")) ? Long.parseLong(field(m, "member_vip_time", "0")) : 0);
				long until = from + Long.parseLong(p.get("package_days")) * 86400;
				m = store.updateMember(id, Map.of("member_vip", "1", "member_vip_time", Long.toString(until)));
				logCash(id, "xiaofei", "开通" + p.get("package_name"), order.get("order_amount"));
			}
			return Envelope.ok(Map.of("member_id", id, "member_points", field(m, "member_points", "0"),
					"member_vip", field(m, "member_vip", "0"), "member_vip_time", field(m, "member_vip_time", "0")));
		}
	}

	private Map<String, String> packageOf(Map<String, String> order) {
		for (Map<String, String> p : packages.get(order.get("type"))) {
			if (p.get("package_id").equals(order.get("package_id"))) {
				return p;
			}
		}
		throw new IllegalStateException("no package " + order.get("package_id"));
	}

	private void logCash(String id, String type, String desc, String amount) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("member_id", id);
		row.put("lg_type", type);
		row.put("lg_desc", desc);
		row.put("lg_av_amount", amount);
		row.put("lg_freeze_amount", "0");
		row.put("lg_add_time", now());
		store.logCash(row);
	}

	/**
	 * POST member_id, sign, store_tixian_name, store_tixian_alipay, store_tixian: saves the withdrawal account; only
	 * right after the member's bound phone confirmed an SMS code. {member_id}, "0" = not saved.
	 */
	private MockResponse editstoreinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		String name = r.param("store_tixian_name");
		String alipay = r.param("store_tixian_alipay");
		Map<String, String> m = store.member(id);
		if (name == null || name.isEmpty() || alipay == null || alipay.isEmpty()
				|| !store.takeConfirmation(m.get("member_mobile"))) {
			return Envelope.ok(Map.of("member_id", "0"));
		}
		store.updateMember(id, Map.of("store_tixian", "1", "store_tixian_name", name, "store_tixian_alipay", alipay));
		return Envelope.ok(Map.of("member_id", id));
	}

	/**
	 * POST member_id, sign, money: a withdrawal request of the whole available balance to the saved account, when
	 * it is above 200 元 and member_state is "0". The request is recorded as a cash_apply row of the cash statement, for
	 * the operators to pay out, and the money is frozen till then. {member_id}, "0" = refused.
	 */
	private MockResponse storemoney(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		synchronized (store) {
			Map<String, String> m = store.member(id);
			double available = Double.parseDouble(field(m, "available_predeposit", "0"));
			double money;
			try {
				money = Double.parseDouble(r.param("money"));
			} catch (RuntimeException e) {
				money = -1;
			}
			if (!field(m, "member_state", "0").equals("0") || !field(m, "store_tixian", "0").equals("1")
					|| money <= MIN_WITHDRAWAL || money != available) {
				return Envelope.ok(Map.of("member_id", "0"));
			}
			double frozen = Double.parseDouble(field(m, "frozen_cash", "0"));
			store.updateMember(id, Map.of("available_predeposit", yuan(0), "frozen_cash", yuan(frozen + money)));
			logCash(id, "cash_apply", "提现到支付宝 " + m.get("store_tixian_name") + " " + m.get("store_tixian_alipay"),
					yuan(money));
			return Envelope.ok(Map.of("member_id", id));
		}
	}

	/** GET member_id, pagenumber, pagesize: the member's cash statement, newest first. */
	private MockResponse newstoreliushui(StubRequest r) {
		List<Map<String, String>> rows = store.cashLog(r.param("member_id"));
		rows.forEach(row -> row.remove("member_id"));
		Collections.reverse(rows);
		return page(r, rows, null);
	}

	/**
	 * GET member_id, pagenumber, pagesize: the 金豆 the member spent (income = received), all time or today, newest
	 * first, each with the other member; zong = the total 金豆 of the whole list.
	 */
	private MockResponse jifen(StubRequest r, boolean income, boolean today) {
		String id = r.param("member_id");
		long since = today ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0;
		Predicate<Map<String, String>> mine = row -> id != null && id.equals(row.get(income ? "to_id" : "member_id"))
				&& Long.parseLong(row.get("pl_time")) >= since;
		List<Map<String, String>> rows = new ArrayList<>();
		long zong = 0;
		for (Map<String, String> row : store.pointsLog()) {
			if (!mine.test(row)) {
				continue;
			}
			zong += Long.parseLong(row.get("pl_points"));
			Map<String, String> other = store.member(row.get(income ? "member_id" : "to_id"));
			Map<String, String> shown = new LinkedHashMap<>();
			for (String k : List.of("pl_stage", "pl_points", "pl_liwushu", "member_team", "member_xing")) {
				shown.put(k, field(row, k, ""));
			}
			shown.put("pl_addtime", SHOWN.format(Instant.ofEpochSecond(Long.parseLong(row.get("pl_time")))
					.atZone(ZoneId.systemDefault())));
			for (String k : List.of("member_id", "member_truename", "member_qianming", "member_sex", "member_age",
					"member_avatar")) {
				shown.put(k, other == null ? "" : field(other, k, ""));
			}
			rows.add(shown);
		}
		Collections.reverse(rows);
		return page(r, rows, (int) zong);
	}

	private static MockResponse page(StubRequest r, List<Map<String, String>> rows, Integer zong) {
		int size = Math.max(1, number(r.param("pagesize"), 10));
		int number = Math.max(1, number(r.param("pagenumber"), 1));
		int from = Math.min(rows.size(), (number - 1) * size);
		int to = Math.min(rows.size(), from + size);
		List<Map<String, String>> page = new ArrayList<>(rows.subList(from, to));
		return zong == null ? Envelope.page(page, to < rows.size()) : Envelope.page(page, to < rows.size(), zong);
	}

	/** GET member_name (whose page), member_id: the member's VIP state, private-show and call settings. */
	private MockResponse memberstoreotherjiandan(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_name"));
		if (m == null) {
			return Envelope.error(400, "no member " + r.param("member_name"));
		}
		Map<String, String> datas = Routes.publicFields(m);
		datas.put("member_exppoints", field(m, "member_exppoints", "0"));
		datas.put("member_vip", field(m, "member_vip", "0"));
		datas.put("member_vip_time", field(m, "member_vip_time", "0"));
		datas.put("member_sibo", field(m, "member_sibo", "0"));
		datas.put("member_duibo", field(m, "member_duibo", "0"));
		datas.put("member_duibo_points", field(m, "member_duibo_points", DUIBO_PRICES.get(0)));
		return Envelope.ok(datas);
	}

	/** POST member_id: turns the switch (member_sibo: private show, VIP only; member_duibo: calls) over; "1" = on. */
	private MockResponse flip(StubRequest r, String key) {
		synchronized (store) {
			Map<String, String> m = store.member(r.param("member_id"));
			if (m == null || key.equals("member_sibo") && !field(m, "member_vip", "0").equals("1")) {
				return Envelope.error(400, "not allowed");
			}
			String on = field(m, key, "0").equals("1") ? "0" : "1";
			store.updateMember(m.get("member_id"), Map.of(key, on));
			return Envelope.ok(on);
		}
	}

	/** POST member_id, member_duanwei (index 0..3 of the price picker): the call price per minute. */
	private MockResponse memberduibopoints(StubRequest r) {
		int index = number(r.param("member_duanwei"), -1);
		if (index < 0 || index >= DUIBO_PRICES.size()
				|| store.updateMember(r.param("member_id"), Map.of("member_duibo_points", DUIBO_PRICES.get(index))) == null) {
			return Envelope.error(400, "bad price");
		}
		return Envelope.ok(DUIBO_PRICES.get(index));
	}
}
