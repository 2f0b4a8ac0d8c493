/*
 * Routes the service's events for every request of one MapiAsyncTask to the callback registered
 * for that request in task.callbacks.
 */
package com.baidu.tuan.businesscore.dataservice.mapi;

/**
 * The callback MapiAsyncTask hands to the service for all its requests.
 */
class MapiTaskCallback implements MapiCallback {

    final MapiAsyncTask task;

    MapiTaskCallback(MapiAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // A request aborted or cleared by cancelAll() has no entry, so its start and progress
        // events are dropped.
        MapiCallback callback = task.callbacks.get(request);
        if (callback != null) {
            callback.onRequestStart(request);
        }
    }

    @Override
    public void onRequestProgress(MapiRequest request, int current, int total) {
        MapiCallback callback = task.callbacks.get(request);
        if (callback != null) {
            callback.onRequestProgress(request, current, total);
        }
    }

    @Override
    public void onRequestFinish(MapiRequest request, MapiResponse response) {
        // Goes through the task's overridable hooks, which look up the callback and, except for a
        // cached body, remove it.
        task.onDataRequestFinish(request, response);
    }

    @Override
    public void onRequestFailed(MapiRequest request, MapiResponse response) {
        task.onDataRequestFailed(request, response);
    }
}
