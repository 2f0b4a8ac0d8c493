package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Call;

/**
 * What one HttpEngine holds of the connection: its call, until released.
 */
public final class StreamAllocation {
    private final Call call;
    private boolean answered;
    private boolean released;

    StreamAllocation(Call call) {
        this.call = call;
    }

    synchronized void answered() {
        answered = true;
    }

    /**
     * Gives the connection up. A call that has not answered yet is canceled; an answered one
     * keeps its body for the reader.
     */
    public synchronized void release() {
        if (!released) {
            released = true;
            if (!answered && call != null) {
                call.cancel();
            }
        }
    }
}
