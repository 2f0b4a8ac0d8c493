/*
 * Apache SSLSocketFactory subclass whose sockets come from the owning ClientCertFactoryProvider's
 * sslContext rather than from the context the base class builds from the truststore argument.
 * Connections therefore offer the client certificate loaded by the provider. Plain sockets are
 * returned unverified, while sockets layered over an existing connection are checked against the
 * host name before they are returned.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class ClientCertSocketFactory extends SSLSocketFactory {

    final ClientCertFactoryProvider owner;

    ClientCertSocketFactory(ClientCertFactoryProvider provider, KeyStore truststore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

        super(truststore);
        this.owner = provider;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket from the provider's context; the caller connects it later.
        return owner.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already open connection for the given host. verify throws an IOException when
        // the host does not match the certificate, so no socket is returned in that case.
        SSLSocket sslSocket = (SSLSocket) owner.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
