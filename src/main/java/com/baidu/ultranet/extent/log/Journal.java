package com.baidu.ultranet.extent.log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the network library recorded of one request: timeline, traffic, redirects, the address it
 * went to and how often it was retried.
 */
public class Journal {
    private final Timeline timeline = new Timeline();
    private final Traffic traffic = new Traffic();
    private volatile List<String> redirects;
    private volatile String requestRoute;
    private volatile int retryCount;

    public Timeline timeline() {
        return timeline;
    }

    public Traffic traffic() {
        return traffic;
    }

    /**
     * Forgets everything, before the request is sent again.
     */
    public void reset() {
        timeline.reset();
        traffic.reset();
        redirects = null;
        requestRoute = null;
        retryCount = 0;
    }

    public void setExtraInfo(String key, String value) {
        timeline.setExtraInfo(key, value);
    }

    public Map<String, String> getExtraInfo() {
        return timeline.getExtraInfo();
    }

    public List<String> getRedirects() {
        return redirects;
    }

    public void setRedirects(List<String> redirects) {
        this.redirects = redirects == null ? null : new ArrayList<String>(redirects);
    }

    /**
     * "address:port" of the server the request went to.
     */
    public String getRequestRoute() {
        return requestRoute;
    }

    public void setRequestRoute(String requestRoute) {
        this.requestRoute = requestRoute;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
