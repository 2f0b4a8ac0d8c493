/*
 * Fans each command out to several decoder sub-modules and merges their events into one stream for
 * the owner. Every decoder gets the private listener as its owner; it forwards intermediate events
 * until the first final result, passes only the first cancel-calling and the cancel-called that
 * completes the set, and picks one finish or error. A finish from any decoder wins at once; an
 * error is reported only after every decoder has answered without success, and it is the last one
 * received.
 */
package com.baidu.nuomispeech;

import android.util.Log;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventManagerDecProxy implements EventManagerSubModule {

    private static final String TAG = "EventManagerDecProxy";
    static final Logger logger = Logger.getLogger(TAG);

    /**
     * Copied in construction order; its size is the number of answers awaited when merging cancel
     * and error events.
     */
    ArrayList<EventManagerSubModule> decoders = new ArrayList<EventManagerSubModule>();

    EventManager owner;

    private String prefInput;

    private String prefOutput;

    public EventManagerDecProxy(ArrayList<EventManagerSubModule> submodules) {
        this("dec", submodules);
    }

    public EventManagerDecProxy(String prefix, ArrayList<EventManagerSubModule> submodules) {
        this(prefix, prefix, submodules);
    }

    public EventManagerDecProxy(String prefInput, String prefOutput, ArrayList<EventManagerSubModule> submodules) {
        this.prefInput = prefInput;
        this.prefOutput = prefOutput;
        for (EventManagerSubModule m : submodules) {
            decoders.add(m);
        }
    }

    @Override
    public void registerListener(EventListener listener) {

    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        // Every decoder receives the same name, params and byte array, one after another on the
        // calling thread.
        for (EventManagerSubModule m : decoders) {
            m.send(name, params, data, offset, length);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {

    }

    @Override
    public void setOwner(EventManager source) {
        // The owner is kept for forwarding, while the decoders are given the merging listener
        // instead.
        this.owner = source;
        for (EventManagerSubModule m : decoders) {
            m.setOwner(listener);
        }
    }

    private final EventManager listener = new EventManager() {
        ArrayList<InnerMessage> successMessages = new ArrayList<InnerMessage>();
        ArrayList<InnerMessage> failedMessages = new ArrayList<InnerMessage>();

        // Set once a finish or error has been forwarded; afterwards intermediate events are
        // dropped and no further final event is sent.
        boolean calledDataCalledMessageOrErrorMessage = false;

        // With two decoders, the first cancel-calling is forwarded and only the second
        // cancel-called, when the count reaches decoders.size().
        int cancelCallingCount = 0;
        int cancelCalledCount = 0;

        @Override
        public void registerListener(EventListener listener) {

        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {

            // Matching is by substring, so any name containing ".finish" or ".error" is treated as
            // final.
            if (!name.contains(".finish") && !name.contains(".error")
                    && !name.endsWith(".cancel-calling") && !name.endsWith(".cancel-called")) {
                // forward intermediate messages until a final result has been delivered
                if (!calledDataCalledMessageOrErrorMessage) {
                    EventManagerMessagePool.offer(owner, name, params, data, offset, length);
                } else if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                    logger.warning(" ignore message, cause by: called finish or error, " + name + ", " + params);
                }
            } else if (name.endsWith(".cancel-calling")) {
                cancelCallingCount += 1;
                if (cancelCallingCount == 1) {
                    EventManagerMessagePool.offer(owner, name, params, data, offset, length);
                }
            } else if (name.endsWith(".cancel-called")) {
                cancelCalledCount += 1;
                if (cancelCalledCount == decoders.size()) {
                    EventManagerMessagePool.offer(owner, name, params, data, offset, length);
                }
            } else {
                if (name.contains(".finish")) {
                    successMessages.add(new InnerMessage(name, params, data, offset, length));
                } else if (name.contains(".error")) {
                    failedMessages.add(new InnerMessage(name, params, data, offset, length));
                }
                // the first success wins; the last error is reported only when every decoder has answered
                if (!calledDataCalledMessageOrErrorMessage && successMessages.size() > 0) {
                    InnerMessage innerMessage = successMessages.get(0);
                    EventManagerMessagePool.offer(owner, innerMessage.name, innerMessage.params,
                            innerMessage.data, innerMessage.offset, innerMessage.length);
                    calledDataCalledMessageOrErrorMessage = true;
                }
                // Reached only with no success so far, so failedMessages holds every answer; e.g.
                // two decoders that both fail send the second error.
                if (!calledDataCalledMessageOrErrorMessage && (successMessages.size() + failedMessages.size() == decoders.size())) {
                    InnerMessage innerMessage = failedMessages.get(failedMessages.size() - 1);
                    EventManagerMessagePool.offer(owner, innerMessage.name, innerMessage.params,
                            innerMessage.data, innerMessage.offset, innerMessage.length);
                    calledDataCalledMessageOrErrorMessage = true;
                }
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {

        }
    };

    /**
     * Holds a final event until it is chosen for forwarding; the data array is kept by reference,
     * not copied.
     */
    final class InnerMessage {

        final String name;
        final String params;
        final byte[] data;
        final int offset;
        final int length;

        final long createdTime;

        public InnerMessage(String name, String params, byte[] data, int offset, int length) {
            this.createdTime = System.currentTimeMillis();
            this.name = name;
            this.params = params;
            this.data = data;
            this.offset = offset;
            this.length = length;
        }
    }
}
