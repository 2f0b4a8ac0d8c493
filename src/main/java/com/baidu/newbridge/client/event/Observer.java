package com.baidu.newbridge.client.event;

/**
 * Hears the notifications of an Observable for the types it registered for.
 */
public interface Observer {

    void update(Observable observable, Object arg);
}
