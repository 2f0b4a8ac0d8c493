/*
 * A per-recording state machine fed through send(). start reads the sample rate, timeout and
 * threshold from the JSON params and resets the counters; data runs onData; stop closes any open
 * sentence and finishes; cancel drops the owner. onData measures each chunk's power with
 * EventContext.computePower and advances positionMillis, the audio time seen so far. Together with
 * beginMillis and sentenceId, positionMillis fills the sentence JSON of every begin, data, end and
 * finish event. An exception, such as malformed params, is sent as an error event under the prefix
 * with error 5 instead of being thrown.
 */
package com.baidu.nuomispeech;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Voice activity detection by energy: speech begins when a chunk's mean amplitude rises above the
 * threshold, and a sentence ends after vad.endpoint-timeout ms below it. With a timeout of 0
 * (long speech) every sentence ends on silence and a new one may begin; otherwise the first end
 * finishes detection. Audio of a sentence is passed on as vad.data.
 */
class EventManagerVadMfe implements EventManagerSubModule {
    /**
     * A mean absolute amplitude, on the 16-bit scale that computePower returns.
     */
    private static final float DEFAULT_THRESHOLD = 600f;
    /**
     * The silence that ends a sentence when the endpoint timeout is 0.
     */
    private static final int LONG_SPEECH_SILENCE_MILLIS = 800;

    private final EventContext context;
    private final String prefix;
    private EventManager owner;

    private int sample = 16000;
    private int endpointTimeout = 800;
    private float threshold = DEFAULT_THRESHOLD;
    private boolean speaking;
    private boolean finished;
    private int sentenceId;
    private long positionMillis;
    private long beginMillis;
    private long silenceMillis;

    EventManagerVadMfe(EventContext context, String prefix) {
        this.context = context;
        this.prefix = prefix;
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        try {
            JSONObject json = params == null || params.length() == 0 ? new JSONObject() : new JSONObject(params);
            if ((prefix + ".start").equals(name)) {
                // A top-level "sample" wins over "audio.sample"; both default to 16000 Hz.
                sample = json.optInt("sample", json.optInt("audio.sample", 16000));
                endpointTimeout = json.optInt("vad.endpoint-timeout", 800);
                threshold = (float) json.optDouble("vad.threshold", DEFAULT_THRESHOLD);
                speaking = false;
                finished = false;
                sentenceId = 0;
                positionMillis = 0;
                silenceMillis = 0;
            } else if ((prefix + ".data").equals(name)) {
                onData(data, offset, length);
            } else if ((prefix + ".stop").equals(name)) {
                // A stop after finish does nothing. An open sentence is closed before finish, so
                // end always comes before finish.
                if (!finished) {
                    if (speaking) {
                        endSentence();
                    }
                    finish();
                }
            } else if ((prefix + ".cancel").equals(name)) {
                finished = true;
                owner = null;
            }
        } catch (Exception e) {
            Map<String, Object> error = new HashMap<String, Object>();
            error.put("error", 5);
            error.put("desc", "#5, Other client side errors. " + e);
            offer(prefix + ".error", new JSONObject(error), null, 0, 0);
        }
    }

    private void onData(byte[] data, int offset, int length) throws Exception {
        if (finished || data == null || length <= 0) {
            return;
        }
        // Gives the chunk's duration for 16-bit mono; for example, 3200 bytes at 16000 Hz is
        // 3200*1000/32000 = 100 ms. The long multiplication avoids int overflow.
        long chunkMillis = length * 1000L / (sample * 2);
        // The copy sent with the event does not share the caller's array.
        byte[] chunk = new byte[length];
        System.arraycopy(data, offset, chunk, 0, length);
        float power = context.computePower(chunk, length / 2);
        // Before speech, only a chunk at or above the threshold starts a sentence. Quieter chunks
        // are dropped but still advance positionMillis.
        if (!speaking) {
            if (power >= threshold) {
                speaking = true;
                beginMillis = positionMillis;
                silenceMillis = 0;
                offer(prefix + ".begin", sentence(), null, 0, 0);
                offer(prefix + ".data", sentence(), chunk, 0, length);
            }
        } else {
            offer(prefix + ".data", sentence(), chunk, 0, length);
            // Silence accumulates over consecutive quiet chunks, and any loud chunk resets it. For
            // example, with 100 ms chunks and a timeout of 800, eight quiet chunks in a row end
            // the sentence.
            silenceMillis = power < threshold ? silenceMillis + chunkMillis : 0;
            int limit = endpointTimeout == 0 ? LONG_SPEECH_SILENCE_MILLIS : endpointTimeout;
            if (silenceMillis >= limit) {
                // Counted before endSentence so that the end time includes this chunk; the return
                // then skips the shared increment below, so the chunk is not counted twice.
                positionMillis += chunkMillis;
                endSentence();
                // With a timeout of 0, detection continues, and a later loud chunk opens a
                // sentence under the next id.
                if (endpointTimeout != 0) {
                    finish();
                }
                return;
            }
        }
        positionMillis += chunkMillis;
    }

    /**
     * end is positionMillis at the moment of the call, so begin and data events carry the time
     * before the current chunk.
     */
    private JSONObject sentence() throws Exception {
        JSONObject json = new JSONObject();
        json.put("sentence-id", sentenceId);
        json.put("begin", beginMillis);
        json.put("end", positionMillis);
        return json;
    }

    private void endSentence() throws Exception {
        speaking = false;
        offer(prefix + ".end", sentence(), null, 0, 0);
        // Incremented after the end event, so end carries the id of the sentence it closes.
        sentenceId++;
    }

    private void finish() throws Exception {
        finished = true;
        JSONObject json = sentence();
        // Reports the last sentence id used, or 0 when none ended; for example, after two
        // sentences sentenceId is 2 and finish says 1.
        json.put("sentence-id", Math.max(0, sentenceId - 1));
        offer(prefix + ".finish", json, null, 0, 0);
    }

    private void offer(String name, JSONObject json, byte[] data, int offset, int length) {
        if (owner != null) {
            EventManagerMessagePool.offer(owner, name, json.toString(), data, offset, length);
        }
    }

    @Override
    public void setOwner(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public void registerListener(EventListener listener) {
    }

    @Override
    public void unregisterListener(EventListener listener) {
    }
}
