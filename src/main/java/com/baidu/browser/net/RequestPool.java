/*
 * Process-wide singleton holding four FIFO request queues, one per priority 0 to 3, and at most 6
 * NetWorker instances. Dispatchers ask it for a worker and enqueue the request when none is free;
 * takeRequest drains the queues from priority 0 upward. Each time a worker is handed out, it gets
 * the current network type and proxy settings from a lazily created BdNetReceiver.
 */
package com.baidu.browser.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class RequestPool {
    private static final String logTag = RequestPool.class.getSimpleName();
    private static final int[] priorities;
    private static RequestPool instance;

    static {
        // Queue i in requestQueues holds the requests with priority priorities[i]; the table order
        // is also the order in which queues are drained.
        priorities = new int[]{0, 1, 2, 3};
    }

    private List<Vector<NetRequest>> requestQueues;
    private Vector<NetWorker> workers;
    private Context context;
    private BdNetReceiver receiver;

    private RequestPool() {
        int queueCount = priorities.length;
        this.requestQueues = new ArrayList(queueCount);
        int index = 0;
        while (index < queueCount) {
            this.requestQueues.add(new Vector());
            index++;
        }
        this.workers = new Vector();
    }

    public static synchronized RequestPool getInstance() {
        if (instance == null) {
            instance = new RequestPool();
        }
        return instance;
    }

    /**
     * The receiver is created and initialised on first use only.
     */
    private BdNetReceiver getReceiver() {
        if (this.receiver == null) {
            this.receiver = new BdNetReceiver();
            this.receiver.init();
        }
        return this.receiver;
    }

    void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * A priority that is not in the table matches no queue. For example, priority 5 leaves the
     * request unqueued.
     */
    synchronized void enqueue(NetRequest request, int priority) {
        if (request != null) {
            int priorityCount = priorities.length;
            for (int i = 0; i < priorityCount; i++) {
                if (priority == priorities[i]) {
                    this.requestQueues.get(i).add(request);
                    break;
                }
            }
        }
    }

    Context getContext() {
        return this.context;
    }

    /**
     * The lowest index wins. With queue 0 empty and queue 1 holding [A, B], A is removed and
     * returned, leaving [B]. Returns null when every queue is empty.
     */
    synchronized NetRequest takeRequest() {
        int queueCount;
        int i;
        queueCount = this.requestQueues.size();
        NetRequest request;
        Vector<NetRequest> queue;
        for (i = 0; i < queueCount; i++) {
            queue = this.requestQueues.get(i);
            if (queue.size() > 0) {
                request = queue.remove(0);
                return request;
            }
        }
        request = null;
        return request;
    }

    synchronized NetWorker acquireWorker() {
        NetWorker worker;
        int workerCount = this.workers.size();
        int i = 0;
        // i advances only past busy workers; after a removal, the next worker shifts into slot i
        // and is checked without advancing.
        while (i < workerCount) {
            worker = this.workers.get(i);
            // Dead workers are dropped from the list so they no longer count toward the limit of 6.
            if (!worker.isAlive()) {
                this.workers.remove(i);
                workerCount--;
                continue;
            }
            if (worker.isBusy()) {
                i++;
                continue;
            }
            // The first live, idle worker is refreshed with the current network settings and
            // prepared before reuse.
            worker.setNetworkType(getReceiver().getNetworkType());
            worker.setProxyHost(getReceiver().getProxyHost());
            worker.setProxyPort(getReceiver().getProxyPort());
            worker.prepare();
            return worker;
        }
        // With no idle worker, a new one is created and registered while fewer than 6 exist;
        // otherwise null tells the caller to enqueue.
        if (workerCount < 6) {
            worker = new NetWorker();
            worker.setNetworkType(getReceiver().getNetworkType());
            worker.setProxyHost(getReceiver().getProxyHost());
            worker.setProxyPort(getReceiver().getProxyPort());
            worker.prepare();
            this.workers.add(worker);
        } else {
            worker = null;
        }
        return worker;
    }
}
