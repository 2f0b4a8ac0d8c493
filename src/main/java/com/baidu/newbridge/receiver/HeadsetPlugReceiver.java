/*
 * Forwards headset plug broadcasts to the listener given at construction. Only the extra "state"
 * values 0 and 1 reach the listener. An intent without that extra, any other state value or a null
 * listener produces no callback.
 */
package com.baidu.newbridge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private PlugStateListener listener;

    public HeadsetPlugReceiver(PlugStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("state")) {
            if (listener != null) {
                // The default of 0 is never used, because the extra's presence was checked above.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    listener.onStateChanged(0);
                } else if (state == 1) {
                    listener.onStateChanged(1);
                }
            }
        }
    }

    public interface PlugStateListener {
        public void onStateChanged(int state);
    }
}
