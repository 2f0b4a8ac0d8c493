/*
 * Tracks network conditions for the app through one shared instance. Download records go to a
 * handler on the Daemon looper, which feeds them one at a time to a SpeedSampler, so sampling runs
 * off the caller's thread. A phone-state listener, created only on the main thread, writes the
 * latest signal strength into a field that getSignalStrength reads. start must be given a Context
 * before the proxy, SIM operator or signal updates return real answers, and stop unregisters the
 * listener.
 */
package com.baidu.tuan.core.util.netmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;
import com.baidu.ultranet.analysis.DownloadRecord;
import com.baidu.ultranet.analysis.SpeedSampler;

import java.math.BigDecimal;

import org.apache.http.HttpHost;

public class NetworkMonitor {
    private static final int MSG_DOWNLOAD_RECORD = 1;
    private static final String TAG = "NetworkMonitor";
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private static final NetworkMonitor sInstance = new NetworkMonitor();
    private NetworkInfoHelper networkInfo;
    SpeedSampler downloadSpeedMonitor = new SpeedSampler();
    /**
     * Holds Integer.MAX_VALUE until the first signal callback writes a reading.
     */
    int signalStrengthValue = Integer.MAX_VALUE;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Messages with what 1 carry a DownloadRecord, and any other what is ignored. All processing
     * runs on this one looper, so the sampler sees records in the order they were sent.
     */
    private Handler handler = new Handler(Daemon.looper()) { // from class: com.baidu.tuan.core.util.netmonitor.NetworkMonitor.1
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    NetworkMonitor.this.downloadSpeedMonitor.process((DownloadRecord) msg.obj);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Built off the main thread, listener creation is deferred to the main looper, so a start call
     * made before that posted task runs finds no listener and registers nothing.
     */
    private NetworkMonitor() {
        // The signal listener is only created on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(new Runnable() { // from class: com.baidu.tuan.core.util.netmonitor.NetworkMonitor.2
                @Override // java.lang.Runnable
                public void run() {
                    NetworkMonitor.this.checkOrCreateSignalListener();
                }
            });
        } else {
            checkOrCreateSignalListener();
        }
    }

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    /**
     * Null records are dropped; otherwise the record is queued and this returns before it is
     * sampled.
     */
    public void addDownloadRecord(DownloadRecord record) {
        if (record != null) {
            this.handler.obtainMessage(1, record).sendToTarget();
        }
    }

    public double getDownloadSpeed() {
        double speed = this.downloadSpeedMonitor.getDownloadSpeed();
        // Positive speeds are rounded half-up to two decimals with a floor of 0.01, e.g. 2.456
        // becomes 2.46, and 0.004 rounds to 0.00 and then becomes 0.01; zero or negative values
        // pass through unchanged.
        return speed > 0.0d ? Math.max(0.01d, new BigDecimal(speed).setScale(2, 4).doubleValue()) : speed;
    }

    public HttpHost getProxy() {
        if (this.networkInfo != null) {
            return this.networkInfo.getProxy();
        }
        return null;
    }

    public int getSignalStrength() {
        return this.signalStrengthValue;
    }

    public int getSimOperator() {
        if (this.telephonyManager != null) {
            String operator = this.telephonyManager.getSimOperator();
            // Sorts the SIM operator code into groups 1 to 4; a null or unmatched code, or no
            // telephony manager yet, gives 9.
            if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
                return 1;
            }
            if ("46001".equals(operator) || "46006".equals(operator)) {
                return 2;
            }
            if ("46003".equals(operator) || "46005".equals(operator)) {
                return 3;
            }
            if ("46020".equals(operator)) {
                return 4;
            }
        }
        return 9;
    }

    final boolean checkOrCreateSignalListener() {
        // Creates the listener once and only on the main thread; from any other thread this just
        // reports whether a listener already exists.
        if (this.phoneStateListener == null && Looper.myLooper() == Looper.getMainLooper()) {
            this.phoneStateListener = new PhoneStateListener() { // from class: com.baidu.tuan.core.util.netmonitor.NetworkMonitor.3
                @Override // android.telephony.PhoneStateListener
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    if (signalStrength != null) {
                        if (signalStrength.isGsm()) {
                            // Convert ASU to dBm; 99 is kept as is
                            if (signalStrength.getGsmSignalStrength() != 99) {
                                // For example, a GSM reading of 20 ASU gives 20 * 2 - 113 = -73
                                // dBm.
                                NetworkMonitor.this.signalStrengthValue = (signalStrength.getGsmSignalStrength() * 2) - 113;
                            } else {
                                NetworkMonitor.this.signalStrengthValue = signalStrength.getGsmSignalStrength();
                            }
                        } else {
                            NetworkMonitor.this.signalStrengthValue = signalStrength.getCdmaDbm();
                        }
                        Log.d("signalvalue", NetworkMonitor.this.signalStrengthValue + "dBM");
                    }
                }
            };
        }
        return this.phoneStateListener != null;
    }

    public void start(Context context) {
        if (context != null) {
            if (this.networkInfo == null) {
                this.networkInfo = new NetworkInfoHelper(context);
            }
            if (this.telephonyManager == null) {
                this.telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
            }
            if (checkOrCreateSignalListener()) {
                // 256 is the listen flag for signal strength changes, so only
                // onSignalStrengthsChanged is delivered.
                this.telephonyManager.listen(this.phoneStateListener, 256);
            }
        }
    }

    public void stop() {
        if (this.telephonyManager != null && checkOrCreateSignalListener()) {
            // A 0 event mask stops all callbacks to this listener, while the cached signal value
            // keeps its last reading.
            this.telephonyManager.listen(this.phoneStateListener, 0);
        }
    }
}
