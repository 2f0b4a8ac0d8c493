/*
 * Tracks the latest cellular signal strength in dBm by registering a PhoneStateListener with
 * TelephonyManager between start and stop. The listener overwrites signalStrengthValue on each
 * update, and isSignalWeak reads that value. Integer.MAX_VALUE marks that no reading has arrived
 * yet.
 */
package com.baidu.ultranet.analysis;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.baidu.ultranet.Log;

/**
 * 信号分析
 * </br>
 * 目前仅支持cdma/gsm信号强度获取。
 * </p>
 */
public class SignalAnalyst implements Analyst {

  private static final String TAG = "ultranet_analyst_signal";

  private TelephonyManager telephonyManager;
  private PhoneStateListener phoneStateListener;
  /**
   * Package-visible and written by the listener callback; MAX_VALUE means no reading yet.
   */
  int signalStrengthValue = Integer.MAX_VALUE;

  private Context context;

  SignalAnalyst(Context context) {
    this.context = context;
  }

  private boolean checkOrCreateSignalListener() {
    if (phoneStateListener == null) {
      // The listener is created only on the main thread. Called from another thread, start and
      // stop do nothing until a main-thread call has created it.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        phoneStateListener = new PhoneStateListener() {
          @Override
          public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            if (signalStrength != null) {
              if (signalStrength.isGsm()) {
                if (signalStrength.getGsmSignalStrength() != 99) {
                  // Converts GSM ASU (0 to 31) to dBm. For example, ASU 4 gives 4*2-113 = -105
                  // dBm, which is not weak, and ASU 3 gives -107, which is weak.
                  signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                } else {
                  // 99 is the unknown value and is stored as 99, which isSignalWeak treats as
                  // strong because it is not below -105.
                  signalStrengthValue = signalStrength.getGsmSignalStrength();
                }
              } else {
                // Non-GSM readings take the CDMA dBm value directly.
                signalStrengthValue = signalStrength.getCdmaDbm();
              }

              if (Log.isLoggable(2)) {
                Log.v(TAG, signalStrengthValue + "dBM");
              }
            }
          }
        };
      }
    }
    return phoneStateListener != null;
  }

  /**
   * signal strength
   *
   * @return 信号强度
   */
  public int getSignalStrength() {
    return signalStrengthValue;
  }

  /**
   * 信号强度已知且低于 -105 时视为较弱。
   *
   * @return true 信号较弱
   */
  public boolean isSignalWeak() {
    final int signalStrength = getSignalStrength();
    // Exactly -105 is not weak, because the bound is strict.
    return signalStrength != Integer.MAX_VALUE && signalStrength < -105;
  }

  @Override
  public void start() {
    if (null != context) {
      if (telephonyManager == null) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      }
      if (checkOrCreateSignalListener()) {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
      }
    }
  }

  @Override
  public void stop() {
    if (null != context && telephonyManager != null) {
      // May create the listener here just to pass it with LISTEN_NONE, which clears any
      // registration for it.
      if (checkOrCreateSignalListener()) {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
      }
    }
  }
}
