/*
 * Builds the statistics record for one finished request session: a fixed action id, an action
 * extension with a default, and a notes map filled by a fixed chain of private helpers. Each
 * helper reads fields of the shared session and writes keys into the same map, so the call order
 * decides which value wins when keys collide. The helpers stop early on a null session or map, but
 * several of them dereference session.request and its URI without a check. accept reports whether
 * those are present.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;
import com.baidu.tuan.core.util.NetworkUtil;
import com.baidu.tuan.core.util.OfflineLogUtils;
import com.baidu.tuan.core.util.TraceToolkit;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The default implementation of {@link MApiStatistics}, which provides a *basic solution* and extract statistics.
 *
 * @see com.baidu.tuan.core.dataservice.mapi.MApiStatistics
 */
public class DefaultMApiStatistics implements MApiStatistics {

    @Override
    public String actionId(DefaultMApiService.Session session) {
        return "CompReq";
    }

    @Override
    public String actionExt(DefaultMApiService.Session session) {
        // Uses the session's own statActionExt when it is non-empty, and "native_req" otherwise,
        // including when the session is null.
        return session != null && !TextUtils.isEmpty(session.statActionExt) ? session.statActionExt : "native_req";
    }

    @Override
    public Map<String, String> extraInfo(DefaultMApiService.Session session) {
        // Subclasses can override this to add entries. The default supplies none (null), and
        // addExtraInfo hands whatever it returns to the extra-params builder.
        return null;
    }

    @Override
    public Map<String, Object> notes(DefaultMApiService.Session session, boolean success, String status) {
        // The two fixed markers go in first. addExtraInfo runs last because it merges
        // session.extraStatData straight into this map, which lets those entries overwrite any key
        // set earlier, such as "status" or "url".
        Map<String, Object> notes = new HashMap<>();
        notes.put("compv", "native_ver");
        notes.put("comppage", "native_page");
        addRequestContent(session, notes);
        addRequestResult(session, notes, success, status);
        addTimeline(session, notes);
        addDataUsage(session, notes);
        addNetworkAnalytics(session, notes);
        addErrorDetail(session, notes);
        addExtraInfo(session, notes);
        return notes;
    }

    private void addTimeline(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        // A negative wait time is clamped, so -5 is stored as 0.
        notes.put("waitcost", Math.max(0L, session.waitTime));

        // Server time is recorded only when positive, so a missing value of 0 adds no key.
        if (session.serverTime > 0L) {
            notes.put("servercost", session.serverTime);
        }

        // Per-phase timings come from the response journal only when the OkHttp stack is in use
        // and a response exists.
        if (HttpServiceConfig.getInstance().useOkHttp() && session.response != null) {
            Timeline timeline = session.response.journal().timeline();

            if (timeline != null) {
                // Each phase cost is clamped at zero in the same way as waitcost.
                notes.put("dnscost", Math.max(0L, timeline.getDnsCost()));
                notes.put("connectcost", Math.max(0L, timeline.getConnectCost()));
                notes.put("sslcost", Math.max(0L, timeline.getSslCost()));
                notes.put("sendcost", Math.max(0L, timeline.getSendCost()));
                notes.put("recvcost", Math.max(0L, timeline.getReceiveCost()));
                notes.put("ttfb", Math.max(0L, timeline.getTtfbCost()));
            }
        }
    }

    private void addDataUsage(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        // The transfer size is recorded only when positive.
        if (session.contentLength > 0) {
            notes.put("size", session.contentLength);
        }

        // ungzipsize is the byte length of the data written to cache, and an empty array is
        // recorded as 0.
        if (session.writeToCache != null) {
            notes.put("ungzipsize", session.writeToCache.length);
        }

        if (session.response != null && session.response.journal() != null) {
            Summary summary = session.response.journal().summary();

            notes.put("reqheadersize", summary.getRequestHeaderBytes());
            notes.put("reqbodysize", summary.getRequestBodyBytes());
            notes.put("respheadersize", summary.getResponseHeaderBytes());
            notes.put("respbodysize", summary.getResponseBodyBytes());
        }
    }

