package com.baidu.nuomispeech.easr;

import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EasrFactory {
    private static final String TAG = "jni_easr";
    final static Logger logger = Logger.getLogger(TAG);

    static {
        // Logging starts off. A handler raises it to ALL on its next call once Log.isLoggable
        // reports DEBUG for this tag, and the handlers never lower it again.
        logger.setLevel(Level.OFF);
    }

    // you can adb shell setprop log.tag.jni_easr DEBUG
    // if so the handlers set the level to ALL, else it stays OFF

    static DataOutputStream debugOut;
    static boolean DEBUG_SAVE_PCM = false; // default false!!!!! for debug

    /**
     * Each call on the returned proxy is forwarded to the easrJni static method with the same name
     * and parameter types.
     */
    public static EasrJniInterface makeEasrJni() {
        EasrJniHandler handler = new EasrJniHandler();
        return (EasrJniInterface) Proxy.newProxyInstance(
                EasrNativeJniInterface.class.getClassLoader(),
                new Class[]{EasrJniInterface.class}, handler);
    }

    public static EasrNativeJniInterface makeJni() {
        EasrNativeJniHandler handler = new EasrNativeJniHandler();
        return (EasrNativeJniInterface) Proxy.newProxyInstance(
                EasrNativeJniInterface.class.getClassLoader(),
                new Class[]{EasrNativeJniInterface.class}, handler);
    }
}
