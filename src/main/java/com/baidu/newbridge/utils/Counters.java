/*
 * Two static counters shared across the process, both starting at zero.
 */
package com.baidu.newbridge.utils;

public class Counters {

    public static int totalCount = 0;
    public static int pendingCount = 0;

}
