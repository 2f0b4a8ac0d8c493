/*
 * Builds speech event managers by name and supplies a shared base for managers that queue work and
 * notifications on a Looper thread. create maps "asr", "wp" and "slot" to their managers and wraps
 * each one in EventContext logging. Any other name, including "tts", gets a do-nothing manager.
 * AbsStreamManager posts every send to its Handler, where the subclass's sendOnUiThread runs, and
 * publishEvent posts listener callbacks to the same Handler. SlotsEventManager turns a
 * "slot.start" request into a form-encoded HTTP upload on a separate thread and reports the
 * outcome as "slot.finish".
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.nuomivoicerecognition.android.Device;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EventManagerFactory 新建对象
 *
 */
public class EventManagerFactory {

    public static final String TAG = "EventManagerFactory";

    public static final Logger logger = Logger.getLogger("EventManagerFactory");



    /**
     * @param context 一般传递{@link Application} 对象
     * @param name    可选 "asr", "wp", "slot", "tts"中的一个,
     *                <p/>
     *                asr 语音识别
     *                tts 语音合成（暂无实现，返回空实现）
     *                wp 唤醒
     *                slot 自定义词条上传
     * @return 实例化的EventManager对象
     */


    public static final EventManager create(


            Context context,


            String name) {


        // Delegates with a null outfile; the three-argument form never reads that argument.
        return create(context, name, null);


    }


    /**
     * @param context 一般传递 {@link Application} 对象
     * @param name    可选 "asr", "wp", "slot", "tts"中的一个,
     *                <p/>
     *                asr 语音识别
     *                tts 语音合成（暂无实现，返回空实现）
     *                wp 唤醒
     *                slot 自定义词条上传
     * @param outfile 当前未使用
     * @return 实例化的EventManager对象
     */


    public static final EventManager create(


            Context context,


            String name,


            String outfile) {


        // Returns null only here: for a null context, or for a name that is null or empty. Every
        // other name yields a manager.
        if (context == null || !isLegitimacy(name)) {


            return null;


        }


        EventManager eventManager = null;


        if ("asr".equals(name)) {


            // 语音识别


            eventManager = new EventManagerAsrWrapper(context);


        }


        // "tts" leaves eventManager null, so it falls through to the do-nothing manager below,
        // just like an unknown name.
        if ("tts".equals(name)) {
            // 语音合成


        }


        if ("wp".equals(name)) {
            // 唤醒


            eventManager = new EventManagerWp(context);


        }


        if ("slot".equals(name)) {


            // 自定义词条上传


            eventManager = new SlotsEventManager(context);


        }


        if (eventManager == null) {


            Log.w(TAG, name + " not found!");


            // Do-nothing manager: listeners are never stored and sends are dropped, so callers
            // need no null check for unknown names.
            eventManager = new EventManager() {


                @Override


                public void registerListener(EventListener listener) {


                }


                @Override


                public void send(String event, String params, byte[] data, int offset, int length) {


                }


                @Override


                public void unregisterListener(EventListener listener) {


                }


            };


            // 空实现 永远不返回null

        } else {


            //add log for EventContext debug:


            EventContext eventContext = new EventContext(context);


            // Only real managers are wrapped by EventContext.loggerIt, with a label such as
            // "asr_manager\t"; callers receive the wrapper it returns.
            eventManager = eventContext.loggerIt(eventManager, name + "_manager\t");

        }


        return eventManager;


    }


    /**
     * True for any non-null, non-empty string; whether the name is known is decided later in
     * create.
     */
    private static boolean isLegitimacy(String name) {


        return name != null && !name.equals("");

    }


    static abstract class AbsStreamManager implements EventManager {


        /**
         * Bound to the Looper of the thread that constructs the manager, so that thread must have
         * a Looper. All sends and listener callbacks run on it, in post order.
         */
        final Handler handler = new Handler(Looper.myLooper());


        /**
         * Guarded by its own monitor, and may hold the same listener more than once.
         */
        final ArrayList<EventListener> listeners = new ArrayList<EventListener>();


        AbsStreamManager(Context context) {


        }


        /**
         * Posts rather than calls directly, so listeners always run on the handler's thread, even
         * when the event comes from a worker thread such as the slot upload.
         */
        protected final void publishEvent(final String name,


                                          final String params, final byte[] data, final int offset, final int length) {


            handler.post(new Runnable() {


                @Override


                public void run() {


                    synchronized (listeners) {


                        // Iterates over a copy so that a listener which registers or unregisters
                        // during onEvent on this same thread does not disturb the loop.
                        for (EventListener l : new ArrayList<EventListener>(listeners)) {


                            // do not send a null to listener, cause NullPointException in some listeners


                            l.onEvent(name, params == null ? new JSONObject().toString() : params,


                                    data, offset, length);


                        }


                        if ("asr.exit".equals(name)) {


                            handler.removeCallbacks(this);


                        }

                    }

                }

            });


        }


        @Override
        public final void registerListener(EventListener listener) {


            synchronized (listeners) {


                listeners.add(listener);

            }


        }


        /**
         * Returns at once; the request runs later on the handler's thread, so exceptions from
         * sendOnUiThread never reach the caller.
         */
        @Override
        public final void send(final String event,


                               final String params, final byte[] data, final int offset, final int length) {


            handler.post(new Runnable() {


                @Override
                public void run() {


                    sendOnUiThread(event, params, data, offset, length);

                }


            });


        }


