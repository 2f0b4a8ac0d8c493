/*
 * Declares the calling side of the event API: sending events and managing listeners.
 */
package com.baidu.nuomispeech;

/**
 * 调用接口。
 */

public interface EventManager {

    void send(String name, String params, byte[] data, int offset, int length);

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);
}
