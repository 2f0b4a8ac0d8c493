/*
 * Process-wide holder that builds one network type detector, signal monitor and speed monitor from
 * the application context, sharing the detector with the speed monitor. start and stop switch both
 * monitors' listening on and off together.
 */
package com.baidu.ultranet.analyst;

import android.content.Context;

public class NetworkAnalyst {

    private static NetworkAnalyst instance;

    private final Context context;
    private final NetworkTypeDetector networkDetector;
    private final SignalMonitor signalMonitor;
    private final SpeedMonitor speedMonitor;

    /**
     * Created lazily on the first call; the context argument matters only then.
     */
    public static NetworkAnalyst getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkAnalyst.class) {
                instance = new NetworkAnalyst(context);
            }
        }
        return instance;
    }

    private NetworkAnalyst(Context context) {
        // The application context is kept, so the singleton doesn't hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.networkDetector = new NetworkTypeDetector(this.context);
        this.signalMonitor = new SignalMonitor(this.context);
        this.speedMonitor = new SpeedMonitor(this.context, networkDetector);
    }

    public final SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }

    public final NetworkTypeDetector getNetworkDetector() {
        return networkDetector;
    }

    public final void start() {
        signalMonitor.startListening();
        speedMonitor.startListening();
    }

    public final void stop() {
        signalMonitor.stopListening();
        speedMonitor.stopListening();
    }
}
