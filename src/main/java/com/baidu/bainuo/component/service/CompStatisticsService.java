package com.baidu.bainuo.component.service;

import android.content.Context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.Map;

/**
 * Adds page lifecycle events to StatisticsService. Each event names the component either through
 * comp or, when comp is null, through compId and compVersion. onPageDrop also carries extra
 * params, a duration and an exception code.
 */
public interface CompStatisticsService extends StatisticsService {
    /**
     * Notify the start of a page in the statistics system
     * @param context
     *         The Context in which the onStart request was made
     * @param comp
     *         the component in which the page will open
     * @param compId
     *        if comp == null, this will be the value
     * @param compVersion
     *         if comp == null, this will be the value
     * @param url
     *            component page url
     */
    void onPageStart(Context context, Component comp, String compId, String compVersion, String url);

    /**
     * Notify the stop of a page in the statistics system
     * @param context
     *         The Context in which the onStop request was made
     * @param comp
     *         the component in which the page will open
     * @param compId
     *        if comp == null, this will be the value
     * @param compVersion
     *         if comp == null, this will be the value
     * @param url
     *            component page url
     */
    void onPageStop(Context context, Component comp, String compId, String compVersion, String url);

    /**
     * Notify the drop of a page in the statistics system
     * @param context The Context in which the onDrop request was made
     * @param comp the component in which the page will open
     * @param compId if comp == null ,this compId will be value
     * @param compVersion if comp == null , this compVersion will be value
     * @param url component page url
     */
    void onPageDrop(Context context, Component comp, String compId, String compVersion,
                    Map<String, Object> params, long duration, String url, String exceptionCode);
}
