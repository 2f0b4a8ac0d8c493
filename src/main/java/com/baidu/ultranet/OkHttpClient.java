/*
 * Holds the library's client settings and turns them into one okhttp client per instance, derived
 * from a shared root. The constructor copies the Builder's fields, then buildDelegate adapts each
 * option that was set (DNS, cache, proxy, hostname verifier, cookie jar) to okhttp's form; options
 * left unset keep the root's defaults. newCall wraps a request in RealCall, which runs it on that
 * derived okhttp client, and newBuilder copies the settings back into a Builder so they can be
 * changed.
 */
package com.baidu.ultranet;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

/**
 * The library's client: its settings, and calls that okhttp runs. Every client shares okhttp's
 * connection pool and dispatcher, and every call records its request's journal.
 */
public class OkHttpClient {
    /**
     * The root of every client's okhttp client, so that all share one pool and dispatcher.
     */
    private static final okhttp3.OkHttpClient ROOT = new okhttp3.OkHttpClient.Builder()
            .eventListenerFactory(JournalEventListener.FACTORY)
            .build();

    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final int writeTimeoutMillis;
    private final Dns dns;
    private final Cache cache;
    private final Proxy proxy;
    private final HostnameVerifier hostnameVerifier;
    private final CookieJar cookieJar;
    private final okhttp3.OkHttpClient delegate;

    public OkHttpClient() {
        this(new Builder());
    }

    private OkHttpClient(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.writeTimeoutMillis = builder.writeTimeoutMillis;
        this.dns = builder.dns;
        this.cache = builder.cache;
        this.proxy = builder.proxy;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.cookieJar = builder.cookieJar;
        // Must come last, because buildDelegate reads the fields assigned above.
        this.delegate = buildDelegate();
    }

    private okhttp3.OkHttpClient buildDelegate() {
        // Deriving from ROOT keeps its connection pool, dispatcher and journal event listener, so
        // every derived client still records journals; the three timeouts are always set because
        // the Builder always holds values.
        okhttp3.OkHttpClient.Builder b = ROOT.newBuilder()
                .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);
        // With no custom resolver, the root's default DNS stays in place.
        if (dns != null) {
            // Copied to a final local so that the anonymous okhttp resolver can capture it.
            final Dns resolver = dns;
            b.dns(new okhttp3.Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return resolver.lookup(hostname);
                }
            });
        }
        if (cache != null) {
            b.cache(cache.delegate);
        }
        if (proxy != null) {
            b.proxy(proxy);
        }
        if (hostnameVerifier != null) {
            b.hostnameVerifier(hostnameVerifier);
        }
        // Compared by identity: only a jar other than the NO_COOKIES constant installs an adapter,
        // so the default keeps the root's own jar.
        if (cookieJar != CookieJar.NO_COOKIES) {
            final CookieJar jar = cookieJar;
            b.cookieJar(new okhttp3.CookieJar() {
                @Override
                public void saveFromResponse(okhttp3.HttpUrl url, List<okhttp3.Cookie> cookies) {
                    // Saving wraps each okhttp cookie and converts the URL before the library's
                    // jar sees them; loading does the reverse by unwrapping each Cookie's
                    // delegate.
                    List<Cookie> list = new ArrayList<Cookie>(cookies.size());
                    for (okhttp3.Cookie c : cookies) {
                        list.add(new Cookie(c));
                    }
                    jar.saveFromResponse(new HttpUrl(url), list);
                }

                @Override
                public List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
                    List<Cookie> cookies = jar.loadForRequest(new HttpUrl(url));
                    List<okhttp3.Cookie> list = new ArrayList<okhttp3.Cookie>(cookies.size());
                    for (Cookie c : cookies) {
                        list.add(c.delegate);
                    }
                    return list;
                }
            });
        }
        return b.build();
    }

    okhttp3.OkHttpClient delegate() {
        return delegate;
    }

    public int connectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public int readTimeoutMillis() {
        return readTimeoutMillis;
    }

    public int writeTimeoutMillis() {
        return writeTimeoutMillis;
    }

    public Dns dns() {
        // Reports Dns.SYSTEM when none was set, while the okhttp client keeps its own default
        // resolver in that case.
        return dns != null ? dns : Dns.SYSTEM;
    }

    public Cache cache() {
        return cache;
    }

    public Proxy proxy() {
        return proxy;
    }

    public HostnameVerifier hostnameVerifier() {
        // Read from okhttp rather than from the field, so an unset verifier reports okhttp's
        // default instead of null.
        return delegate.hostnameVerifier();
    }

    public CookieJar cookieJar() {
        return cookieJar;
    }

    /**
     * The dispatcher that every client's calls run on.
     */
    public okhttp3.Dispatcher dispatcher() {
        return delegate.dispatcher();
    }

    public Call newCall(Request request) {
        // The request is handed over as is, so the call records into that request's own journal.
        return new RealCall(this, request);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        /**
         * Each timeout defaults to 10 seconds, stored as milliseconds in an int.
         */
        int connectTimeoutMillis = 10000;
        int readTimeoutMillis = 10000;
        int writeTimeoutMillis = 10000;
        Dns dns;
        Cache cache;
        Proxy proxy;
        HostnameVerifier hostnameVerifier;
        /**
         * Never null: cookieJar(null) maps to this constant, which buildDelegate checks by
         * identity.
         */
        CookieJar cookieJar = CookieJar.NO_COOKIES;

        public Builder() {
        }

        /**
         * Copies references, so the new builder shares the same Dns, Cache, Proxy, verifier and
         * jar objects.
         */
        Builder(OkHttpClient client) {
            this.connectTimeoutMillis = client.connectTimeoutMillis;
            this.readTimeoutMillis = client.readTimeoutMillis;
            this.writeTimeoutMillis = client.writeTimeoutMillis;
            this.dns = client.dns;
            this.cache = client.cache;
            this.proxy = client.proxy;
            this.hostnameVerifier = client.hostnameVerifier;
            this.cookieJar = client.cookieJar;
        }

        /**
         * Negative timeouts are rejected; zero is accepted, and okhttp reads it as no timeout. The
         * result must fit in an int: 3 days gives 259200000 ms, but 25 days gives 2160000000,
         * which exceeds Integer.MAX_VALUE and throws.
         */
        private static int millis(long timeout, TimeUnit unit) {
            if (timeout < 0) {
                throw new IllegalArgumentException("timeout < 0");
            }
            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Timeout too large.");
            }
            return (int) millis;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMillis = millis(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = millis(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMillis = millis(timeout, unit);
            return this;
        }

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar == null ? CookieJar.NO_COOKIES : cookieJar;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
