/*
 * Holds one process-wide TLS context that presents a client certificate loaded from a PKCS12
 * asset, and hands out its socket factory. The first getInstance call builds the context
 * synchronously through initSsl. The keystore password is a string resource followed by a value
 * returned through JniUtils. If any setup step fails, the context is left null and
 * getSocketFactory falls back to the platform default factory. getTrustManager separately returns
 * the platform's default X509 trust manager.
 */
package com.baidu.tuan.net.config;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.JniUtils;
import com.nuomi.merchant.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactoryProvider {

    private static SslSocketFactoryProvider instance;
    private SSLContext sslContext;
    private static String keyPassword = "";

    private SslSocketFactoryProvider() {
        initSsl();
    }

    /**
     * Double-checked creation: only the first caller pays for keystore loading, and later calls
     * return the stored instance without locking.
     */
    public static SslSocketFactoryProvider getInstance() {
        if (instance == null) {
            synchronized (SslSocketFactoryProvider.class) {
                if (instance == null) {
                    instance = new SslSocketFactoryProvider();
                }
            }
        }
        return instance;
    }

    private void initSsl() {

        try {
            String k1 = JniUtils.getAudioText();
            // If this fails, the password keeps its previous value, and the keystore load below is
            // left to fail and be caught.
            String pair = JniUtils.decode(k1);

            keyPassword = BUApplication.getInstance().getString(R.string.setting_dual) + pair;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sslContext == null) {
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        InputStream keyStream = null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");  //PKCS12
            keyStream = BUApplication.getInstance().getAssets().open("nbm_nuomi.p12");
            clientKeyStore.load(keyStream, keyPassword.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(clientKeyStore, keyPassword.toCharArray());


            // Null trust managers make the context use the platform's default trust, matching
            // getTrustManager. If SSLContext.getInstance failed above, the null context throws
            // here and the catch clears it.
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        } catch (Exception e) {
            e.printStackTrace();
            // An uninitialised context cannot make sockets, so the default factory is used.
            sslContext = null;
        } finally {
            if (keyStream != null) {
                try {
                    keyStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The platform's default trust manager, which the context above trusts servers with.
     */
    public X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory from the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    public SSLSocketFactory getSocketFactory() {
        return sslContext != null ? sslContext.getSocketFactory() : (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