    private void addErrorDetail(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        // Stored even when serverLogId is null, because HashMap accepts null values.
        notes.put("serverlogid", session.serverLogId);

        // detail keeps the full toString, while crashdigest keeps only the class name, for example
        // java.net.SocketTimeoutException.
        if (session.exception != null) {
            notes.put("detail", session.exception.toString());
            notes.put("crashdigest", session.exception.getClass().getName());
        }
    }

    private void addExtraInfo(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        MApiRequest req = session.request;
        MApiResponse resp = session.response;
        OfflineLogUtils.ExtraParamsBuilder extraParamsBuilder = OfflineLogUtils.newExtraParamsBuilder();

        // Fixed entries go in first: the two sids from the shared config and the request host.
        // Then come the entries from extraInfo.
        extraParamsBuilder.add("netlibsid", HttpServiceConfig.getInstance().getNetLibSid());
        extraParamsBuilder.add("brotlisid", HttpServiceConfig.getInstance().getBrotliSid());
        extraParamsBuilder.add("host", req.uri().getHost());
        extraParamsBuilder.add(extraInfo(session));

        if (resp != null && resp.journal() != null) {
            Summary summary = resp.journal().summary();

            extraParamsBuilder.add("protocol", summary.getProtocol());
            extraParamsBuilder.add(summary.getExtraInfo());

            // The redirect chain is joined as a bracketed list, so ["u1", "u2"] becomes
            // "[u1][u2]". An empty or null list adds nothing.
            List<String> redirects = summary.getRedirects();
            if (redirects != null && !redirects.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append('[').append(redirects.get(0));
                for (int i = 1, size = redirects.size(); i < size; ++i) {
                    sb.append("][").append(redirects.get(i));
                }
                sb.append(']');
                extraParamsBuilder.add("redirects", sb.toString());
            }
        }

        // Session-level parameters are added after the journal's entries.
        if (session.extraComParams != null && !session.extraComParams.isEmpty()) {
            extraParamsBuilder.add(session.extraComParams);
        }

        // The builder's result is stored as a single value under ComExtraParams.
        notes.put("ComExtraParams", extraParamsBuilder.build());

        // These entries are merged flat into notes and overwrite any key already present.
        if (session.extraStatData != null && !session.extraStatData.isEmpty()) {
            notes.putAll(session.extraStatData);
        }
    }

    private void addNetworkAnalytics(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        if (!TextUtils.isEmpty(session.dnsrIp)) {
            notes.put("dnsrip", session.dnsrIp);
        } else if (session.response != null && session.response.journal() != null) {
            String requestRoute = session.response.journal().summary().getRequestRoute();
            if (!TextUtils.isEmpty(requestRoute)) {
                try {
                    String[] split = requestRoute.split(":");
                    if (split.length > 0) {
                        notes.put("dnsrip", split[0]);
                    }
                } catch (Throwable ignored) {
                    notes.put("dnsrip", requestRoute);
                }
            }
        }

        // The IP is looked up by host name through NetworkUtil, separately from dnsrip.
        notes.put("hostip", NetworkUtil.getIPByHost(session.request.uri().getHost()));

        // Proxy host and port are added only when the network monitor reports a proxy.
        HttpHost proxy = NetworkMonitor.getInstance().getProxy();

        if (proxy != null) {
            notes.put("proxyhost", proxy.getHostName());
            notes.put("proxyport", proxy.getPort());
        }

        // The retry count is recorded only when at least one retry happened.
        if (session.retryCount > 0) {
            notes.put("retrycount", session.retryCount);
        }

        int signalStrength = NetworkMonitor.getInstance().getSignalStrength();

        // Integer.MAX_VALUE means no signal strength is available
        if (signalStrength != Integer.MAX_VALUE) {
            notes.put("signal", signalStrength);
        }

        // The SIM operator is always stored, even when it is null.
        notes.put("operator", NetworkMonitor.getInstance().getSimOperator());
    }

