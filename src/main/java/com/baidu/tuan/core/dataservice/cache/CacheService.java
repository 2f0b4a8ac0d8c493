package com.baidu.tuan.core.dataservice.cache;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * A store of responses keyed by request.
 */
public interface CacheService {
    void exec(Request request, RequestHandler<Request, CacheResponse> handler);

    void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean mayInterruptIfRunning);

    CacheResponse execSync(Request request);

    byte[] get(Request request);

    /**
     * The time the entry was stored, -1 when there is none.
     */
    long getTime(Request request);

    boolean put(Request request, Object response, long time);

    /**
     * Changes the stored time of an entry.
     */
    boolean touch(Request request, long time);

    void remove(Request request);

    void clear();

    long size();
}
