/*
 * Process-wide singleton that wires together the engine manager, network analyst and
 * native-library update manager from an optional config, and starts the remote network service.
 * getInstance(Context, UltraNetConfig) must run first, because until then the no-argument
 * getInstance returns null. start binds and starts either the plain or the sandbox service,
 * passing the active library and feature flags as intent extras. The bridge field is filled when
 * the binding connects and cleared on disconnect or binder death. isServiceAlive reports whether
 * that bridge is set, and stop unbinds and stops the analyst.
 */
package com.baidu.ultranet.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.UltraNetConfig;
import com.baidu.ultranet.UltraNetSandboxService;
import com.baidu.ultranet.UltraNetService;
import com.baidu.ultranet.analysis.NetworkAnalyst;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.dynamic.update.LibInfo;
import com.baidu.ultranet.dynamic.load.UpdateManager;
import com.baidu.ultranet.engine.EngineManager;
import com.baidu.ultranet.engine.EngineType;

public class UltraNetInternal {

    private static final String TAG = "ultranet_internal";
    private static UltraNetInternal sInstance;

    private final Context applicationContext;

    private final EngineManager engineManager;

    private final NetworkAnalyst networkAnalyst;

    private final UltraNetConfig config;

    private UpdateManager updateManager;

    /**
     * A null config is allowed: the engine manager then gets null enabled engines and no library
     * update is requested. With a config, setExternalSoLib may start a background download or
     * clear the stored library record.
     */
    private UltraNetInternal(Context context, UltraNetConfig config) {
        this.config = config;
        applicationContext = context.getApplicationContext();
        engineManager = new EngineManager(null == config ? null : config.enabledEngines());
        networkAnalyst = NetworkAnalyst.getInstance(context);
        updateManager = new UpdateManager(context);
        if (config != null) {
            updateManager.setExternalSoLib(config.latestSoLibUrl(),
                    config.latestSoLibMd5());
        }
    }

    public static UltraNetInternal getInstance() {
        return sInstance;
    }

    /**
     * Creates the instance only when none exists; later calls return the existing one and ignore
     * their arguments.
     */
    public static UltraNetInternal getInstance(Context context,
            UltraNetConfig config) {
        if (null == sInstance) {
            synchronized (UltraNetInternal.class) {
                sInstance = new UltraNetInternal(context, config);
            }
        }
        return sInstance;
    }

    public EngineManager engineManager() {
        return engineManager;
    }

    /**
     * Set by serviceConnection on connect and reset to null on disconnect or binder death, so
     * callers must check it for null.
     */
    UltraNetBridge bridge;

    public UltraNetBridge getUltraNetBridge() {
        return bridge;
    }

    public boolean isServiceAlive() {
        return null != bridge;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                bridge = UltraNetBridge.UltraNetBridgeStub.asInterface(service);
                // The death recipient clears the bridge when the remote process dies, even if
                // onServiceDisconnected has not been delivered yet.
                bridge.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                    @Override
                    public void binderDied() {
                        if (Log.isLoggable(6)) {
                            Log.e(TAG, "UltraNet Service just died... T T");
                        }
                        bridge = null;
                    }
                }, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bridge = null;
        }
    };

    public NetworkAnalyst networkAnalyst() {
        return networkAnalyst;
    }

    public void start() {
        // The service is bound only when the CRONET engine is enabled; the network analyst starts
        // either way.
        if (engineManager.isEngineEnabled(EngineType.CRONET)) {
            LibInfo lib = updateManager.getActiveExternalSoLib();
            Intent intent = null;
            // The plain service is chosen only when a config exists and disables the sandbox; a
            // null config falls through to the sandbox service.
            if (null != config && !config.isRunInSandbox()) {
                intent = new Intent(applicationContext,
                        UltraNetService.class);
            } else {
                intent = new Intent(applicationContext,
                        UltraNetSandboxService.class);
            }
            // Empty strings are sent when no library is installed or no cuid is set. Otherwise the
            // path is the install dir plus the MD5, so md5 abc gives <root>/turbolib/abc.
            intent.putExtra("extra_lib_path",
                    lib == null ? "" : updateManager.getInstallPath(lib));
            intent.putExtra("extra_cuid",
                    config == null || config.getCuid() == null ? ""
                            : config.getCuid());
            intent.putExtra("extra_lib_verify",
                    lib == null ? "" : lib.getMd5());
            // Defaults differ with a null config: SPDY/H2 is off, while thread boost and the
            // certificate verify cache are on.
            intent.putExtra("extra_enable_spdy_or_h2",
                    config != null && config.isSpdyOrH2Enabled());
            intent.putExtra(
                    "extra_enable_thread_priority_boost",
                    config == null || config.isThreadBoostEnabled());
            intent.putExtra(
                    "extra_enable_cert_verify_cache",
                    config == null || config.isCertVerifyCacheEnabled());
            // Binding with BIND_AUTO_CREATE yields the bridge, and the extra startService call
            // keeps the service running after the binding is released.
            applicationContext.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            applicationContext.startService(intent);
        }
        networkAnalyst.start();
    }

    public void stop() {
        // unbindService throws if the connection was never bound, for example when CRONET is
        // disabled, so the failure is caught and the analyst is still stopped.
        try {
            if (null != serviceConnection) {
                applicationContext.unbindService(serviceConnection);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        networkAnalyst.stop();
    }

    public UpdateManager updateManager() {
        return this.updateManager;
    }

}
