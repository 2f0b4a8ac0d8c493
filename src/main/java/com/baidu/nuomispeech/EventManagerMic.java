/*
 * Produces 16-bit PCM audio chunks for an owning EventManager from a microphone, a file, a bundled
 * resource or a stream returned by a static method. A "mic.start" request reads settings from
 * JSON, opens the stream and starts run on a new thread. That thread posts each chunk to the owner
 * as "mic.data" through EventManagerMessagePool, and "mic.stop" sets the stopped flag that ends
 * the loop. Failures on either thread are offered back to this module as "mic.self-error", which
 * stops reading and forwards "mic.error" to the owner. setOwner must be called before start;
 * progress is reported with the start and stop calling/called events.
 */
package com.baidu.nuomispeech;

import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class EventManagerMic implements EventManagerSubModule, Runnable {

    private static final String TAG = "EventStreamMic";
    /**
     * data byte[]
     */
    public static final String DATA = "mic.data";
    /**
     * json params:
     * <p/>
     * sample: integer,
     * outfile: path/uri for save inputstream.read(byte[])
     * infile: path/uri for init inputstream
     * data is byte[]
     */
    public static final String REQ_START = "mic.start";
    public static final String REQ_STOP = "mic.stop";

    /**
     * on recording thread
     */
    public static final String REQ_SELF_ERROR = "mic.self-error";

    public static final String ERROR = "mic.error";
    public static final String START_CALLING = "mic.start-calling";
    public static final String START_CALLED = "mic.start-called";
    public static final String STOP_CALLING = "mic.stop-calling";
    public static final String STOP_CALLED = "mic.stop-called";

    private static final Logger logger = Logger.getLogger(TAG);

    private static final JSONObject JSON_EMPTY = new JSONObject();

    /**
     * Chunks per second: each chunk holds 1/HZ seconds of audio.
     */
    private static final int HZ = 10;
    private int bufferSize;
    private int beginSilent;

    /**
     * Set by stop and self-error on the message thread and read by the reading thread; once it is
     * set, run's loops end at their next check.
     */
    private boolean stopped;

    private EventManager owner;
    private InputStream in;
    private String outfile;
    private int sample;

    /**
     * True only for a plain file path, which makes run pace its reads to real-time speed.
     */
    private boolean readFile = false;

    private void send(String event, JSONObject json, byte[] data, int offset, int length) throws Exception {

        if (REQ_START.equals(event)) {
            EventManagerMessagePool.offer(owner, START_CALLING, (String) null, null, offset, length);
            // "audio.sample" wins over "sample", with 16000 as the default. Only 8000 and 16000
            // pass the check below; any other value throws and ends as "mic.self-error".
            sample = json.optInt("audio.sample", json.optInt("sample", 16000));
            // Number of bytes of zero-filled audio sent before the real data.
            beginSilent = json.optInt("audio.begin-silent", 0);
            if (sample != 16000 && sample != 8000) {// sample 仅支持 8000 或 16000
                throw new Exception("#5, Other client side errors., bad sample: " + sample);
            }
            outfile = json.optString("audio.outfile", json.optString("outfile", null));


            in = createMicrophoneInputStream(json);

            if (in instanceof MicrophoneInputStream) {

                MicrophoneInputStream stream = ((MicrophoneInputStream) in);

                // Resets the stream's mills from globalMills, moves it back by how long ago
                // "audio.mills" was (the current time when absent), clamps it at 0, and adds
                // "audio.offset" if present. Example: mills 5000 with audio.mills 300 ms ago gives
                // 4700; an offset of 100 then gives 4800.
                stream.mills(stream.globalMills());


                Long startMills = json.optLong("audio.mills", System.currentTimeMillis());

                if (startMills != null) {

                    long diff = System.currentTimeMillis() - startMills;

                    stream.mills(Math.max(0, stream.mills() - diff));

                }

                if (json.has("audio.offset")) {

                    stream.mills(stream.mills() + json.optLong("audio.offset", 0));

                }

            }

            // Two bytes per 16-bit sample: 16000 Hz gives 3200 bytes and 8000 Hz gives 1600, each
            // holding 100 ms.
            bufferSize = sample * 2 / HZ;

            // The stream and bufferSize must be set before this thread starts, because run reads
            // them.
            new Thread(this).start();


            // Posted once the thread has started, not once audio arrives.
            EventManagerMessagePool.offer(owner, START_CALLED, (String) null, null, offset, length);
        }

        if (REQ_STOP.equals(event)) {

            EventManagerMessagePool.offer(owner, STOP_CALLING, (String) null, null, offset, length);

            // Only sets a flag; run notices it between reads, then closes the stream and posts
            // "mic.stop-called".
            stopped = true;

        }

        if (REQ_SELF_ERROR.equals(event)) {

            stopped = true;

            // Forwards the error JSON built where the failure happened, such as
            // {"error":3,"desc":...}.
            EventManagerMessagePool.offer(owner, ERROR, json);

        }


    }


    // a in-file or
    // android microphone input stream
    public InputStream createMicrophoneInputStream(JSONObject json) throws Exception {


        // optString gives an empty string when "infile" is absent, which selects the microphone
        // below.
        String path = json.optString("infile");


        String mills = json.optString("audio.mills");

        Long startMills;

        // Parsed here only for the microphone's timestamp; a non-numeric value throws
        // NumberFormatException out of this method.
        if (TextUtils.isEmpty(mills)) {

            startMills = null;

        } else {

            startMills = Long.parseLong(mills);

        }


        InputStream in;


        // 真实麦克风输入时(infile为空):返回 MicrophoneInputStream

        // 使用录音文件时:返回文件输入流


        readFile = false;

        int audioSource = json.optInt("audio.source", MediaRecorder.AudioSource.MIC);

        try {

            // An empty or missing path, or the literal text "null", selects the live microphone
            // with "audio.source" (default MediaRecorder.AudioSource.MIC).
            if (path == null || "".equals(path) || "null".equals(path)) {

                in = new MicrophoneInputStream(audioSource, sample);

                MicrophoneInputStream stream = ((MicrophoneInputStream) in);

                stream.mills(stream.globalMills());


                if (startMills != null) {

                    long diff = System.currentTimeMillis() - startMills;

                    stream.mills(Math.max(0, stream.mills() - diff));

                }


            } else if (path.startsWith("res://")) {

                String resName = path.replaceFirst("res://", "");

                resName = resName.replaceFirst("/", ""); // ->netflow-recorder.pcm

                in = getClass().getResourceAsStream("/" + resName); // -> /netflow-recorder.pcm @ asr/target/classes/

                // uri: res:///netflow-recorder.pcm

                // uri: res://netflow-recorder.pcm


            } else if (path.startsWith("asset://")) {

                // assets dir代表在assets下资源

                // uri: asset://netflow-recorder.pcm


                String resName = path.replaceFirst("asset://", "");

                resName = resName.replaceFirst("/", ""); // ->netflow-recorder.pcm

                in = getClass().getResourceAsStream("/assets/" + resName); // -> /assets/netflow-recorder.pcm


            } else if (path.startsWith("#")) {

                /**
                 * 静态方法反射调用 {@link InputStream} ，示例如下
                 * <pre>
                 * in=null
                 * json=signp_wakeup.json
                 * outfile=null
                 * infile=#com.baidu.nuomispeech.TestUtils.stream()
                 * decoder=0
                 * </pre>
                 */

                String fileMark = path;

                // For "#com.x.Utils.stream()", group 1 is "com.x.Utils" and group 2 is "stream".
                // The method must be public, static and take no arguments, and it must return an
                // InputStream.
                Pattern pattern = Pattern.compile("^#(.*)[#.](.*?)\\(");

                Matcher matcher = pattern.matcher(path);

                logger.log(Level.INFO, "createMicrophoneInputStream from method: " + path);

                if (matcher.find()) {


                    String clz = matcher.group(1);

                    String method = matcher.group(2);

                    logger.log(Level.INFO, "----method: " + clz + " " + method);

                    try {


                        in = (InputStream) Class.forName(clz).getMethod(method).invoke(null);

                    } catch (Exception e) {

                        throw new Exception("invoke " + fileMark + " failed", e);

                    }


                } else {
                    in = null;
                }
            } else {

                in = new FileInputStream(path);

                // Only this branch turns on real-time pacing in run.
                readFile = true;

            }
        } catch (Exception e) {

            // Every failure in this block, including a failed reflective call, is rethrown with
            // the "#3" audio error prefix and the path.
            throw new Exception("#3, Audio recording error., file: " + path, e);


        }

        return in;

    }


    @SuppressWarnings("deprecation")
    @Override protected void finalize() throws Throwable {
        super.finalize();
        if (in != null) {
            logger.log(Level.WARNING, "Leak found, ", new IllegalStateException(in + " created and never closed"));
            in.close();
            in = null;
        }
    }

    @Override public void registerListener(EventListener listener) {
    }

    @Override public void run() {
        FileOutputStream local = null;

        try {

            try {

                local = TextUtils.isEmpty(outfile) ? null : new FileOutputStream(outfile);

            } catch (Exception e) {

                e.printStackTrace();

            }


            // Sends whole zero buffers until beginSilent is used up, so it rounds up: 5000 bytes
            // with 3200-byte buffers sends two buffers (6400 bytes).
            while (!stopped && beginSilent > 0) {

                byte buffer[] = new byte[bufferSize];

                beginSilent -= buffer.length;

                EventManagerMessagePool.offer(this.owner, DATA, JSON_EMPTY, buffer, 0, buffer.length);

            }


            reading:
            while (!stopped) {

                byte buffer[] = new byte[bufferSize];

                int read = 0;

                // Fills the buffer completely unless stopped first. If stopped mid-fill, the rest
                // of the buffer stays zero and is still sent at full length.
                for (int more; !stopped && read < buffer.length; read += more) {

                    more = in.read(buffer, read, buffer.length - read);

                    if (more < 0) {

                        logger.info("mic read(...) return " + more + ", break");

                        // End of stream leaves both loops and drops the partly filled buffer.
                        break reading;

                    }

                    if (readFile) {// 模拟实时录音速度: 16bit PCM, sample Byte*2/second

                        // Sleeps for the playback time of the bytes just read,
                        // more*1000/(sample*2) ms; for example, 3200 bytes at 16000 Hz is 100 ms.
                        Thread.sleep(more * 8000 / (sample * 16)); // more/2/sample*1000ms

                    }


                }


                if (local != null) {

                    // Saves each buffer before it is sent; a write failure goes to the outer catch
                    // and stops reading.
                    local.write(buffer); // not check error

                }


                // A cleared owner ends reading; this is checked after every filled buffer.
                if (this.owner == null) {


                    if (Log.isLoggable(TAG, Log.DEBUG) ||

                            logger.isLoggable(Level.ALL)) {


                        logger.warning("owner is null, break");


                    }


                    break;

                }


                EventManagerMessagePool.offer(this.owner, DATA, JSON_EMPTY, buffer, 0, buffer.length);


            }


        } catch (Exception e) {



            e.printStackTrace();

            Map<String, Object> error = new HashMap<String, Object>();

            error.put("error", 3); //Audio recording error.),

            error.put("desc", "#3, Audio recording error., " + e);

            // Routes the error through the message pool to this module's own send, so stopping and
            // forwarding "mic.error" happen on the msg-owner thread.
            EventManagerMessagePool.offer(EventManagerMic.this, REQ_SELF_ERROR, new JSONObject(error));

        } finally {

            try {

                if (in != null) {

                    in.close();

                    in = null;


                }

                // Runs on every exit from the loop. If closing the stream throws, this post is
                // skipped and the IOException is rethrown unchecked.
                EventManagerMessagePool.offer(owner, STOP_CALLED, (String) null, null, 0, 0);

            } catch (IOException e) {

                throw new AndroidRuntimeException(e);

            }

            if (local != null) {


                try {

                    // Close failures of the output file are ignored.
                    local.close();


                } catch (IOException e) {

                }


                // no error notice


            }
        }
    }

    @Override public void send(String event, String params, byte[] data, int offset, int length) {
        try {

            // Null params become an empty object. Invalid JSON, or any failure in the typed send,
            // lands in the catch and is reported as a recording error.
            JSONObject json = params == null ? new JSONObject() : new JSONObject(params);

            send(event, json, data, offset, length);

        } catch (Exception e) {


            e.printStackTrace();

            Map<String, Object> error = new HashMap<String, Object>();

            error.put("error", 3); //Audio recording error.),

            error.put("desc", "#3, Audio recording error., " + e);

            EventManagerMessagePool.offer(EventManagerMic.this, REQ_SELF_ERROR, new JSONObject(error));

        }
    }


    @Override public void setOwner(EventManager owner) {
        // Must be set before "mic.start"; events offered to a null owner are dropped by
        // EventManagerMessagePool.
        this.owner = owner;
    }


    @Override public void unregisterListener(EventListener listener) {
    }
}
