/*
 * Holds five immutable timing values for one request, set once through the constructor, with plain
 * getters except the connect time, which is reported net of proxy resolution and SSL handshake.
 */
package org.chromium.net;

public final class RequestTimeInfo{
    private final long mConnectTime;
    private final long mDNSLookupTime;
    private final long mSSLHandshakeTime;
    private final long mSendRequestTime;
    private final long mProxyResolveTime;

    /**
     * Stores the values as given, with no range or ordering check between them.
     */
    public RequestTimeInfo(long connectTime, long DNSLookupTime, long SSLHandshakeTime, long sendRequestTime, long proxyResolveTime){
        this.mConnectTime = connectTime;
        this.mDNSLookupTime =DNSLookupTime;
        this.mSSLHandshakeTime = SSLHandshakeTime;
        this.mSendRequestTime = sendRequestTime;
        this.mProxyResolveTime = proxyResolveTime;
    }

    /**
     * Zeroed instance, so every getter, including the derived connect time, returns 0.
     */
    public RequestTimeInfo(){
        this.mConnectTime = 0L;
        this.mDNSLookupTime =0L;
        this.mSSLHandshakeTime = 0L;
        this.mSendRequestTime = 0L;
        this.mProxyResolveTime = 0L;
    }

    // Rounds to the nearest millisecond; any non-zero value below one millisecond becomes 1.
    private long getMillSeconds(long microSeconds){
        long millisecond = 0;
        if (microSeconds == 0) {
            millisecond = 0;
        } else {
            // Example: 1499 gives quotient 1 and remainder 499 and stays 1; 1500 rounds up to 2;
            // 300 has quotient 0 and becomes 1.
            long mod = microSeconds%1000;
            millisecond = microSeconds/1000;
            if(millisecond == 0 && mod > 0){
                millisecond = 1;
            }else if(mod >= 500){
                millisecond = millisecond +1;
            }
        }
        return millisecond;
    }

    // Connect time without proxy resolution and SSL handshake, never negative.
    public long getConnectTime() {
        // Example: connect 120, proxy 30 and SSL 50 give 40; with SSL 100 the result would be -10,
        // so it is clamped to 0.
        long connectTime =  this.mConnectTime-this.mProxyResolveTime-this.mSSLHandshakeTime;
        if(connectTime < 0){
            connectTime =0L;
        }
        return connectTime;
    }

    public long getDNSLookupTime(){
        return this.mDNSLookupTime;
    }

    public long getProxyResolveTime() { return this.mProxyResolveTime; }

    public long getSSLHandshakeTime(){
        return this.mSSLHandshakeTime;
    }

    public long getSendRequestTime(){
        return this.mSendRequestTime;
    }

}
