/*
 * Wraps the platform's default SSLSocketFactory for one HttpsURLConnection. When TLS is layered
 * over an existing socket, it takes the connection's Host header as the peer name and sets it as
 * the only SNI server name, so the server can pick the certificate for that name. The other
 * createSocket overloads and the cipher-suite queries go straight to the default factory.
 */
package com.baidu.bainuo.component.httpdns;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a connection made to an address found by HTTP DNS: the server is told the host
 * name from the connection's Host header (SNI), so it presents that host's certificate.
 */
public class SNISocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    /**
     * Taken when the factory is built; every method delegates to it.
     */
    private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public SNISocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        // Read at handshake time, so the Host header must be set before the connection connects;
        // an empty header falls back to the host argument.
        String peerHost = connection.getRequestProperty("Host");
        if (TextUtils.isEmpty(peerHost)) {
            peerHost = host;
        }
        // Passing peerHost instead of host makes the layered socket's peer the named host.
        Socket socket = factory.createSocket(plain, peerHost, port, autoClose);
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLParameters parameters = sslSocket.getSSLParameters();
            // Replaces whatever server names the defaults held with this one name.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
            // getSSLParameters returns a copy, so the changed parameters must be set back to take
            // effect.
            sslSocket.setSSLParameters(parameters);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The plain overloads open sockets without the SNI change, since no Host header is
        // consulted here.
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
