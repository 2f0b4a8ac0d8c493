/*
 * Reports a mapi request's start, its progress as current of total, and its finish or failure with
 * the response.
 */
package com.baidu.tuan.businesscore.dataservice.mapi;

/**
 * Callbacks of MapiService, on the main thread.
 */
public interface MapiCallback {
    void onRequestStart(MapiRequest request);

    void onRequestProgress(MapiRequest request, int current, int total);

    void onRequestFinish(MapiRequest request, MapiResponse response);

    void onRequestFailed(MapiRequest request, MapiResponse response);
}
