/*
 * Builds an Apache HttpClient on every call whose https scheme uses TlsSocketFactory. That factory
 * opens its connections through its own TLS context, backed by SystemTrustManager, and checks the
 * host name on each layered socket. Plain http on port 80 and https on port 443 are registered,
 * and HTTP/1.1 and a UTF-8 content charset are set on the supplied params. If any setup step
 * throws, a default client with the same params is returned instead.
 */
package cn.talreno.network.util.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {
	public HttpClient createClient(HttpParams httpParams) {
		DefaultHttpClient client;

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) creates an empty key store, which only satisfies the superclass
			// constructor. Both overridden createSocket methods use the TLS context built in
			// TlsSocketFactory.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			// The verifier set here is the one createSocket(socket, host, port, autoClose) calls
			// below.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			// The client owns this connection manager and uses the registry to pick a socket
			// factory for each scheme.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			client = new DefaultHttpClient(ccm, httpParams);
		} catch (Exception e) {
			// Any setup failure falls back to a client with the default scheme registry. If the
			// failure came before the version and charset lines, those settings are missing from
			// the params too.
			client = new DefaultHttpClient(httpParams);
		}

		return client;
	}
	/**
	 * Inner, not static, so each instance belongs to an enclosing HttpClientFactory, which the
	 * constructor passes on to SystemTrustManager.
	 */
	public class TlsSocketFactory extends SSLSocketFactory {
		/**
		 * This initializer runs after super(truststore) returns and before the rest of the
		 * constructor body, so sslContext exists when init is called. The constructor declares the
		 * NoSuchAlgorithmException that getInstance can throw.
		 */
		final SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			TrustManager tm = new SystemTrustManager(this, HttpClientFactory.this);

			// Null key managers mean no client certificate is offered, and the null random source
			// lets the context choose its own.
			sslContext.init(null, new TrustManager[] { tm }, null);
		}
		@Override
		public Socket createSocket() throws IOException {
			// An unconnected socket taken from the custom TLS context.
			return sslContext.getSocketFactory().createSocket();
		}
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// The host name is checked right after layering. A mismatch makes verify throw an
			// IOException, so the socket is never returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
	}
}
