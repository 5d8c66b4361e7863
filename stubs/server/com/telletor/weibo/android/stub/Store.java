// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the data it holds, in memory.
package com.telletor.weibo.android.stub;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The backend's tables. Members are maps of String fields keyed by member_id; callers get copies. */
public final class Store {
	/** Seed data, relative to the project root (the working directory of mvn and of the tests). */
	public static final Path SEED = Paths.get("stubs", "server", "seed.json");
	/** Fields every member has ("" when unset). member_key is the request sign, token/sig the IM signatures. */
	public static final List<String> MEMBER_FIELDS = List.of("member_id", "member_name", "member_mobile",
			"password", "member_truename", "member_avatar", "member_qianming", "member_key", "token", "sig");
	private static final int FIRST_ID = 10001;

	private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
	/** The SMS gateway's side: the last code sent to each phone, and the phones that confirmed theirs. */
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	private final java.util.Set<String> confirmedPhones = new java.util.HashSet<>();
	/** The object storage: uploaded files by name. */
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** A store holding the seed file's members. */
	public static Store seeded() throws IOException {
		return load(SEED);
	}

	/** A store holding the members of a JSON file {"members":[{field:value,...},...]}. */
	public static Store load(Path file) throws IOException {
		Store store = new Store();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("members")) {
				Map<String, String> fields = new LinkedHashMap<>();
				for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
					fields.put(f.getKey(), f.getValue().getAsString());
				}
				store.addMember(fields);
			}
		}
		return store;
	}

	/**
	 * Adds a member; a missing member_id gets the next free number, member_name (the IM id) "live" + member_id,
	 * token and sig fresh values, other missing fields "". Returns the member as stored.
	 */
	public synchronized Map<String, String> addMember(Map<String, String> fields) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String f : MEMBER_FIELDS) {
			m.put(f, "");
		}
		fields.forEach((k, v) -> m.put(k, v == null ? "" : v));
		if (m.get("member_id").isEmpty()) {
			m.put("member_id", nextId());
		}
		if (members.containsKey(m.get("member_id"))) {
			throw new IllegalArgumentException("member " + m.get("member_id") + " exists");
		}
		if (m.get("member_name").isEmpty()) {
			m.put("member_name", "live" + m.get("member_id"));
		}
		for (String f : List.of("token", "sig")) {
			if (m.get(f).isEmpty()) {
				m.put(f, freshKey());
			}
		}
		members.put(m.get("member_id"), m);
		return new LinkedHashMap<>(m);
	}

	/** The member, or null. */
	public synchronized Map<String, String> member(String memberId) {
		Map<String, String> m = memberId == null ? null : members.get(memberId);
		return m == null ? null : new LinkedHashMap<>(m);
	}

	/** The member with this mobile number, or null. */
	public synchronized Map<String, String> memberByMobile(String mobile) {
		for (Map<String, String> m : members.values()) {
			if (!m.get("member_mobile").isEmpty() && m.get("member_mobile").equals(mobile)) {
				return new LinkedHashMap<>(m);
			}
		}
		return null;
	}

	/** Sets the given fields of a member; returns it as stored, or null if there is none. */
	public synchronized Map<String, String> updateMember(String memberId, Map<String, String> fields) {
		Map<String, String> m = memberId == null ? null : members.get(memberId);
		if (m == null) {
			return null;
		}
		fields.forEach((k, v) -> {
			if (!"member_id".equals(k)) {
				m.put(k, v == null ? "" : v);
			}
		});
		return new LinkedHashMap<>(m);
	}

	/** Phone and password right: issues a fresh member_key (the sign of later requests), returns the member. */
	public synchronized Map<String, String> login(String mobile, String password) {
		Map<String, String> m = memberByMobile(mobile);
		if (m == null || m.get("password").isEmpty() || !m.get("password").equals(password)) {
			return null;
		}
		return newSign(m.get("member_id"));
	}

	/** Issues a fresh member_key (the sign of later requests) to the member; returns it, or null if there is none. */
	public synchronized Map<String, String> newSign(String memberId) {
		return updateMember(memberId, Map.of("member_key", freshKey()));
	}

	/** Whether sign is the member_key last issued to this member. */
	public synchronized boolean checkSign(String memberId, String sign) {
		Map<String, String> m = memberId == null ? null : members.get(memberId);
		return m != null && !m.get("member_key").isEmpty() && m.get("member_key").equals(sign);
	}

	/** "Sends" a fresh six-digit code to the phone and returns it. */
	public synchronized String sendSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		confirmedPhones.remove(phone);
		return code;
	}

	/** The last code sent to the phone, or null: what the member reads on the phone. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Whether code is the one sent to the phone; a right code is used up and the phone counts as confirmed. */
	public synchronized boolean confirmSmsCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		confirmedPhones.add(phone);
		return true;
	}

	/** Whether the phone confirmed a code since the last one was sent; asking uses the confirmation up. */
	public synchronized boolean takeConfirmation(String phone) {
		return confirmedPhones.remove(phone);
	}

	/** Keeps an uploaded file under a fresh name, which it returns. */
	public synchronized String putFile(String originalName, byte[] body) {
		String ext = originalName == null || originalName.lastIndexOf('.') < 0 ? ""
				: originalName.substring(originalName.lastIndexOf('.'));
		String name = freshKey() + ext;
		files.put(name, body);
		return name;
	}

	/** An uploaded file, or null. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	private String nextId() {
		int max = FIRST_ID - 1;
		for (String id : members.keySet()) {
			try {
				max = Math.max(max, Integer.parseInt(id));
			} catch (NumberFormatException e) {
				// ids need not be numbers
			}
		}
		return Integer.toString(max + 1);
	}

	private String freshKey() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	/**
	 * The 金豆 ledger (the balance itself is each member's member_points): one row per spending, member_id paying
	 * to_id, with pl_stage, pl_points, pl_liwushu, member_team, member_xing and pl_time (Unix seconds). The earnings
	 * statements (PayCommands) are computed from it.
	 */
	private final List<Map<String, String>> pointsLog = new java.util.ArrayList<>();

	/** Records one spending of 金豆 in the ledger. */
	public synchronized void logPoints(Map<String, String> row) {
		pointsLog.add(new LinkedHashMap<>(row));
	}

	/** The ledger, oldest first (copies). */
	public synchronized List<Map<String, String>> pointsLog() {
		List<Map<String, String>> rows = new java.util.ArrayList<>();
		pointsLog.forEach(row -> rows.add(new LinkedHashMap<>(row)));
		return rows;
	}

	/**
	 * The cash statement of every member, oldest first: member_id, lg_type (cash_apply, recharge, jifen, jifendui,
	 * xiaofei, zhibo, sibo, baoyang, duibo, liwu), lg_desc, lg_av_amount (元), lg_freeze_amount, lg_add_time (Unix s).
	 */
	private final List<Map<String, String>> cashLog = new java.util.ArrayList<>();

	/** Adds a row to a member's cash statement. */
	public synchronized void logCash(Map<String, String> row) {
		cashLog.add(new LinkedHashMap<>(row));
	}

	/** The cash statement rows of one member, oldest first (copies). */
	public synchronized List<Map<String, String>> cashLog(String memberId) {
		List<Map<String, String>> rows = new java.util.ArrayList<>();
		cashLog.stream().filter(row -> row.get("member_id").equals(memberId)).forEach(row -> rows.add(new LinkedHashMap<>(row)));
		return rows;
	}

	/** Copies of all members, in the order they were added. */
	public synchronized List<Map<String, String>> members() {
		List<Map<String, String>> all = new java.util.ArrayList<>();
		members.values().forEach(m -> all.add(new LinkedHashMap<>(m)));
		return all;
	}
}
