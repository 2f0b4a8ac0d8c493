/*
 * Declares the statistics operations. Events come in label and elapsed-time forms, each with a
 * Sync and an NALog counterpart. Malformed-data reports are typed by MalformedType, and page calls
 * mark start, stop and drop. Ctag and entry cookies are set, read and removed against a Context.
 * flush and localFlushSync move records out of memory.
 */
package com.baidu.tuan.core.statisticsservice;

import android.content.Context;

import java.util.Map;

/**
 * Event, page and malformed-data statistics, and the ctag cookies that tag where a user came from.
 */
public interface StatisticsService {
    void onEvent(String category, String action, String label, Map<String, Object> values);

    void onEventSync(String category, String action, String label, Map<String, Object> values);

    /**
     * Takes an elapsed time in place of a label.
     */
    void onEventElapse(String category, String action, long elapse, Map<String, Object> values);

    void onEventNALog(String category, String action, String label, Map<String, Object> values);

    void onEventNALogSync(String category, String action, String label, Map<String, Object> values);

    void onEventElapseNALog(String category, String action, long elapse, Map<String, Object> values);

    void onMalformedLog(MalformedType type, String page, String msg, Throwable e, Map<String, Object> flags);

    void onPageStart(Context context, String page);

    void onPageStop(Context context, String page);

    void onPageDrop(Context context, String page, long times);

    void onCtagCookie(Context context, String s, String k, String v, String x);

    /**
     * Same as the overload above, with an extra int t.
     */
    void onCtagCookie(Context context, String s, String k, String v, int t, String x);

    void onCtagCookie(Context context, String s, String k, String v, String x, String key, int count);

    void onCtagBase64Cookie(Context context, String ctagBase64);

    void onCtagBase64Cookie(Context context, String ctagBase64, String key);

    String getCtagCookie(Context context);

    String getEntryCookie(Context context, String key);

    void removeCtagCookie(Context context);

    void removeCopidCookie(Context context);

    void removeEntryCookie(Context context, String key);

    /**
     * Uploads what is cached now.
     */
    void flush();

    /**
     * Writes the records held in memory to the cache files on the caller's thread.
     */
    void localFlushSync();
}
