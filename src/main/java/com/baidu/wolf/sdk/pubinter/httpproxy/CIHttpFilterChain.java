package com.baidu.wolf.sdk.pubinter.httpproxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters applied in the order they were added; each gets what the previous one returned,
 * starting from the response body stream.
 */
public class CIHttpFilterChain {
    private final List<IHttpFilter> filters = new ArrayList<IHttpFilter>();

    public CIHttpFilterChain addFilter(IHttpFilter filter) {
        filters.add(filter);
        return this;
    }

    public Object doFilter(int type, Object tag, IHttpSession session, Object object) throws Exception {
        for (IHttpFilter filter : filters) {
            object = filter.doFilter(type, tag, session, object);
        }
        return object;
    }
}
