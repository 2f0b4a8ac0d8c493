/*
 * Forwards each call on an EasrJniInterface proxy to the easrJni static method with the same name
 * and parameter types, and logs the arguments before the call and the result after it. The
 * forwarded call holds the EasrFactory class lock, which EasrNativeJniHandler also takes, so calls
 * through the two proxies never overlap. With EasrFactory.DEBUG_SAVE_PCM on, a WakeUpInitial call
 * opens a shared PCM dump, WakeUpDecode calls append to it, and a call whose name contains Free
 * closes it, so those calls must come in that order.
 */
package com.baidu.nuomispeech.easr;

import android.util.Log;

import com.baidu.speech.easr.easrJni;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * 增强版的输出，输入、输出参数等。
 */
final class EasrJniHandler implements InvocationHandler {
    /**
     * Methods named here log at WARNING; invoke uses INFO for any name absent from the map.
     */
    EasrJniHandler() {
        levels = new HashMap<String, Level>();
        levels.put("bdeasrSetParam", Level.WARNING);
        levels.put("bdeasrSetSlot", Level.WARNING);
        levels.put("bdeasrInitial", Level.WARNING);
        levels.put("bdeasrBuildSlot", Level.WARNING);
        levels.put("bdeasrStartRecognition", Level.WARNING);
        levels.put("bdeasrStopRecognition", Level.WARNING);
        levels.put("bdeasrExit", Level.WARNING);
    }

    HashMap<String, Level> levels;

    public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {
        // Raises the shared logger to ALL when the jni_easr tag is loggable at DEBUG; no code here
        // lowers it again, so it stays ALL afterwards.
        if (Log.isLoggable("jni_easr", Log.DEBUG)) {
            EasrFactory.logger.setLevel(Level.ALL);
        }
        String objStr = paramsToStr(objects);

        // getMethod finds only public methods, so an interface method with no public easrJni
        // counterpart of identical signature throws NoSuchMethodException before anything is
        // logged.
        Method m = easrJni.class.getMethod(method.getName(), method.getParameterTypes());

        Level level = levels.get(m.getName());
        level = level == null ? Level.INFO : level;

        EasrFactory.logger.log(level, "#" + Thread.currentThread().getId() + " easrJni calling " + m.getName() +
                "(" + objStr + "):");
        Object result;
        synchronized (EasrFactory.class) {
            // The null receiver works only because the target is a static method.
            result = m.invoke(null, objects);
        }
        EasrFactory.logger.log(level, "#" + Thread.currentThread().getId() + " easrJni called  " + m.getName() +
                "(" + objStr + "):" + result);

        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("WakeUpInitial")) {
            EasrFactory.debugOut = new DataOutputStream(new FileOutputStream("sdcard/wp.pcm"));
        }

        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("WakeUpDecode")) {
            // objects[1] is the sample count; each sample is written as two big-endian bytes, so
            // 160 samples add 320 bytes.
            short[] samples = (short[]) objects[0];
            Integer size = (Integer) objects[1];
            for (int i = 0; i < size; i++) {
                EasrFactory.debugOut.writeShort(samples[i]);
            }
        }

        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("Free")) {
            EasrFactory.debugOut.close();
        }

        return result;
    }

    /**
     * Builds a short log string in which arrays show their type and length, int arrays also show
     * at most their first 20 values, and strings are quoted.
     */
    private String paramsToStr(Object[] objects) throws UnsupportedEncodingException {
        StringBuilder objStr = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof byte[]) {
                    objStr.append("bytes-" + ((byte[]) o).length);
                } else if (o instanceof short[]) {
                    objStr.append("short-" + ((short[]) o).length);
                } else if (o instanceof int[]) {
                    int[] intArray = (int[]) o;
                    objStr.append("int-" + intArray.length);
                    objStr.append("-");
                    objStr.append(Arrays.toString(Arrays.copyOf(intArray, Math.min(intArray.length, 20))));
                } else if (o instanceof byte[][]) {
                    byte[][] bytesArray = (byte[][]) o;
                    objStr.append("[");
                    for (byte[] b : bytesArray) {
                        boolean isNull = true;
                        // A row counts as blank when its first min(10, length) bytes are all zero,
                        // so a zero-length row also prints as -; otherwise the whole row is
                        // decoded as UTF-8.
                        for (int i = 0; i < Math.min(10, b.length); i++) {
                            if (b[i] != 0) {
                                isNull = false;
                                break;
                            }
                        }
                        if (isNull) {
                            objStr.append("-,");
                        } else {
                            objStr.append(new String(b, "UTF-8") + ",");
                        }
                    }
                    objStr.append("]");
                } else if (o instanceof String) {
                    objStr.append("\"" + o + "\"");
                } else {
                    objStr.append("" + o);
                }
                objStr.append(", ");
            }
        }
        // Trims the final ", " separator; arguments (5, "a") give 5, "a", and a null or empty
        // array gives an empty string.
        if (objStr.length() > 2) {
            objStr.delete(objStr.length() - 2, objStr.length());
        }
        return objStr.toString();
    }

}
