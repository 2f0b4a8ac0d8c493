/*
 * Started-only service that does nothing but log its lifecycle; onBind returns null, so it cannot
 * be bound.
 */
package com.baidu.bainuo.component.servicebridge.context;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.tuan.core.util.Log;

public class AppAliveKeeperService extends Service {
    public static final String TAG = "AppAliveKeeperService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which keeps the
        // process alive.
        return START_STICKY;
    }
}
