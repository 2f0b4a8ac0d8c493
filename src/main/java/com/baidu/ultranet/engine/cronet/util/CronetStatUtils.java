/*
 * Gathers per-request network statistics from a Cronet UrlRequest and carries them through a
 * Bundle into a Journal. On the writing side, getExtraInfo collects non-empty DNS, connection and
 * socket pool strings and mapToBundle stores them. calculateTimeline lays the phase gaps onto a
 * Timeline and timelineToBundle saves that timeline's costs; redirects and route are added by
 * their own helpers. On the reading side, journalFromBundle uses the same keys to rebuild the
 * timeline, extra info, redirects and route. The key constants are the shared contract between
 * both sides.
 */
package com.baidu.ultranet.engine.cronet.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Timeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.chromium.net.UrlRequest;

/**
 * Statistics utils for cronet
 */
public class CronetStatUtils {
    private static final String TAG = "ultranet_stats";
    /**
     * Writers and readers in this class must use identical key names; renaming one breaks the
     * round trip through the Bundle.
     */
    private static final String KEY_DNS_COST = "dns_cost";
    private static final String KEY_SSL_COST = "ssl_cost";
    private static final String KEY_SEND_COST = "send_cost";
    private static final String KEY_CONNECT_COST = "conn_cost";
    private static final String KEY_DNS_NAME_SERVERS = "dns_name_server";
    private static final String KEY_DNS_RESULTS = "dns_result";
    private static final String KEY_DNS_ERROR_CODE = "dns_error_code";
    private static final String KEY_CONNECTION_ATTEMPTS = "connection_attempts";
    private static final String KEY_SOCKET_POOL_INFO = "socket_pool_info";
    private static final String KEY_REDIRECT_URLS = "redirect_urls";
    private static final String KEY_REQUEST_ROUTE = "request_route";

    /**
     * Returns null when all five strings are empty, so callers must check. The map is created only
     * on the first non-empty value and holds only non-empty ones.
     */
    public static Map<String, String> getExtraInfo(UrlRequest urlRequest) {
        String dnsServers = urlRequest.getDNSNameServers();
        String dnsResults = urlRequest.getDNSResults();
        String dnsErrorCode = urlRequest.getDNSErrorCode();
        String connectionAttempts = urlRequest.getConnectionAttempts();
        String socketPoolInfo = urlRequest.getSocketPoolInfo();
        Map<String, String> stats = null;
        if(!TextUtils.isEmpty(dnsServers)){
            stats = new HashMap<>();
            stats.put(KEY_DNS_NAME_SERVERS, dnsServers);
        }
        if(!TextUtils.isEmpty(dnsResults)){
            stats = stats == null ? new HashMap<String, String>() : stats;
            stats.put(KEY_DNS_RESULTS, dnsResults);
        }
        if(!TextUtils.isEmpty(dnsErrorCode)){
            stats = stats == null ? new HashMap<String, String>() : stats;
            stats.put(KEY_DNS_ERROR_CODE, dnsErrorCode);
        }
        if(!TextUtils.isEmpty(connectionAttempts)){
            stats = stats == null ? new HashMap<String, String>() : stats;
            stats.put(KEY_CONNECTION_ATTEMPTS, connectionAttempts);
        }
        if(!TextUtils.isEmpty(socketPoolInfo)){
            stats = stats == null ? new HashMap<String, String>() : stats;
            stats.put(KEY_SOCKET_POOL_INFO, socketPoolInfo);
        }
        return stats;
    }