    private void addRequestContent(DefaultMApiService.Session session, Map<String, Object> notes) {
        if (session == null || notes == null) {
            return;
        }

        MApiRequest req = session.request;
        // Both the full URL and its character length are recorded.
        String url = req.url();

        notes.put("url", url);
        notes.put("urllen", url.length());

        addPostBody(notes, req);
        formatRequest(session, notes);
    }

    private void addPostBody(Map<String, Object> notes, MApiRequest req) {
        try {
            // Only POST bodies are captured. Form streams are re-encoded from their fields, string
            // streams use toString, and any other stream type adds no postbody.
            if ("POST".equals(req.method())) {
                InputStream input = req.input();

                if (input != null) {
                    String postBody = null;

                    if (input instanceof FormInputStream) {
                        FormInputStream formInputStream = (FormInputStream) input;
                        postBody = URLEncodedUtils.format(formInputStream.form(), "UTF-8");

                    } else if (input instanceof StringInputStream) {
                        postBody = input.toString();
                    }

                    if (!TextUtils.isEmpty(postBody)) {
                        // The body is URL-encoded once more and then cut to the first 3072
                        // characters of the encoded text.
                        postBody = URLEncoder.encode(postBody, "UTF-8");

                        int maxLen = 3072;
                        if (postBody.length() > maxLen) {
                            postBody = postBody.substring(0, maxLen);
                        }

                        notes.put("postbody", postBody);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while reading the body is printed and leaves postbody out, without
            // stopping the other helpers.
            e.printStackTrace();
        }
    }

    private void formatRequest(DefaultMApiService.Session session, Map<String, Object> notes) {
        // There is no null check here because the only caller, addRequestContent, has already
        // returned on a null session.
        MApiRequest req = session.request;

        notes.put("reqType", 0);

        // The action is "https" only when the last request URL was HTTPS and the session has not
        // fallen back to plain HTTP.
        boolean isHttps = NetworkUtil.isHttps(req.getLastRequestUrl()) && !session.httpsFallbackHolder.hasFallbackToHttp;
        String reqMethod = isHttps ? "https" : "http";
        notes.put("action", reqMethod);
    }

    private void addRequestResult(DefaultMApiService.Session session, Map<String, Object> notes, boolean success, String status) {
        if (session == null || notes == null) {
            return;
        }

        MApiResponse resp = session.response;

        // Success is stored as the string "1" or "0", and failures are also tagged with
        // nmlog_level "4".
        notes.put("success", success ? "1" : "0");

        if (!success) {
            notes.put("nmlog_level", "4");
        }

        if (resp != null) {
            byte[] rawData = resp.rawData();

            if (rawData != null) {
                // With trace logging on, the raw body of every response is stored, up to 524288
                // characters. Otherwise only failed responses keep their body, up to 3072
                // characters. Bytes are decoded with the platform default charset.
                if (TraceToolkit.isLogTraceEnabled()) {
                    String result = new String(rawData);

                    int maxLen = 524288;
                    if (result.length() > maxLen) {
                        result = result.substring(0, maxLen);
                    }

                    notes.put("result", result);

                } else if (!success) {
                    String result = new String(rawData);

                    int maxLen = 3072;
                    if (result.length() > maxLen) {
                        result = result.substring(0, maxLen);
                    }

                    notes.put("result", result);
                }
            }
        }

        // On failure, a non-empty networkError replaces the status passed in by the caller.
        if (!success && !TextUtils.isEmpty(session.networkError)) {
            status = session.networkError;
        }

        notes.put("status", status);
    }

    @Override
    public boolean accept(DefaultMApiService.Session session) {
        // Accepts only sessions that have a request with a non-null URI. Several helpers
        // dereference that URI without checking it.
        return session != null && session.request != null && session.request.uri() != null;
    }
}
