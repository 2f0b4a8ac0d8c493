/*
 * Pending request with its start time and milliseconds waited so far.
 */
package com.baidu.bainuo.component.provider.monitor.models;

public class UnFinishedReuqestData extends RequestData {

    public long start;

    public long wait;
}