    public static void calculateTimeline(UrlRequest urlRequest, Timeline timeline) {
        if(timeline == null || urlRequest == null){
            return;
        }
        try {
            long connectTime = urlRequest.connectTimeGap();
            long proxyResolveTime = urlRequest.proxyResolveTimeGap();
            long dnsLookupTime = urlRequest.dnsLookupTimeGap();
            long sslHandshakeTime = urlRequest.sslHandshakeTimeGap();
            long sendTime = urlRequest.sendRequestTimeGap();
            // The connect gap minus proxy resolution, DNS lookup and SSL handshake, which leaves
            // only the plain connect part.
            long connectSimpleTime = connectTime - proxyResolveTime - dnsLookupTime - sslHandshakeTime;

            // Phases are laid end to end from the timeline start in the order DNS, connect, SSL,
            // send; proxy resolution gets no slot of its own.
            long anchorTime = timeline.getStartMillis();
            long dnsStartTime = anchorTime;
            // Each gap is divided by 1000 and truncated. Any positive gap counts at least 1, while
            // zero or negative gaps count 0; e.g. 2500 gives 2, 400 gives 1 and -1500 gives 0.
            long dnsEndTime = dnsStartTime + Math.max(dnsLookupTime > 0 ? 1 : 0, (long) (dnsLookupTime / 1000f));
            long connectStartTime = dnsEndTime;
            long connectEndTime = connectStartTime + Math.max(connectSimpleTime > 0 ? 1 : 0, (long) (connectSimpleTime / 1000f));
            long sslStartTime = connectEndTime;
            long sslEndTime = sslStartTime + Math.max(sslHandshakeTime > 0 ? 1 : 0, (long) (sslHandshakeTime / 1000f));
            long sendStartTime = sslEndTime;
            long sendEndTime = sendStartTime + Math.max(sendTime > 0 ? 1 : 0, (long) (sendTime / 1000f));

            timeline.setDnsStartMillis(dnsStartTime);
            timeline.setDnsEndMillis(dnsEndTime);
            timeline.setConnectStartMillis(connectStartTime);
            timeline.setConnectEndMillis(connectEndTime);
            timeline.setSslStartMillis(sslStartTime);
            timeline.setSslEndMillis(sslEndTime);
            timeline.setSendStartMillis(sendStartTime);
            timeline.setSendEndMillis(sendEndTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only entries whose key and value are both non-empty; a null or empty map or a null
     * bundle leaves the bundle untouched.
     */
    public static void mapToBundle(Map<String, String> map, Bundle data){
        if(map == null || map.isEmpty() || data == null){
            return;
        }
        for(Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                data.putString(key, value);
            }
        }
    }

    /**
     * An empty list is not stored, so journalFromBundle later reads null and passes it to
     * setRedirects.
     */
    public static void redirectsToBundle(ArrayList<String> redirects, Bundle data){
        if(redirects == null || redirects.isEmpty() || data == null){
            return;
        }
        data.putStringArrayList(KEY_REDIRECT_URLS, redirects);
    }

    public static void journalFromBundle(Journal journal, Bundle data){
        if(journal == null || data == null){
            return;
        }
        timelineFromBundle(journal.timeline(), data);
        // Redirect or route entries missing from the Bundle come back as null and are set as null.
        journal.setRedirects(data.getStringArrayList(KEY_REDIRECT_URLS));
        journal.setRequestRoute(data.getString(KEY_REQUEST_ROUTE));
    }

    public static void requestRouteToBundle(String requestRoute, Bundle data) {
        if(data == null || TextUtils.isEmpty(requestRoute)){
            return;
        }
        data.putString(KEY_REQUEST_ROUTE, requestRoute);
    }

    /**
     * Reads the costs written by timelineToBundle, defaulting each to 0 when absent, and adds them
     * without the scaling used in calculateTimeline. E.g. start 1000 with DNS 5, connect 10, SSL 0
     * and send 2 gives DNS 1000 to 1005, connect 1005 to 1015, SSL 1015 to 1015 and send 1015 to
     * 1017.
     */
    private static void timelineFromBundle(Timeline timeline, Bundle joStats) {
        if(joStats == null || timeline == null){
            return;
        }
        long dnsCost = joStats.getLong(KEY_DNS_COST, 0);
        long connectCost = joStats.getLong(KEY_CONNECT_COST, 0);
        long sslCost = joStats.getLong(KEY_SSL_COST, 0);
        long sendCost = joStats.getLong(KEY_SEND_COST, 0);

        long anchorTime = timeline.getStartMillis();
        long dnsStartTime = anchorTime;
        long dnsEndTime = dnsStartTime + dnsCost;
        long connectStartTime = dnsEndTime;
        long connectEndTime = connectStartTime + connectCost;
        long sslStartTime = connectEndTime;
        long sslEndTime = sslStartTime + sslCost;
        long sendStartTime = sslEndTime;
        long sendEndTime = sendStartTime + sendCost;

        timeline.setDnsStartMillis(dnsStartTime);
        timeline.setDnsEndMillis(dnsEndTime);
        timeline.setConnectStartMillis(connectStartTime);
        timeline.setConnectEndMillis(connectEndTime);
        timeline.setSslStartMillis(sslStartTime);
        timeline.setSslEndMillis(sslEndTime);
        timeline.setSendStartMillis(sendStartTime);
        timeline.setSendEndMillis(sendEndTime);

        // Reads back the strings that mapToBundle stored under these keys; empty or missing ones
        // are not set on the timeline.
        String dnsServers = joStats.getString(KEY_DNS_NAME_SERVERS);
        String dnsResults = joStats.getString(KEY_DNS_RESULTS);
        String dnsErrorCode = joStats.getString(KEY_DNS_ERROR_CODE);
        String connectionAttempts = joStats.getString(KEY_CONNECTION_ATTEMPTS);
        String socketPoolInfo = joStats.getString(KEY_SOCKET_POOL_INFO);
        if(!TextUtils.isEmpty(dnsServers)) {
            timeline.setExtraInfo(KEY_DNS_NAME_SERVERS, dnsServers);
        }
        if(!TextUtils.isEmpty(dnsResults)) {
            timeline.setExtraInfo(KEY_DNS_RESULTS, dnsResults);
        }
        if(!TextUtils.isEmpty(dnsErrorCode)) {
            timeline.setExtraInfo(KEY_DNS_ERROR_CODE, dnsErrorCode);
        }
        if(!TextUtils.isEmpty(connectionAttempts)) {
            timeline.setExtraInfo(KEY_CONNECTION_ATTEMPTS, connectionAttempts);
        }
        if(!TextUtils.isEmpty(socketPoolInfo)) {
            timeline.setExtraInfo(KEY_SOCKET_POOL_INFO, socketPoolInfo);
        }
    }

    /**
     * Writes only the four phase costs, which timelineFromBundle reads back; the start time and
     * extra info are not included here.
     */
    public static void timelineToBundle(Timeline timeline, Bundle bundle) {
        if (bundle == null || timeline == null) {
            return;
        }

        bundle.putLong(KEY_DNS_COST, timeline.getDnsCost());
        bundle.putLong(KEY_CONNECT_COST, timeline.getConnectCost());
        bundle.putLong(KEY_SSL_COST, timeline.getSslCost());
        bundle.putLong(KEY_SEND_COST, timeline.getSendCost());
    }

}
