// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the two proxies the app's hosts are sent to.
package com.telletor.weibo.android.stub;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The backend hosts' stand-in: a plain http proxy and a CONNECT/TLS proxy, both on 127.0.0.1. The app keeps its
 * URLs; the JVM's http(s).proxyHost/proxyPort send them here.
 */
public final class StubServer implements Closeable {
	public static final List<String> HOSTS = List.of("api.example", "server.example", "appinfo.example",
			"appinfo.app.example", "api.service.example", "api.appserver.example", "api.memberhost.example",
			"api.host.example", "app.example", "app.sample.example", "news-api.example", "backend.example",
			"share.example", "chat.example", "img.example", "cdn.example");
	private static final List<String> PROXY_PROPERTIES = List.of("http.proxyHost", "http.proxyPort",
			"https.proxyHost", "https.proxyPort");

	public final MockWebServer httpProxy = new MockWebServer();
	public final MockWebServer httpsProxy = new MockWebServer();
	public final HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
			.commonName("stub root").build();
	public final HandshakeCertificates clientTls = new HandshakeCertificates.Builder()
			.addTrustedCertificate(root.certificate()).addPlatformTrustedCertificates().build(); // + JDK CAs

	private Map<String, String> savedProperties; // set by setProxyProperties, put back by close
	private SSLContext savedContext;
	private SSLSocketFactory savedFactory;

	public StubServer(StubDispatcher.Handler handler) {
		HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName(HOSTS.get(0)).signedBy(root);
		for (String h : HOSTS) {
			leaf.addSubjectAlternativeName(h);
		}
		leaf.addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1");
		HandshakeCertificates serverTls = new HandshakeCertificates.Builder()
				.heldCertificate(leaf.build(), root.certificate()).build();
		httpProxy.setDispatcher(new StubDispatcher(false, handler));
		httpsProxy.setDispatcher(new StubDispatcher(true, handler));
		httpsProxy.useHttps(serverTls.sslSocketFactory(), true); // true = expect CONNECT first
		for (MockWebServer s : List.of(httpProxy, httpsProxy)) {
			s.setProtocolNegotiationEnabled(false); // no ALPN/h2: HTTP/1.1 in the tunnel
			s.setProtocols(List.of(Protocol.HTTP_1_1));
		}
	}

	/** For tests: starts on free ports with the routes over {@code store}, and points this JVM at it. */
	public static StubServer startInThisJvm(Store store) throws Exception {
		StubServer s = new StubServer(new Routes(store)).start(0, 0);
		s.setProxyProperties();
		s.trustInThisJvm();
		return s;
	}

	/** Port 0 = a free port. */
	public StubServer start(int httpPort, int httpsPort) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		httpProxy.start(lo, httpPort);
		httpsProxy.start(lo, httpsPort);
		return this;
	}

	/** Sets the four proxy properties; the previous values come back on {@link #close()}. */
	public void setProxyProperties() {
		if (savedProperties == null) {
			savedProperties = new LinkedHashMap<>();
			for (String p : PROXY_PROPERTIES) {
				savedProperties.put(p, System.getProperty(p));
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(httpProxy.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", Integer.toString(httpsProxy.getPort()));
	}

	/** Trusts the stub root JVM-wide (with the JDK's CAs); before the first https request. Undone by close. */
	public void trustInThisJvm() throws Exception {
		if (savedContext == null) {
			savedContext = SSLContext.getDefault();
			savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		}
		SSLContext.setDefault(clientTls.sslContext());
		HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.sslSocketFactory()); // it caches its default
	}

	/** A PKCS12 truststore with the stub root, for another JVM. */
	public void writeTrustStore(Path path, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setCertificateEntry("stub-root", root.certificate());
		Files.createDirectories(path.toAbsolutePath().getParent());
		try (OutputStream out = Files.newOutputStream(path)) {
			ks.store(out, password);
		}
	}

	@Override
	public void close() throws IOException {
		try {
			httpProxy.close();
			httpsProxy.close();
		} finally {
			if (savedProperties != null) {
				savedProperties.forEach((k, v) -> {
					if (v == null) {
						System.clearProperty(k);
					} else {
						System.setProperty(k, v);
					}
				});
				savedProperties = null;
			}
			if (savedContext != null) {
				SSLContext.setDefault(savedContext);
				HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
				savedContext = null;
			}
		}
	}

	/** Args: [httpPort] [httpsPort] [truststore.p12] [seed.json]; prints the flags a client JVM needs. */
	public static void main(String[] args) throws Exception {
		Path trust = Paths.get(args.length > 2 ? args[2] : "target/stub-truststore.p12");
		Path seed = args.length > 3 ? Paths.get(args[3]) : Store.SEED;
		Store store = Files.exists(seed) ? Store.load(seed) : new Store();
		StubServer s = new StubServer(new Routes(store)).start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		s.writeTrustStore(trust, "changeit".toCharArray());
		for (MockWebServer m : List.of(s.httpProxy, s.httpsProxy)) { // drain the recorded-request queue
			Thread t = new Thread(() -> {
				try {
					while (true) {
						m.takeRequest();
					}
				} catch (InterruptedException e) {
					// exit
				}
			});
			t.setDaemon(true);
			t.start();
		}
		System.out.println("STUB READY -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpProxy.getPort()
				+ " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.httpsProxy.getPort()
				+ " -Djavax.net.ssl.trustStore=" + trust.toAbsolutePath()
				+ " -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12");
		new CountDownLatch(1).await();
	}
}
