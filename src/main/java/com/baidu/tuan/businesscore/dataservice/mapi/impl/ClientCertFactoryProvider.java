/*
 * Lazily builds one shared provider that loads a PKCS12 client certificate from the app's assets
 * into a TLS SSLContext, and wraps that context in a ClientCertSocketFactory that uses strict
 * hostname checking. The constructor first builds the key store password from a string resource
 * plus a value from JniUtils, and only then calls loadKeyStore, because loading needs that
 * password. getSocketFactory is the public entry point. When the provider could not be built or
 * holds no factory, it returns the default Apache SSLSocketFactory instead. The sslContext field
 * is package-visible because ClientCertSocketFactory reads it each time it opens a socket.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.JniUtils;
import com.nuomi.merchant.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ClientCertFactoryProvider {

    // 客户端证书
	private static ClientCertFactoryProvider getInstance() {
		// The null check is repeated inside the lock, so two racing threads construct only one
		// provider. A constructor exception leaves instance null, so a later call tries again.
		if (instance == null) {
			synchronized (ClientCertFactoryProvider.class) {
				if (instance == null) {
					try {
						instance = new ClientCertFactoryProvider();
					} catch (Exception e) {
                        e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}
	
	private static ClientCertFactoryProvider instance = null;
	
	private SSLSocketFactory socketFactory = null;
	
	private static String password = "";
	
	private ClientCertFactoryProvider() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException{
        try {
            // Any failure here is printed and swallowed. The password then stays as it was, and
            // the key store load below runs with that value.
            String decoded = JniUtils.decode(JniUtils.getAudioText());
            password = BUApplication.getInstance2().getString(R.string.setting_dual) + decoded;
        }catch (Exception e){
            e.printStackTrace();
        }

		// Errors inside loadKeyStore are also swallowed, so construction carries on and a socket
		// factory is still created.
		loadKeyStore();
		if (socketFactory == null)
            socketFactory = new ClientCertSocketFactory(this,null);
		
		// The STRICT verifier requires the host to match a name in the server certificate.
		// ClientCertSocketFactory calls it after creating each layered socket.
		applyStrictHostnameVerifier(socketFactory);
	}
	
	public static SSLSocketFactory getSocketFactory() {
		SSLSocketFactory socketFactory = null;
		
		ClientCertFactoryProvider instance = getInstance();
		if (instance != null)
		{
			socketFactory = instance.getFactory();
			if (socketFactory != null)
			{
				return socketFactory;
			}
		}
		
		socketFactory = SSLSocketFactory.getSocketFactory();
		return socketFactory;
	}	 
	
	private static void applyStrictHostnameVerifier(SSLSocketFactory factory) {
        factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }
	
	SSLContext sslContext = null;
	
	/**
	 * Creates the TLS context only once, then initialises it with X509 key managers built from the
	 * password-protected PKCS12 asset. The null trust manager and random arguments make SSLContext
	 * use its defaults. Failures are printed, and the stream is always closed in finally.
	 */
	private void loadKeyStore()
	{
        InputStream is = null;
		if (sslContext == null)
		{
			try {
				sslContext = SSLContext.getInstance("TLS");
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			is = BUApplication.getInstance2().getAssets().open("nbm_nuomi.p12");
			keyStore.load(is, password.toCharArray());
			
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
			keyManagerFactory.init(keyStore, password.toCharArray());
			
			sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		} catch (Exception e) {
            e.printStackTrace();
		}finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

	}

	public SSLSocketFactory getFactory() {
		return socketFactory;
	}
}
