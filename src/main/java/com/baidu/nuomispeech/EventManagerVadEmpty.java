/*
 * A pass-through sub-module driven by send(). start resets it, and the first data chunk after
 * start emits begin. Every chunk until stop is forwarded as data, and stop emits end (if any data
 * came) and then finish, only once. Events go to the owner through EventManagerMessagePool, always
 * tagged with sentence-id 0.
 */
package com.baidu.nuomispeech;

import org.json.JSONObject;

/**
 * The "touch" VAD: the whole recording is one sentence, from the start until the microphone stops.
 */
class EventManagerVadEmpty implements EventManagerSubModule {
    private final String prefix;
    private EventManager owner;
    private boolean begun;
    private boolean finished;

    EventManagerVadEmpty(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ((prefix + ".start").equals(name)) {
            begun = false;
            finished = false;
        } else if ((prefix + ".data").equals(name)) {
            // After stop or cancel, further audio is ignored until the next start.
            if (finished) {
                return;
            }
            if (!begun) {
                begun = true;
                offer(prefix + ".begin", null, 0, 0);
            }
            offer(prefix + ".data", data, offset, length);
        } else if ((prefix + ".stop").equals(name)) {
            // finished keeps a repeated stop from sending finish twice.
            if (!finished) {
                finished = true;
                if (begun) {
                    offer(prefix + ".end", null, 0, 0);
                }
                offer(prefix + ".finish", null, 0, 0);
            }
        } else if ((prefix + ".cancel").equals(name)) {
            // With no owner, offer discards everything, so no events are sent until setOwner is
            // called again, even if start arrives.
            finished = true;
            owner = null;
        }
    }

    private void offer(String name, byte[] data, int offset, int length) {
        if (owner != null) {
            EventManagerMessagePool.offer(owner, name, "{\"sentence-id\":0}", data, offset, length);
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
