/*
 * Records okhttp's per-call events into the Journal that a request carries as a tag. FACTORY makes
 * one listener per call, and each callback stamps a Timeline field with the wall clock or writes
 * route, traffic or retry data to the journal. okhttp fires the callbacks in call order, from
 * callStart through DNS, connect, TLS, request and response to callEnd or callFailed, so a field
 * stamped twice keeps the later time. The connect counter belongs to a single call.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Timeline;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Writes okhttp's call events into the journal the request carries.
 */
final class JournalEventListener extends okhttp3.EventListener {
    /**
     * A request without a Journal tag gets okhttp's no-op listener, so nothing is recorded for it.
     */
    static final okhttp3.EventListener.Factory FACTORY = new okhttp3.EventListener.Factory() {
        @Override
        public okhttp3.EventListener create(okhttp3.Call call) {
            Journal journal = call.request().tag(Journal.class);
            return journal == null ? okhttp3.EventListener.NONE : new JournalEventListener(journal);
        }
    };

    private final Journal journal;
    private final Timeline timeline;
    /**
     * Connect attempts seen so far in this call; attempts after the first count as retries.
     */
    private int connects;

    private JournalEventListener(Journal journal) {
        this.journal = journal;
        this.timeline = journal.timeline();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String route(InetSocketAddress address) {
        InetAddress ip = address.getAddress();
        return (ip != null ? ip.getHostAddress() : address.getHostString()) + ":" + address.getPort();
    }

    @Override
    public void callStart(okhttp3.Call call) {
        // RealCall may already have stamped the start before okhttp began; keeping that value
        // stops the start from moving later.
        if (timeline.getStartMillis() <= 0) {
            timeline.setStartMillis(now());
        }
    }

    @Override
    public void dnsStart(okhttp3.Call call, String domainName) {
        timeline.setDnsStartMillis(now());
    }

    @Override
    public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> inetAddressList) {
        timeline.setDnsEndMillis(now());
    }

    /**
     * With three attempts, connects reads 0, 1 and 2 before each increment, so the retry count
     * rises by two.
     */
    @Override
    public void connectStart(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // each attempt after the first is a retry on another route
        if (connects++ > 0) {
            journal.setRetryCount(journal.getRetryCount() + 1);
        }
        timeline.setConnectStartMillis(now());
    }

    @Override
    public void secureConnectStart(okhttp3.Call call) {
        timeline.setSslStartMillis(now());
    }

    @Override
    public void secureConnectEnd(okhttp3.Call call, okhttp3.Handshake handshake) {
        timeline.setSslEndMillis(now());
    }

    @Override
    public void connectEnd(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            okhttp3.Protocol protocol) {
        timeline.setConnectEndMillis(now());
        journal.setRequestRoute(route(inetSocketAddress));
    }

    /**
     * A failed attempt still closes the connect interval, so the timeline has an end even when no
     * attempt succeeds.
     */
    @Override
    public void connectFailed(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            okhttp3.Protocol protocol, IOException ioe) {
        timeline.setConnectEndMillis(now());
    }

    /**
     * Also fires for pooled connections, where no connect events happen, so the route is recorded
     * for every exchange; otherwise it overwrites the value connectEnd wrote.
     */
    @Override
    public void connectionAcquired(okhttp3.Call call, okhttp3.Connection connection) {
        journal.setRequestRoute(route(connection.route().socketAddress()));
    }

    @Override
    public void requestHeadersStart(okhttp3.Call call) {
        timeline.setSendStartMillis(now());
    }

    @Override
    public void requestHeadersEnd(okhttp3.Call call, okhttp3.Request request) {
        timeline.setSendEndMillis(now());
        journal.traffic().setRequestHeaderBytes(request.headers().byteCount());
    }

    /**
     * When a body is sent, this moves the send end past the time requestHeadersEnd set, so the
     * send interval covers headers and body.
     */
    @Override
    public void requestBodyEnd(okhttp3.Call call, long byteCount) {
        timeline.setSendEndMillis(now());
        journal.traffic().setRequestBodyBytes(byteCount);
    }

    @Override
    public void responseHeadersStart(okhttp3.Call call) {
        // One clock read for both fields, so time to first byte and receive start cannot differ.
        long now = now();
        timeline.setTtfbMillis(now);
        timeline.setReceiveStartMillis(now);
    }

    @Override
    public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response response) {
        journal.traffic().setResponseHeaderBytes(response.headers().byteCount());
    }

    @Override
    public void responseBodyEnd(okhttp3.Call call, long byteCount) {
        timeline.setReceiveEndMillis(now());
        journal.traffic().setResponseBodyBytes(byteCount);
    }

    @Override
    public void callEnd(okhttp3.Call call) {
        timeline.setEndMillis(now());
    }

    @Override
    public void callFailed(okhttp3.Call call, IOException ioe) {
        timeline.setEndMillis(now());
    }
}
