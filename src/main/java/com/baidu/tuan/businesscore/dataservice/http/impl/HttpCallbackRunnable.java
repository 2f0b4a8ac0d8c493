/*
 * HttpTask.post builds each runnable with an event code and posts it to HttpServiceImpl's main
 * handler. When it runs, it first compares the task against the service's tasks map, which is the
 * only shared state, and only then calls the listener.
 */
package com.baidu.tuan.businesscore.dataservice.http.impl;

/**
 * Delivers one HttpTask event on the main thread, unless the task was aborted or replaced
 * meanwhile. A response or failure ends the task.
 */
class HttpCallbackRunnable implements Runnable {

    final HttpTask task;
    final int what;
    final int done;
    /**
     * done and sum matter only for code 1, and response is null for codes 0 and 1.
     */
    final int sum;
    final BasicHttpResponse response;

    HttpCallbackRunnable(HttpTask task, int what, int done, int sum, BasicHttpResponse response) {
        this.task = task;
        this.what = what;
        this.done = done;
        this.sum = sum;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.service.tasks.get(task.request) != task) {
            return;
        }
        switch (what) {
            case 0:
                task.listener.onStart(task.request);
                break;
            case 1:
                task.listener.onProgress(task.request, done, sum);
                break;
            case 2:
                // The two-argument remove drops the entry only while it still maps to this task,
                // so a newer task registered for the same request stays.
                task.service.tasks.remove(task.request, task);
                task.listener.onResponse(task.request, response);
                break;
            default:
                task.service.tasks.remove(task.request, task);
                task.listener.onFailure(task.request, response);
                break;
        }
    }
}
