// Stand-in for the app's PHP backend (mobileBetaxv/*.php): one request as the PHP script would see it.
package com.telletor.weibo.android.stub;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A request decoded: the URL the app wrote, its query, and an urlencoded or multipart form. */
public final class StubRequest {
	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

	public final String method;
	public final HttpUrl url; // as the app wrote it
	public final boolean tunnelled; // came through CONNECT (https)
	public final Map<String, List<String>> form = new LinkedHashMap<>(); // urlencoded
	public final List<Part> parts = new ArrayList<>(); // multipart/form-data

	StubRequest(RecordedRequest raw) throws IOException {
		method = raw.getMethod();
		tunnelled = raw.getHandshake() != null;
		// MockWebServer's getPath()/getRequestUrl() lose the proxied URL: rebuild it from the request line
		String line = raw.getRequestLine();
		String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
		url = target.startsWith("http://") || target.startsWith("https://") ? HttpUrl.get(target)
				: HttpUrl.get((tunnelled ? "https" : "http") + "://" + raw.getHeader("Host") + target);
		byte[] body = raw.getBody().clone().readByteArray();
		String ct = raw.getHeader("Content-Type");
		MediaType mt = ct == null ? null : MediaType.parse(ct);
		if (mt != null && "x-www-form-urlencoded".equals(mt.subtype())) {
			Charset cs = mt.charset(StandardCharsets.UTF_8);
			for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs);
				form.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		} else if (mt != null && "multipart".equals(mt.type())) {
			try (MultipartReader r = new MultipartReader(new Buffer().write(body), mt.parameter("boundary"))) {
				for (MultipartReader.Part p; (p = r.nextPart()) != null;) {
					try (MultipartReader.Part part = p) {
						String cd = part.headers().get("Content-Disposition");
						parts.add(new Part(group(NAME, cd), group(FILENAME, cd), part.headers().get("Content-Type"),
								part.body().readByteArray()));
					}
				}
			}
		}
	}

	private static String group(Pattern p, String s) {
		Matcher m = s == null ? null : p.matcher(s);
		return m != null && m.find() ? m.group(1) : null;
	}

	public String query(String name) {
		return url.queryParameter(name);
	}

	/** Form field, or the text of the multipart part of that name; null if absent. */
	public String field(String name) {
		List<String> v = form.get(name);
		// A repeated form field gives its first value here, unlike PHP, whose $_POST and $_REQUEST
		// keep the last value of a name sent more than once without brackets.
		if (v != null && !v.isEmpty()) {
			return v.get(0);
		}
		for (Part p : parts) {
			if (name.equals(p.name()) && p.filename() == null) {
				return p.text();
			}
		}
		return null;
	}

	/** Like PHP's $_REQUEST: the form field if sent, else the query parameter; null if neither. */
	public String param(String name) {
		String v = field(name);
		return v != null ? v : query(name);
	}

	public record Part(String name, String filename, String contentType, byte[] body) {
		/** The part's declared charset, else UTF-8. */
		public String text() {
			MediaType mt = contentType == null ? null : MediaType.parse(contentType);
			return new String(body, mt == null ? StandardCharsets.UTF_8 : mt.charset(StandardCharsets.UTF_8));
		}
	}
}
