/*
 * Chooses per host between two TLS setups. Hosts whose lowercased name contains any entry of
 * trustedHosts get sockets from this class's own context, which trusts the certificates in the
 * supplied key store and offers no client key. All other hosts go through the base Apache factory,
 * which was built without a truststore. createTrustingFactory assembles such a key store from an
 * array of certificate streams, aliasing them "0", "1" and so on, and returns the default factory
 * if anything throws.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import android.text.TextUtils;

import com.baidu.tuan.businesscore.util.LogUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustedHostSocketFactory extends SSLSocketFactory {
	
	// 无需验证客户端证书的域名列表
	private List<String> trustedHosts = new ArrayList<String>();
	
	// 处理https域名校验的排除
	private SSLContext sslContext = SSLContext.getInstance("TLS");
	
	public TrustedHostSocketFactory(KeyStore truststore, List<String> trustedHosts)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super((KeyStore) null);
		
		// The hosts are copied, so later changes to the caller's list have no effect. A null list
		// leaves it empty, and then no host matches.
		this.trustedHosts.clear();
		if (trustedHosts != null)
			this.trustedHosts.addAll(trustedHosts);
		
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(truststore);
		// The null key manager argument means this context presents no client certificate. Only
		// the trust managers from truststore are used.
		sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
	}
	
	public static SSLSocketFactory createTrustingFactory() {
		SSLSocketFactory factory = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			ArrayList<String> trustedHosts = new ArrayList<String>();
			int index = 0;
			// Each stream becomes one certificate entry under its index alias and is then closed.
			// A certificate that cannot be parsed throws, and the outer catch returns the default
			// factory.
			for (InputStream certStream : new InputStream[0]){
			    String alias = Integer.toString(index++);
			    trustStore.setCertificateEntry(alias,
			    		cf.generateCertificate(certStream));
			    if (certStream != null) {
			    	try {
						certStream.close();
					} catch (Exception ignored) {
                        ignored.printStackTrace();
					}
			    }
			}
			
			factory = new TrustedHostSocketFactory(trustStore, trustedHosts);
		} catch (Exception e) {
            // 记录下SSL失败的情况
            e.printStackTrace();
			factory = SSLSocketFactory.getSocketFactory();
		}
		
		return factory;
	}
	
	@Override
	public Socket createSocket() throws IOException {
		return super.createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		
		LogUtil2.log("hostname", host);
		boolean matched = false;
		if (!TextUtils.isEmpty(host)) {
			for (String trustedHost : trustedHosts) {
				// This is a case-insensitive substring test: an entry "example.com" matches both
				// "api.example.com" and "EXAMPLE.com.other.net".
				if (host.toLowerCase().contains(trustedHost.toLowerCase())) {
					matched = true;
					break;
				}
			}
		}
		
		// Matching hosts get a layered socket from this class's own sslContext, and every other
		// host is handled by the base class implementation.
		return matched ? sslContext.getSocketFactory().createSocket(socket, host, port, autoClose) : super.createSocket(socket, host, port, autoClose);
	}
}
