/*
 * Binds to RemoteSessionService with the application context and keeps the RemoteSession it
 * returns. The session is null until the connection arrives, and null again after a disconnect or
 * unBind. Binding completes asynchronously, so callers of getRemoteSession must handle null.
 */
package com.baidu.blink.msg.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.blink.services.RemoteSessionService;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * Binds RemoteSessionService and holds the RemoteSession it hands back.
 */
public class RemoteSessionAIDL {

    private static final String TAG = "RemoteSessionAIDL";

    private final Context context;

    /**
     * Volatile because the connection callbacks write it and getRemoteSession may read it from
     * another thread.
     */
    private volatile RemoteSession remoteSession;

    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteSession = RemoteSession.Stub.asInterface(service);
            BlkLogUtil.i(TAG, "remote session connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteSession = null;
            BlkLogUtil.i(TAG, "remote session disconnected");
        }
    };

    public RemoteSessionAIDL(Context context) {
        this.context = context.getApplicationContext();
    }

    public void bindToRemote() {
        if (!bound) {
            Intent intent = new Intent(context, RemoteSessionService.class);
            // Holds bindService's result, so a failed bind leaves bound false and a later call
            // tries again.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unBind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Cleared here because onServiceDisconnected is not called when the client unbinds itself.
        remoteSession = null;
    }

    public RemoteSession getRemoteSession() {
        return remoteSession;
    }
}
