/*
 * Forwards each proximity state change from ProximityMonitor straight to the chat activity's
 * onPlayStatusChanged, passing the new state value unchanged.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.application.ProximityMonitor;

class ChatCallbackListener implements ProximityMonitor.ProximityStateListener {
    final ChatActivity activity;
    ChatCallbackListener(ChatActivity activity){this.activity=activity;}
    @Override
    public void onProximityChanged(int newState) {
        activity.onPlayStatusChanged(newState);
    }
}
