// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the reply envelope the app's ResponseData reads.
package com.telletor.weibo.android.stub;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.mockwebserver.MockResponse;

/**
 * {"code":200,"datas":&lt;object|array|string&gt;,"hasmore":true|false,"zong":"&lt;int&gt;"}, always HTTP 200; a
 * refusal is a code other than 200 inside, with {"error":"..."} as datas.
 */
public final class Envelope {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Envelope() {
	}

	/** datas: a Map (object), a List (array) or a String (bare text such as "1"). */
	public static MockResponse ok(Object datas) {
		return reply(200, datas, null, null);
	}

	/** A page of a list: hasmore = another page may be asked for. */
	public static MockResponse page(Object datas, boolean hasmore) {
		return reply(200, datas, hasmore, null);
	}

	/** A page of a list with the total (zong) shown above it. */
	public static MockResponse page(Object datas, boolean hasmore, int zong) {
		return reply(200, datas, hasmore, zong);
	}

	public static MockResponse error(int code, String text) {
		return reply(code, Map.of("error", text), null, null);
	}

	private static MockResponse reply(int code, Object datas, Boolean hasmore, Integer zong) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("code", code);
		body.put("datas", datas);
		if (hasmore != null) {
			body.put("hasmore", hasmore);
		}
		if (zong != null) {
			body.put("zong", zong.toString());
		}
		return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8")
				.setBody(GSON.toJson(body));
	}
}
