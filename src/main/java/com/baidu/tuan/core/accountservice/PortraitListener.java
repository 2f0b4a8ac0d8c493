/*
 * Receives the PortraitResult of a portrait upload, on success or failure.
 */
package com.baidu.tuan.core.accountservice;

public interface PortraitListener {
    void onSuccess(PortraitResult result);

    void onFailed(PortraitResult result);
}
