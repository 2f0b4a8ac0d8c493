/*
 * Stops the runtime's finalizer watchdog thread by reflection: it finds the watchdog class by
 * name, makes its superclass's stop method and its static INSTANCE field accessible, then calls
 * stop on that instance; any failure is only printed.
 */
package com.baidu.tuan.business.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DaemonStopper {
    public static void stopFinalizerWatchdog() {
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method stopMethod = clazz.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);

            Field instanceField = clazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);

            Object finalizerWatchdogDaemon = instanceField.get(null);

            stopMethod.invoke(finalizerWatchdogDaemon);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
