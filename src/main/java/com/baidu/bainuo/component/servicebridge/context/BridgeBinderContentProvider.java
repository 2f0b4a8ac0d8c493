/*
 * Hands the major service manager binder to other processes through ContentProvider.call; the data
 * methods are empty stubs. If a call arrives before the bridge is ready, the provider also sends a
 * wakeup broadcast, once per provider instance.
 */
package com.baidu.bainuo.component.servicebridge.context;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.bainuo.component.servicebridge.ISandboxServiceManager;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.util.ParcelableBinder;
import com.baidu.tuan.core.util.Log;

public class BridgeBinderContentProvider extends ContentProvider {
    private static final String TAG = BridgeBinderContentProvider.class.getSimpleName();
    /**
     * Set on the first wakeup broadcast and never cleared, so later calls made while the bridge is
     * still not ready send no further broadcast.
     */
    private boolean wakeupAppFlag = false;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Synchronized so that two concurrent callers cannot both see the flag unset and broadcast
     * twice. The binder is returned even when the bridge is not ready yet. With no ServiceBridge
     * instance the Bundle is empty, so callers must check for the BridgeBinder key.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (ServiceBridge.getInstance() != null) {
            if (!ServiceBridge.getInstance().isReady() && !wakeupAppFlag) {
                Log.d(TAG, "Wakeup Application");
                wakeupAppFlag = true;
                getContext().sendBroadcast(new Intent("com.nuomi.mainprocess.wakeup"));
            }
        }
        if (ServiceBridge.getInstance() == null) {
            return new Bundle();
        }
        ISandboxServiceManager.Stub binder = ServiceBridge.getInstance().getMajorServiceManager();
        Bundle bundle = new Bundle();
        // Wrapped in ParcelableBinder so the binder can travel inside the Bundle.
        bundle.putParcelable("BridgeBinder", new ParcelableBinder(binder));
        return  bundle;
    }
}
