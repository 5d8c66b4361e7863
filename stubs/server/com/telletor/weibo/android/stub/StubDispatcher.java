// Stand-in for the app's PHP backend (mobileBetaxv/*.php): hands each decoded request to the routes.
package com.telletor.weibo.android.stub;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** One dispatcher for both proxies: answers CONNECT itself, decodes the rest into a {@link StubRequest}. */
public final class StubDispatcher extends Dispatcher {
	public interface Handler {
		MockResponse handle(StubRequest request) throws Exception;
	}

	private final boolean tunnel;
	private final Handler handler;

	public StubDispatcher(boolean tunnel, Handler handler) {
		this.tunnel = tunnel;
		this.handler = handler;
	}

	/** Read by MockWebServer before the CONNECT is dispatched: the TLS upgrade must be announced here. */
	@Override
	public MockResponse peek() {
		return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
	}

	@Override
	public MockResponse dispatch(RecordedRequest raw) {
		if ("CONNECT".equals(raw.getMethod())) { // any target; TLS starts after this answer
			return new MockResponse().setStatus("HTTP/1.1 200 Connection established").clearHeaders()
					.setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
		}
		try {
			return handler.handle(new StubRequest(raw));
		} catch (Exception e) {
			return new MockResponse().setResponseCode(500).setBody("stub error: " + e);
		}
	}
}
