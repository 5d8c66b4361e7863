// Stand-in for the app's PHP backend (mobileBetaxv/*.php): its scripts and their commands.
package com.telletor.weibo.android.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes on the script path and ?commend=; each command is one method here, registered in the constructor with
 * {@link #on}, working on the {@link Store}.
 */
public final class Routes implements StubDispatcher.Handler {
	public static final String DIR = "/mobileBetaxv/";
	public static final List<String> SCRIPTS = List.of("default.php", "call.php", "liwu.php", "video.php",
			"zhibolist.php");
	/** The login reply's keys and the member fields they come from. */
	private static final Map<String, String> LOGIN_KEYS = orderedMap("member_id", "member_id", "member_truename",
			"member_truename", "member_avatar", "member_avatar", "sign", "member_key", "token", "token", "sig", "sig",
			"member_name", "member_name");

	private final Store store;
	private final Map<String, Map<String, StubDispatcher.Handler>> scripts = new LinkedHashMap<>();

	public Routes(Store store) {
		this.store = store;
		for (String s : SCRIPTS) {
			scripts.put(DIR + s, new LinkedHashMap<>());
		}
		on("default.php", "login", this::login);
		on("default.php", "welcomeinfo", this::welcomeinfo);
		AccountCommands.install(this, store);
		CallCommands.install(this, store);
		LiveCommands.install(this, store);
		NewsCommands.install(this, store);
		ProfileCommands.install(this, store);
		PayCommands.install(this, store);
	}

	/** Adds (or replaces) the command commend of a script, e.g. on("call.php", "callbegin", this::callbegin). */
	public Routes on(String script, String commend, StubDispatcher.Handler command) {
		scripts.get(DIR + script).put(commend, command);
		return this;
	}

	@Override
	public MockResponse handle(StubRequest r) throws Exception {
		String path = r.url.encodedPath();
		String commend = r.query("commend");
		if (path.equals("/upload")) {
			return upload(r);
		}
		if (path.equals("/index.php")) {
			return ProfileCommands.invitePage(store, r);
		}
		if (path.startsWith("/files/")) {
			byte[] body = store.file(path.substring("/files/".length()));
			return body == null ? new MockResponse().setResponseCode(404)
					: new MockResponse().setBody(new okio.Buffer().write(body));
		}
		Map<String, StubDispatcher.Handler> commands = scripts.get(path);
		if (commands == null) {
			return Envelope.error(404, "no script " + path);
		}
		StubDispatcher.Handler command = commend == null ? null : commands.get(commend);
		if (command == null) {
			return Envelope.error(404, commend == null ? "no commend given to " + path
					: "no command " + commend + " in " + path);
		}
		return command.handle(r);
	}

	// default.php

	/** POST username (phone), password; a wrong pair is member_id "0" with the other keys "". */
	private MockResponse login(StubRequest r) {
		return Envelope.ok(loginReply(store.login(r.param("username"), r.param("password"))));
	}

	/** GET member_id: the member's fields, app_type = the IM signature. */
	private MockResponse welcomeinfo(StubRequest r) {
		String id = r.param("member_id");
		Map<String, String> m = store.member(id);
		if (m == null) {
			return Envelope.error(400, "no member " + id);
		}
		Map<String, String> datas = publicFields(m);
		datas.put("app_type", m.get("sig"));
		return Envelope.ok(datas);
	}

	/** The cloud object storage: POST a file part; the reply is the URL that serves it. */
	private MockResponse upload(StubRequest r) {
		for (StubRequest.Part p : r.parts) {
			if (p.filename() != null) {
				return Envelope.ok("http://" + r.url.host() + "/files/" + store.putFile(p.filename(), p.body()));
			}
		}
		return Envelope.error(400, "no file");
	}

	// replies shared by commands

	/** The seven keys of a login reply, all present; member null = refused (member_id "0"). */
	static Map<String, String> loginReply(Map<String, String> member) {
		Map<String, String> datas = new LinkedHashMap<>();
		LOGIN_KEYS.forEach((key, field) -> datas.put(key, member == null ? "" : member.get(field)));
		if (member == null) {
			datas.put("member_id", "0");
		}
		return datas;
	}

	/** A member without its password, sign and IM signatures. */
	static Map<String, String> publicFields(Map<String, String> member) {
		Map<String, String> m = new LinkedHashMap<>(member);
		for (String secret : List.of("password", "member_key", "token", "sig")) {
			m.remove(secret);
		}
		return m;
	}

	private static Map<String, String> orderedMap(String... keyValues) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
	}
}
