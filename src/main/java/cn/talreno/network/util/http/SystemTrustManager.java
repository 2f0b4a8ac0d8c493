/*
 * Trust manager that passes every check to the platform's default X509 trust manager, so
 * certificates are accepted or rejected exactly as the default trust store decides.
 * TlsSocketFactory installs it in its TLS context.
 */
package cn.talreno.network.util.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
	final HttpClientFactory.TlsSocketFactory	socketFactory;
	final HttpClientFactory						owner;
	// platform trust manager that performs the actual certificate checks
	private final X509TrustManager				systemTrustManager;

	SystemTrustManager(HttpClientFactory.TlsSocketFactory socketFactory, HttpClientFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.socketFactory = socketFactory;
		this.owner = owner;
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initializing with a null KeyStore makes the factory use the platform's default trust
		// store.
		factory.init((KeyStore) null);
		// Takes the first manager returned and assumes it is an X509TrustManager.
		systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
	}
	@Override
	public void checkClientTrusted(X509Certificate cert[], String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(cert, authType);
	}
	@Override
	public void checkServerTrusted(X509Certificate cert[], String authType) throws CertificateException {
		// A CertificateException from the platform check propagates and aborts the handshake.
		systemTrustManager.checkServerTrusted(cert, authType);
	}
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
