// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the accounts, start and main screen.
package com.telletor.weibo.android.stub;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** Commands of the accounts, start and main screen; registered on the routes by install. */
final class AccountCommands {
	/** The latest release of the app, as the operators publish it. */
	static final String LATEST_VERSION = "1.0.1";

	/** Names the profile forms post under, and the member fields they set. */
	private static final Map<String, String> FORM_FIELDS = Map.of("nickname", "member_truename", "qianming",
			"member_qianming", "age", "member_age", "xing", "member_xingzuo");

	private final Store store;

	private AccountCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		AccountCommands c = new AccountCommands(store);
		routes.on("default.php", "smslogincode", c::smslogincode);
		routes.on("default.php", "regcodesmslogin", c::regcodesmslogin);
		routes.on("default.php", "zhaoreg", c::zhaoreg);
		routes.on("default.php", "reg", c::reg);
		routes.on("default.php", "huoreg", c::huoreg);
		routes.on("default.php", "regcode", c::regcode);
		routes.on("default.php", "zhaoregpass", c::zhaoregpass);
		routes.on("default.php", "bangregcode", c::bangregcode);
		routes.on("default.php", "editinfopass", c::editinfopass);
		routes.on("default.php", "editinfo", c::editinfo);
		routes.on("default.php", "cheshimaininfo", c::cheshimaininfo);
		routes.on("default.php", "indextixianinfo", c::indextixianinfo);
		routes.on("default.php", "versioninfo", c::versioninfo);
		routes.on("default.php", "memberinfo", c::memberinfo);
		routes.on("default.php", "membersex", c::membersex);
		routes.on("default.php", "editinfoavatar", c::editinfoavatar);
	}

	private static boolean isPhone(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	/** {login_tel, code_info}: code_info "200" when the step went through. */
	private static MockResponse codeInfo(String tel, boolean done) {
		Map<String, String> datas = new LinkedHashMap<>();
		datas.put("login_tel", tel == null ? "" : tel);
		datas.put("code_info", done ? "200" : "400");
		return Envelope.ok(datas);
	}

	/** POST login_tel: sends a login code to any well-formed number. */
	private MockResponse smslogincode(StubRequest r) {
		String tel = r.param("login_tel");
		if (!isPhone(tel)) {
			return Envelope.error(400, "bad number " + tel);
		}
		store.sendSmsCode(tel);
		return Envelope.ok("1");
	}

	/** POST login_tel, login_code: the right code logs in, opening an account for a new number. */
	private MockResponse regcodesmslogin(StubRequest r) {
		String tel = r.param("login_tel");
		if (!store.confirmSmsCode(tel, r.param("login_code"))) {
			return Envelope.ok(Routes.loginReply(null));
		}
		store.takeConfirmation(tel);
		Map<String, String> m = store.memberByMobile(tel);
		if (m == null) {
			m = store.addMember(Map.of("member_mobile", tel));
		}
		return Envelope.ok(Routes.loginReply(store.newSign(m.get("member_id"))));
	}

	/** POST login_tel: a code to reset the password of a registered number. */
	private MockResponse zhaoreg(StubRequest r) {
		String tel = r.param("login_tel");
		if (store.memberByMobile(tel) == null) {
			return Envelope.error(400, "not registered " + tel);
		}
		store.sendSmsCode(tel);
		return codeInfo(tel, true);
	}

	/** POST login_tel: a code for a number that no member holds yet (binding a phone). */
	private MockResponse reg(StubRequest r) {
		String tel = r.param("login_tel");
		if (store.memberByMobile(tel) != null) {
			return Envelope.error(400, "registered " + tel);
		}
		if (!isPhone(tel)) {
			return codeInfo(tel, false);
		}
		store.sendSmsCode(tel);
		return codeInfo(tel, true);
	}

	/** POST login_tel: a code to the member's own bound number, before a withdrawal. */
	private MockResponse huoreg(StubRequest r) {
		String tel = r.param("login_tel");
		if (store.memberByMobile(tel) == null) {
			return Envelope.error(400, "not registered " + tel);
		}
		store.sendSmsCode(tel);
		return codeInfo(tel, true);
	}

	/** POST login_tel, login_code (member_id): checks the code. */
	private MockResponse regcode(StubRequest r) {
		String tel = r.param("login_tel");
		return codeInfo(tel, store.confirmSmsCode(tel, r.param("login_code")));
	}

	/** POST member_mobile, pass: a new password for a number whose code was just confirmed. */
	private MockResponse zhaoregpass(StubRequest r) {
		String tel = r.param("member_mobile");
		String pass = r.param("pass");
		Map<String, String> m = store.memberByMobile(tel);
		if (m == null || pass == null || pass.length() < 6 || !store.takeConfirmation(tel)) {
			return Envelope.error(400, "no confirmed code for " + tel);
		}
		store.updateMember(m.get("member_id"), Map.of("password", pass));
		return Envelope.ok(Map.of("member_mobile", tel));
	}

	/** POST login_tel, login_code, member_id: the right code binds the number to the member. */
	private MockResponse bangregcode(StubRequest r) {
		String tel = r.param("login_tel");
		String id = r.param("member_id");
		boolean done = store.member(id) != null && store.memberByMobile(tel) == null
				&& store.confirmSmsCode(tel, r.param("login_code"));
		if (done) {
			store.takeConfirmation(tel);
			store.updateMember(id, Map.of("member_mobile", tel, "member_mobile_bind", "1"));
		}
		return codeInfo(tel, done);
	}

	/** POST member_id, et_pass, et_newpass, et_newpasstwo: "1" saved, "2" refused. */
	private MockResponse editinfopass(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_id"));
		String newPass = r.param("et_newpass");
		boolean ok = m != null && m.get("password").equals(r.param("et_pass")) && newPass != null
				&& newPass.length() >= 6 && newPass.equals(r.param("et_newpasstwo"));
		if (ok) {
			store.updateMember(m.get("member_id"), Map.of("password", newPass));
		}
		return Envelope.ok(ok ? "1" : "2");
	}

	/** POST member_id and any member fields (or the form names of FORM_FIELDS): saves those given, answers the member. */
	private MockResponse editinfo(StubRequest r) {
		String id = r.param("member_id");
		Map<String, String> fields = new LinkedHashMap<>();
		r.form.forEach((k, v) -> fields.put(FORM_FIELDS.getOrDefault(k, k), v.get(0)));
		r.parts.forEach(p -> fields.put(FORM_FIELDS.getOrDefault(p.name(), p.name()), p.text()));
		for (String secret : new String[] {"member_id", "password", "member_key", "token", "sig", "sign"}) {
			fields.remove(secret);
		}
		Map<String, String> m = store.updateMember(id, fields);
		return m == null ? Envelope.error(400, "no member " + id) : Envelope.ok(Routes.publicFields(m));
	}

	/** POST member_id: the member is online now. */
	private MockResponse cheshimaininfo(StubRequest r) {
		String now = Long.toString(System.currentTimeMillis() / 1000);
		Map<String, String> m = store.updateMember(r.param("member_id"), Map.of("member_zaixian_time", now));
		return m == null ? Envelope.error(400, "no member") : Envelope.ok(now);
	}

	/** GET member_id, sign: the member's account, with the bound number. */
	private MockResponse indextixianinfo(StubRequest r) {
		String id = r.param("member_id");
		if (!store.checkSign(id, r.param("sign"))) {
			return Envelope.error(401, "bad sign");
		}
		Map<String, String> m = Routes.publicFields(store.member(id));
		m.putIfAbsent("member_mobile_bind", m.get("member_mobile").isEmpty() ? "0" : "1");
		m.put("freeze_predeposit", PayCommands.field(m, "frozen_cash", "0.00"));
		return Envelope.ok(m);
	}

	/** GET: the latest release of the app. */
	private MockResponse versioninfo(StubRequest r) {
		return Envelope.ok(Map.of("version_name", LATEST_VERSION));
	}

	/** GET member_id, sign: the member's own record. */
	private MockResponse memberinfo(StubRequest r) {
		String id = r.param("member_id");
		return store.checkSign(id, r.param("sign")) ? Envelope.ok(Routes.publicFields(store.member(id)))
				: Envelope.error(401, "bad sign");
	}

	/** POST member_id, member_sex: sets the member's sex, "1" (male) or "2" (female). */
	private MockResponse membersex(StubRequest r) {
		Map<String, String> m = store.member(r.param("member_id"));
		String sex = r.param("member_sex");
		if (m == null || !"1".equals(sex) && !"2".equals(sex)) {
			return Envelope.error(400, "no member or no sex");
		}
		return Envelope.ok(Routes.publicFields(store.updateMember(m.get("member_id"), Map.of("member_sex", sex))));
	}

	/** POST member_id, member_avatar (the uploaded picture's URL). */
	private MockResponse editinfoavatar(StubRequest r) {
		String avatar = r.param("member_avatar");
		Map<String, String> m = avatar == null || avatar.isEmpty() ? null
				: store.updateMember(r.param("member_id"), Map.of("member_avatar", avatar));
		return Envelope.ok(Map.of("member_id", m == null ? "0" : m.get("member_id"),
				"member_avatar", m == null ? "" : avatar));
	}
}
