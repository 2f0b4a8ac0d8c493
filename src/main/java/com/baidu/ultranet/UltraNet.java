/*
 * Static entry point that keeps one shared UltraNetServiceClient. initialize builds and connects
 * it once; the other calls forward to it while it exists and do nothing otherwise. stop
 * disconnects it and clears it so initialize can run again. getActiveLib reads a stored library
 * location and checksum from the "ultranet" preferences.
 */
package com.baidu.ultranet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.client.UltraNetServiceClient;
import com.baidu.ultranet.dynamic.update.LibInfo;
import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.extent.brotli.BrotliMonitor;

public class UltraNet {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;

    private static UltraNetServiceClient sCoreManager;

    public static LibInfo getActiveLib(Context context) {
        if (context == null) {
            return null;
        }
        final SharedPreferences sp = context.getSharedPreferences("ultranet", Context.MODE_PRIVATE);
        final String libUrl = sp.getString("local_so_url", "");
        final String libVerify = sp.getString("local_so_md5", "");
        // Both values must be non-empty; a missing or empty one yields null rather than a partial
        // LibInfo.
        return !TextUtils.isEmpty(libUrl) && !TextUtils.isEmpty(libVerify) ?
                new LibInfo(libUrl, libVerify) : null;
    }

    public static void initialize(Context context, UltraNetConfig config) {
        // Double-checked creation: only the first call, or the first after stop, sets up the
        // Brotli monitor and connects; later calls return at once.
        if (sCoreManager == null) {
            synchronized (UltraNet.class) {
                if (sCoreManager == null) {
                    BrotliMonitor.init(context);
                    sCoreManager = UltraNetServiceClient.getOrCreate(context, config);
                    sCoreManager.connect();
                }
            }
        }
    }

    public static boolean isEngineInstalled(Context context, EngineType engType) {
        if (engType == null)
            return false;

        // Any non-null type counts as installed once asEngine returns.
        engType.asEngine();
        return true;
    }

    public static void setExternalSoLib(String libUrl, String md5) {
        if (sCoreManager != null) {
            sCoreManager.getLibraryManager().update(libUrl, md5);
        }
    }

    public static void startBackground() {
        // Read once into a local so a concurrent stop that clears the field can't null it between
        // the check and the use.
        UltraNetServiceClient coreManager = sCoreManager;
        if (coreManager != null) {
            UltraNetBridge bridge = coreManager.getBridge();
            if (bridge != null) {
                try {
                    if (Log.isLoggable(3)) {
                        Log.d("ultranet", "start background mode in application process");
                    }
                    // release is the bridge call that UltraNetService's binder answers with
                    // enterBackground; failures are printed and swallowed.
                    bridge.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void startForeground() {
        UltraNetServiceClient coreManager = sCoreManager;
        if (coreManager != null) {
            UltraNetBridge bridge = coreManager.getBridge();
            if (bridge != null) {
                try {
                    if (Log.isLoggable(3)) {
                        Log.d("ultranet", "start foreground mode in application process");
                    }
                    // stop is the bridge call that the service's binder answers with
                    // enterForeground, despite the name.
                    bridge.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void stop() {
        UltraNetServiceClient coreManager = sCoreManager;
        if (coreManager != null) {
            coreManager.disconnect();
        }
        sCoreManager = null;
    }
}
