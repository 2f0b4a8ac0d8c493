/*
 * Interface of start and end timestamps for the DNS, connect, SSL, send, TTFB and receive phases
 * of one exchange, plus getters for each phase's cost. DefaultHttpService sets only the start,
 * send start, TTFB, receive start, receive end and end.
 */
package com.baidu.tuan.core.dataservice.http.journal;

/**
 * Wall-clock milliseconds of each phase of one HTTP exchange, and the cost of each phase.
 */
public interface Timeline {
    long getConnectCost();

    long getConnectEndMillis();

    long getConnectStartMillis();

    long getDnsCost();

    long getDnsEndMillis();

    long getDnsStartMillis();

    long getEndMillis();

    long getReceiveCost();

    long getReceiveEndMillis();

    long getReceiveStartMillis();

    long getSendCost();

    long getSendEndMillis();

    long getSendStartMillis();

    long getSslCost();

    long getSslEndMillis();

    long getSslStartMillis();

    long getStartMillis();

    long getTtfbCost();

    /**
     * DefaultHttpService takes it when execute returns with the status line and copies it into
     * receive start.
     */
    long getTtfbMillis();

    void setConnectEndMillis(long connectEndMillis);

    void setConnectStartMillis(long connectStartMillis);

    void setDnsEndMillis(long dnsEndMillis);

    void setDnsStartMillis(long dnsStartMillis);

    void setEndMillis(long endMillis);

    void setReceiveEndMillis(long receiveEndMillis);

    void setReceiveStartMillis(long receiveStartMillis);

    void setSendEndMillis(long sendEndMillis);

    void setSendStartMillis(long sendStartMillis);

    void setSslEndMillis(long sslEndMillis);

    void setSslStartMillis(long sslStartMillis);

    void setStartMillis(long startMillis);

    void setTtfbMillis(long ttfbMillis);
}
