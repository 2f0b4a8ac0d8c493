/*
 * Feeds throughput samples into a SpeedAnalyzer and resets it when the network type changes.
 * Samples and resets both go through a main-thread handler, so the analyzer is updated on one
 * thread in the order the messages were sent. A connectivity broadcast receiver compares the
 * detector's current type name with the last one seen.
 */
package com.baidu.ultranet.analyst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class SpeedMonitor {

    final SpeedAnalyzer analyzer;

    private ConnectivityReceiver receiver;
    private String lastNetworkType;
    /**
     * submitSample and the receiver reach the analyzer only through this handler, whatever thread
     * they are called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_ADD_SAMPLE:
                analyzer.addSample((TimeSample)msg.obj);
                break;
            case MSG_RESET_ANALYZER:
                analyzer.reset();
                break;
            }
        }
    };

    private static final int MSG_ADD_SAMPLE = 0x01;
    private static final int MSG_RESET_ANALYZER = 0x02;

    private final NetworkTypeDetector networkDetector;
    private Context context;

    SpeedMonitor(Context context, NetworkTypeDetector networkDetector) {
        this.context = context;
        this.analyzer = new SpeedAnalyzer();
        this.networkDetector = networkDetector;
        this.lastNetworkType = networkDetector.getNetworkTypeName();
    }

    public final void startListening() {
        // Registers at most once; a second start while a receiver is registered is ignored.
        if (context != null && receiver == null) {
            receiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
    }

    public final void submitSample(TimeSample sample) {
        if (sample != null) {
            handler.obtainMessage(MSG_ADD_SAMPLE, sample).sendToTarget();
        }
    }

    public final void stopListening() {
        if (context != null) {
            try {
                ConnectivityReceiver currentReceiver = receiver;
                // The field is cleared before unregistering, so even if unregistering throws, the
                // next start registers a fresh receiver.
                receiver = null;
                if (currentReceiver != null) {
                    context.unregisterReceiver(currentReceiver);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                String newNetworkType = networkDetector.getNetworkTypeName();
                // A change of type name drops all samples and the smoothed value, so speeds from
                // the old network don't carry into the new one. The reset is queued behind any
                // samples already posted.
                if (!newNetworkType.equals(lastNetworkType)) {
                    handler.obtainMessage(MSG_RESET_ANALYZER).sendToTarget();
                }
                lastNetworkType = newNetworkType;
            }
        }
    }
}
