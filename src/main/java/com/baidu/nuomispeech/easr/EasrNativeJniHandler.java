/*
 * Forwards each call on an EasrNativeJniInterface proxy to the easrNativeJni static method of the
 * same name and parameter types. It logs the arguments and result at INFO, or at WARNING for
 * WakeUpDecode. Logging and the call happen under the easrNativeJni class lock, and the call also
 * holds the EasrFactory class lock, which EasrJniHandler takes as well. The debug PCM dump follows
 * the same WakeUpInitial, WakeUpDecode, Free sequence as in EasrJniHandler and shares the
 * EasrFactory.debugOut stream with it.
 */
package com.baidu.nuomispeech.easr;

import android.util.Log;

import com.baidu.speech.easr.easrNativeJni;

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
final class EasrNativeJniHandler implements InvocationHandler {
    EasrNativeJniHandler() {
        levels = new HashMap<String, Level>();
        levels.put("WakeUpDecode", Level.WARNING);
    }

    HashMap<String, Level> levels;

    public Object invoke(Object proxy, Method method, Object[] objects) throws Throwable {
        // Checked on every call, so turning on the jni_easr DEBUG tag at runtime takes effect on
        // the next call.
        if (Log.isLoggable("jni_easr", Log.DEBUG)) {
            EasrFactory.logger.setLevel(Level.ALL);
        }
        String objStr = paramsToStr(objects);

        // A method that is missing from easrNativeJni, or is not public there, throws
        // NoSuchMethodException.
        Method m = easrNativeJni.class.getMethod(method.getName(), method.getParameterTypes());

        Level level = levels.get(m.getName());
        level = level == null ? Level.INFO : level;

        Object result;

        // Holding this lock across both log lines keeps each calling/called pair adjacent, with no
        // other call through this handler between them; the two locks are always taken in this
        // order here.
        synchronized (easrNativeJni.class) {
            EasrFactory.logger.log(level, "#" + Thread.currentThread().getId() +
                    " easrNativeJni calling " + m.getName() + "(" + objStr + "):");
            synchronized (EasrFactory.class) {
                result = m.invoke(null, objects);
            }
            EasrFactory.logger.log(level, "#" + Thread.currentThread().getId() +
                    " easrNativeJni called  " + m.getName() + "(" + objStr + "):" + result);
        }


        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("WakeUpInitial")) {
            EasrFactory.debugOut = new DataOutputStream(new FileOutputStream("sdcard/wp.pcm"));
        }

        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("WakeUpDecode")) {
            // Matches the WakeUpDecode signature, where argument 0 is the sample buffer and
            // argument 1 is the count to dump; a count above the buffer length throws an index
            // exception.
            short[] samples = (short[]) objects[0];
            Integer size = (Integer) objects[1];
            for (int i = 0; i < size; i++) {
                EasrFactory.debugOut.writeShort(samples[i]);
            }
        }

        // Matches Free, WakeUpFree, AudioSegFree, APMFree and KWSFree alike, so any of them closes
        // the dump.
        if (EasrFactory.DEBUG_SAVE_PCM && m.getName().contains("Free")) {
            EasrFactory.debugOut.close();
        }

        return result;
    }

    /**
     * Same formatting as EasrJniHandler: in a WakeUpDecode call with 320 samples, the buffer shows
     * as short-320 and each nonblank result row shows as UTF-8 text.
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
        if (objStr.length() > 2) {
            objStr.delete(objStr.length() - 2, objStr.length());
        }
        return objStr.toString();
    }

}
