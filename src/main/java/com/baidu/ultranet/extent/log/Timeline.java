/*
 * Holds thirteen volatile wall-clock timestamps and a concurrent map of extra facts, each readable
 * and writable from any thread. Each cost getter subtracts a phase's start from its end. When
 * neither side was set, the cost is 0. When only the start was set, the cost is negative: dnsStart
 * 1000 with dnsEnd 0 gives -1000. reset() zeroes everything and empties the map; Journal.reset
 * calls it before a request goes again.
 */
package com.baidu.ultranet.extent.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wall-clock milliseconds of each phase of one exchange (0 when the phase did not happen), and
 * extra connection facts by name.
 */
public class Timeline {
    /**
     * Also the origin for getTtfbCost; endMillis is stored but no cost getter here uses it.
     */
    private volatile long startMillis;
    private volatile long dnsStartMillis;
    private volatile long dnsEndMillis;
    private volatile long connectStartMillis;
    private volatile long connectEndMillis;
    private volatile long sslStartMillis;
    private volatile long sslEndMillis;
    private volatile long sendStartMillis;
    private volatile long sendEndMillis;
    /**
     * An absolute time of the first response byte, not a duration; getTtfbCost turns it into one.
     */
    private volatile long ttfbMillis;
    private volatile long receiveStartMillis;
    private volatile long receiveEndMillis;
    private volatile long endMillis;
    /**
     * A ConcurrentHashMap lets readers iterate while writers change it, but it stores no null key
     * or value, which setExtraInfo has to respect.
     */
    private final Map<String, String> extraInfo = new ConcurrentHashMap<String, String>();

    public void reset() {
        // Each volatile in the chain is written separately, so a concurrent reader may see some
        // fields already zeroed and others not yet.
        startMillis = dnsStartMillis = dnsEndMillis = connectStartMillis = connectEndMillis = 0;
        sslStartMillis = sslEndMillis = sendStartMillis = sendEndMillis = ttfbMillis = 0;
        receiveStartMillis = receiveEndMillis = endMillis = 0;
        extraInfo.clear();
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getDnsStartMillis() {
        return dnsStartMillis;
    }

    public void setDnsStartMillis(long dnsStartMillis) {
        this.dnsStartMillis = dnsStartMillis;
    }

    public long getDnsEndMillis() {
        return dnsEndMillis;
    }

    public void setDnsEndMillis(long dnsEndMillis) {
        this.dnsEndMillis = dnsEndMillis;
    }

    public long getConnectStartMillis() {
        return connectStartMillis;
    }

    public void setConnectStartMillis(long connectStartMillis) {
        this.connectStartMillis = connectStartMillis;
    }

    public long getConnectEndMillis() {
        return connectEndMillis;
    }

    public void setConnectEndMillis(long connectEndMillis) {
        this.connectEndMillis = connectEndMillis;
    }

    public long getSslStartMillis() {
        return sslStartMillis;
    }

    public void setSslStartMillis(long sslStartMillis) {
        this.sslStartMillis = sslStartMillis;
    }

    public long getSslEndMillis() {
        return sslEndMillis;
    }

    public void setSslEndMillis(long sslEndMillis) {
        this.sslEndMillis = sslEndMillis;
    }

    public long getSendStartMillis() {
        return sendStartMillis;
    }

    public void setSendStartMillis(long sendStartMillis) {
        this.sendStartMillis = sendStartMillis;
    }

    public long getSendEndMillis() {
        return sendEndMillis;
    }

    public void setSendEndMillis(long sendEndMillis) {
        this.sendEndMillis = sendEndMillis;
    }

    public long getTtfbMillis() {
        return ttfbMillis;
    }

    public void setTtfbMillis(long ttfbMillis) {
        this.ttfbMillis = ttfbMillis;
    }

    public long getReceiveStartMillis() {
        return receiveStartMillis;
    }

    public void setReceiveStartMillis(long receiveStartMillis) {
        this.receiveStartMillis = receiveStartMillis;
    }

    public long getReceiveEndMillis() {
        return receiveEndMillis;
    }

    public void setReceiveEndMillis(long receiveEndMillis) {
        this.receiveEndMillis = receiveEndMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public long getDnsCost() {
        // For example, dnsStart 1150 and dnsEnd 1200 give 50 ms.
        return dnsEndMillis - dnsStartMillis;
    }

    public long getConnectCost() {
        return connectEndMillis - connectStartMillis;
    }

    public long getSslCost() {
        return sslEndMillis - sslStartMillis;
    }

    public long getSendCost() {
        return sendEndMillis - sendStartMillis;
    }

    /**
     * From the start to the first byte of the response.
     */
    public long getTtfbCost() {
        // For example, start 1000 and first byte 1340 give 340 ms, a span that includes DNS,
        // connect, TLS and sending.
        return ttfbMillis - startMillis;
    }

    public long getReceiveCost() {
        return receiveEndMillis - receiveStartMillis;
    }

    /**
     * Null values are dropped.
     */
    public void setExtraInfo(String key, String value) {
        if (key != null) {
            // A null value removes the key instead of storing it, because the map cannot hold
            // null; a null key is ignored entirely.
            if (value == null) {
                extraInfo.remove(key);
            } else {
                extraInfo.put(key, value);
            }
        }
    }

    public Map<String, String> getExtraInfo() {
        // Returns the live map, not a copy, so reset() also empties what callers are holding.
        return extraInfo;
    }
}
