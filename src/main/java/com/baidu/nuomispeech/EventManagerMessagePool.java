/*
 * Serializes events onto one shared background thread: every offer posts a task to the "msg-owner"
 * HandlerThread, which calls the manager's send there in post order. The overloads turn a JSON or
 * other object into its string form and default the byte data to none. A null manager drops the
 * event. When debug logging is on, each task logs its caller, the head of its payload and how long
 * send took.
 */
package com.baidu.nuomispeech;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * 把EventManger改造成最简单的事件队列，统一单线程.
 * <p/>
 */

public class EventManagerMessagePool {

    public static final String TAG = "EventManagerMessagePool";

    /**
     * Once true it stays true; while it is false, each offer re-checks the Android log tag and the
     * java.util.logging level.
     */
    static boolean debug = false;

    static Logger logger = Logger.getLogger(TAG);

    /**
     * Created in the static initializer, so the thread exists before any offer and lives as long
     * as the class.
     */
    static Handler sWorkHandler;


    static {

        HandlerThread thread = new HandlerThread("msg-owner");

        thread.start();

        sWorkHandler = new Handler(thread.getLooper());

    }

    public static void offer(EventManager manager, String name) {
        // The cast selects the String overload, giving null params and no data.
        offer(manager, name, (String) null);
    }

    public static void offer(EventManager manger,


                             String name, Object json, byte[] data, int offset, int length) {


        String params = null;


        if (json != null) {


            // Any object, not only a JSONObject, is sent as its toString text.
            params = json.toString();


        }


        offer(manger, name, params, data, offset, length);


    }

    public static void offer(EventManager manger, String name, String params) {
        offer(manger, name, params, null, 0, 0);
    }

    static void offer(final EventManager manger,


                      final String name, final String params, final byte[] data,


                      final int offset, final int length) {
        if (!debug) {
            boolean log = Log.isLoggable(TAG, Log.DEBUG); // adb shell setprop com.baidu.nuomispeech.EventManagerMessagePool DEBUG
            log |= logger.isLoggable(Level.ALL);
            debug = log;
        }
        if (manger == null) {
            if (debug) {
                logger.info("ignore msg " + name + ", " + params + ", byte[" + length + "]");
            }
            return;
        }

        final String[] msg0 = new String[1];

        if (debug) {
            StackTraceElement[] stes = Thread.currentThread().getStackTrace();
            // Takes the fixed frame at index 4 of the current stack and records its class and
            // line, to show where the event came from.
            String mid = stes[4].getClassName() + "(" + stes[4].getLineNumber() + ")";
            msg0[0] = " [ " + mid + " -> " + manger.getClass().getName() + "@" +
                    Integer.toHexString(manger.hashCode()) + " ] ";
        }


        sWorkHandler.post(new Runnable() {


            @Override


            public void run() {


                long start = System.currentTimeMillis();
                if (debug) {

                    // Logs at most the first 20 bytes, counted from index 0 of data rather than
                    // from offset.
                    logger.info("cur time: "

                            + System.currentTimeMillis() % 1000000 + ", " +

                            "work thread doing: \t\t" + name
                            + ", " + params + ", byte["
                            + length + "](" + (data == null ? "-" : Arrays.toString(Arrays.copyOfRange(data, 0, Math.min(20, length))))
                            + "), " + msg0[0]);

                }
                // Runs on the msg-owner thread, so a slow send delays every event queued after it.
                manger.send(name, params, data, offset, length);

                long diff = System.currentTimeMillis() - start;
                if (debug) {
                    // Durations over 2 ms are logged as warnings.
                    logger.log(diff > 2 ? Level.WARNING : Level.INFO, "cur time: " + System.currentTimeMillis() % 1000000 + ", work thread done"
                            + "(" + diff + "ms): \t"
                            + name + ", " + params
                            + ", byte[" + length + "], " + msg0[0]);
                }
            }


        });


    }


    public static void offer(EventManager manger, String name, JSONObject json) {
        // Passes through the Object overload, which converts json with toString.
        offer(manger, name, json, null, 0, 0);
    }
}
