/*
 * Maps BackgroundTask.Status ordinals to case numbers: RUNNING to 1, FINISHED to 2, and any other
 * status to 0. A constant that is missing at run time leaves its slot at 0.
 */
package com.baidu.newbridge.utils;

/**
 * 任务状态Switch Map
 */
class TaskStateSwitchMap {
    static final int[] STATUS_SWITCH_MAP = new int[BackgroundTask.Status.values().length];

    static {
        try {
            STATUS_SWITCH_MAP[BackgroundTask.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATUS_SWITCH_MAP[BackgroundTask.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
