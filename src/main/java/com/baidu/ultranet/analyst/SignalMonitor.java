/*
 * Tracks the cellular signal strength in dBm by registering a PhoneStateListener for signal
 * strength changes. The listener writes each reading into a field that other classes in the
 * package can read.
 */
package com.baidu.ultranet.analyst;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.baidu.ultranet.Log;

public final class SignalMonitor {

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    private Context context;
    /**
     * Integer.MAX_VALUE until the first reading. After that the value is in dBm, or 99 when a GSM
     * reading reports 99.
     */
    int signalStrength = Integer.MAX_VALUE;

	SignalMonitor(Context context) {
        this.context = context;
	}

	/**
	 * Returns whether a listener exists. Off the main thread it can't create one, so a start from
	 * another thread before any main-thread call does nothing.
	 */
	private boolean ensureListener() {
		if (phoneListener == null) {
            // the listener is only created on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                phoneListener = new PhoneStateListener() {
                    @Override public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        if (signalStrength != null) {
                            if (signalStrength.isGsm()) {
                                if (signalStrength.getGsmSignalStrength() != 99) {
                                    // GSM strength is converted with dBm = 2 * value - 113, so 10
                                    // gives -93. The value 99 is skipped by the conversion and
                                    // stored as is.
                                    SignalMonitor.this.signalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
                                } else{
                                    SignalMonitor.this.signalStrength = signalStrength.getGsmSignalStrength();
                                }
                            } else {
                                // CDMA readings are already in dBm.
                                SignalMonitor.this.signalStrength = signalStrength.getCdmaDbm();
                            }
                            if (Log.isLoggable(2)) {
                                Log.v("ultranet_analyst_signal", SignalMonitor.this.signalStrength + "dBM");
                            }
                        }
                    }
                };
            }
		}
		return phoneListener != null;
	}

	public final void startListening() {
        if (context != null) {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (ensureListener()) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }
	}

	public final void stopListening() {
        if (context != null && telephonyManager != null && ensureListener()) {
            // Listening again with LISTEN_NONE, using the same listener instance, ends the
            // updates.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
	}
}