        /**
         * Runs on the handler's Looper thread; an implementation that blocks should move its work
         * off that thread, as SlotsEventManager does.
         */
        abstract void sendOnUiThread(String event, String params, byte[] data, int offset, int length);


        @Override


        public final void unregisterListener(EventListener listener) {


            synchronized (listeners) {


                Iterator<EventListener> iterator = listeners.iterator();


                while (iterator.hasNext()) {


                    EventListener next = iterator.next();


                    // Removes only the first equal entry, so a listener registered twice needs two
                    // calls.
                    if (next.equals(listener)) {


                        iterator.remove();


                        break;

                    }

                }

            }

        }

    }


    /**
     * Handles only the "start" event, and does nothing for it.
     */
    static class TtsEventManager extends AbsStreamManager {


        TtsEventManager(Context context) {


            super(context);

        }


        @Override
        void sendOnUiThread(String event, String params, byte[] data, int offset, int length) {

            if ("start".equals(event)) {
            }
        }
    }


    /**
     * Uploads custom entries for a named slot; each "slot.start" produces exactly one
     * "slot.finish".
     */
    static class SlotsEventManager extends AbsStreamManager {


        Context mContext;


        static final String SERVER_URL = "http://upl.example/words/add";


        SlotsEventManager(Context context) {


            super(context);


            this.mContext = context;

        }


        @Override
        void sendOnUiThread(final String event, final String params, final byte[] data, final int offset, final int length) {
            // 自定义词条的格式：

            // {"slot_name":"SINGER","slot_value":[{"name":"...","frequency":100}, ...]}

            // post参数,需UrlEncode:

            // pid = 产品id

            // uid = 机器的设备号（未传入时使用设备id）

            // glb = 上传批次号 (uuid)

            // content = 上述词条json

            if ("slot.start".equals(event)) {


                logger.log(Level.FINE, event);


                // The network work runs on a new thread so the handler's Looper is not blocked;
                // the result comes back through publishEvent.
                new Thread() {


                    @Override


                    public void run() {


                        Map<String, Object> str = new HashMap<String, Object>();


                        try {


                            // "name" and "words" are required. A missing key or non-JSON params
                            // throws, and the catch below reports error -1.
                            JSONObject jsonParams = new JSONObject(params);


                            // 提交的json格式 jsonParams{name, words, pid, uid}
                            String name = jsonParams.getString("name"); // : "[SINGER]",

                            String wordss = jsonParams.getString("words"); // : "剧情先生,个体户"

                            String pid = jsonParams.optString("pid");

                            String uuid = jsonParams.optString("uid");

                            // Example: words "a,b" gives slot_value
                            // [{"name":"a","frequency":100},{"name":"b","frequency":100}]; every
                            // entry gets the same frequency.
                            String[] words = wordss.split(",");

                            JSONObject content = new JSONObject();

                            content.put("slot_name", name);

                            JSONArray slots = new JSONArray();

                            if (words != null) {

                                for (String word : words) {

                                    JSONObject wd = new JSONObject();

                                    wd.put("name", word);

                                    wd.put("frequency", 100);

                                    slots.put(wd);

                                }

                            }

                            content.put("slot_value", slots);

                            // optString yields an empty string when "uid" is absent, so the device
                            // id is used instead.
                            if (uuid.equals("")) {

                                uuid = Device.getDeviceID(EventManagerFactory.SlotsEventManager.this.mContext);

                            }

                            // A fresh batch id is made for each upload.
                            String glb = UUID.randomUUID().toString();

                            String content_ = content.toString();

                            Map<String, String> getBody = new HashMap<String, String>();

                            List<String> posts = new ArrayList<String>();

                            // pid  uid glb content

                            posts.add("pid=" + pid);

                            // uid, glb and content are URL-encoded as UTF-8; pid is appended as
                            // given.
                            posts.add("uid=" + URLEncoder.encode(uuid, "utf-8"));

                            posts.add("glb=" + URLEncoder.encode(glb, "utf-8"));

                            posts.add("content=" + URLEncoder.encode(content_, "utf-8"));

                            String postBody = new EventContext(mContext).join(posts, "&");

                            getBody.put("Content-Type", "application/x-www-form-urlencoded");

                            EventContext eventContext = new EventContext(mContext);

                            // Sends postBody as the request body with a form-encoded Content-Type.
                            // The response must be JSON containing result.err_no, or parsing
                            // throws into the catch.
                            String wpServerRet = eventContext.httpRequest(SlotsEventManager.SERVER_URL + "?version=1", getBody,

                                    postBody.getBytes("utf-8"), true);

                            JSONObject jsonObject0 = new JSONObject(wpServerRet);

                            // err_no 0 maps to "success" and anything else to "fail"; the number
                            // itself is kept in "error".
                            int errno = jsonObject0.getJSONObject("result").getInt("err_no");

                            str.put("error", errno);

                            str.put("desc", errno == 0 ? "success" : "fail");

                            logger.info(String.format("slot uplad, server response : %s", jsonObject0));

                        } catch (Exception e) {

                            // Any failure here (bad params, network or response parsing) is
                            // reported as error -1, with the exception text as desc.
                            str.put("error", -1);

                            str.put("desc", "" + e);

                            e.printStackTrace();

                            logger.log(Level.WARNING, "slot upload, error", e);

                        }


                        // Runs after both the success and the failure path, so listeners always
                        // get one "slot.finish" carrying {"error":..., "desc":...}.
                        publishEvent("slot.finish", new JSONObject(str).toString(), null, 0, 0);


                    }


                }.start();

            }

        }

    }


}
