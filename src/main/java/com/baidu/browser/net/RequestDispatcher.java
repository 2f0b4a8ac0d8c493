/*
 * Binds one request to a BdNet client, then either hands it straight to a free pooled worker or
 * queues it at the client's priority. stop detaches and cancels the request.
 */
package com.baidu.browser.net;

import android.util.Log;

public class RequestDispatcher {
    private static final String logTag = RequestDispatcher.class.getSimpleName();

    private BdNet client;
    private NetWorker worker;
    private NetRequest request;

    public RequestDispatcher(BdNet client) {
        this.client = client;
    }

    public void attachWorker(NetWorker worker) {
        this.worker = worker;
        this.worker.setNet(this.client);
    }

    public void setRequest(NetRequest request) {
        this.request = request;
    }

    public boolean isActive() {
        return this.request != null;
    }

    public void stop() {
        try {
            if (this.request != null) {
                // The dispatcher link is cleared before cancel, and the request field is nulled so
                // that isActive then reports false.
                this.request.setDispatcher(null);
                this.request.cancel();
                this.request = null;
            }
        } catch (Exception ex) {
            Log.d(logTag, "stop Exception", ex);
        }
    }

    public boolean start(NetRequest request) {
        try {
            this.request = request;
            this.request.attachClient(this.client);
            this.request.setDispatcher(this);

            // check if there is a 'free' worker
            this.worker = RequestPool.getInstance().acquireWorker();
            if (this.worker != null) {
                this.worker.setNet(this.client);
                this.worker.execute(this.request);
            } else {
                RequestPool.getInstance().enqueue(this.request, this.client.getPriority());
            }
            // True means the request was started or queued; any exception, such as one from a null
            // request, yields false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
