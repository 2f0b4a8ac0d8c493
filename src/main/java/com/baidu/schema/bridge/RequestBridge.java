package com.baidu.schema.bridge;

import com.baidu.bainuo.component.utils.NoProguard;

import java.util.Observer;

/**
 * Asks the schema proxy server for the schema to open; the host app gives it. It is told through
 * {@link RequestObserable} when a pending request is no longer wanted.
 */
public interface RequestBridge extends NoProguard, Observer {
    void doRequest(String mainPageSchema, String sri, RequestBridgeCallback callback);
}
