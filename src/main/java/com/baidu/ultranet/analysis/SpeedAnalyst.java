/*
 * Samples download speed from completed DownloadRecords and reports whether it is slow.
 * addDownRecord may be called from any thread: it posts the record to a main-looper Handler, so
 * speedSampler is fed and reset only on the main thread. Between start and stop, a connectivity
 * broadcast receiver compares the helper's network label with the last one seen. On a change it
 * posts a reset, so samples from different networks are not mixed.
 */
package com.baidu.ultranet.analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载速度分析器
 */
public class SpeedAnalyst implements Analyst {

  private static final int MSG_DOWN_RECORD = 1;
  private static final int MSG_NETWORK_CHANGED = 2;
  private final NetworkInfoHelper helper;

  private static final String TAG = "ultranet_analyst_speed";
  final SpeedSampler speedSampler;
  private NetworkChangeReceiver networkChangeReceiver;
  private Context context;

  private String network;

  SpeedAnalyst(Context context, NetworkInfoHelper helper) {
    this.context = context;
    this.speedSampler = new SpeedSampler();
    this.helper = helper;
    // Baseline label for the receiver's change check, taken at construction rather than at start.
    this.network = helper.getNetworkInfo();
  }

  /**
   * Records and resets share one message queue, so a reset posted after a record is applied after
   * it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_DOWN_RECORD:
          speedSampler.process((DownloadRecord) msg.obj);
          break;
        case MSG_NETWORK_CHANGED:
          speedSampler.reset();
          break;
      }
    }
  };

  public void addDownRecord(DownloadRecord record) {
    // Null records are dropped rather than posted.
    if (record != null) {
      handler.obtainMessage(MSG_DOWN_RECORD, record).sendToTarget();
    }
  }

  /**
   * 下载速度是否慢
   * <p/>
   * speed < 70 is treated as slow.
   *
   * @return true 下载速度是否慢
   */
  public boolean isSpeedSlow() {
    // The value from speedSampler.getDownloadSpeed() is compared with 70.0 in whatever unit it
    // reports.
    return speedSampler.getDownloadSpeed() < 70.0;
  }

  @Override
  public void start() {
    // The null check on the receiver means repeated start calls register only once.
    if (null != context && networkChangeReceiver == null) {
      // register receiver
      networkChangeReceiver = new NetworkChangeReceiver();
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      context.registerReceiver(networkChangeReceiver, intentFilter);
    }
  }

  @Override
  public void stop() {
    if (null != context) {
      try {
        // unregister receiver
        final NetworkChangeReceiver receiver = networkChangeReceiver;
        // Cleared before unregistering, so a later start registers afresh even if unregister
        // throws.
        networkChangeReceiver = null;
        if (null != receiver) {
          context.unregisterReceiver(receiver);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 网络变化清空下载记录集合
   */
  private class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
        return;
      }
      final String networkState = helper.getNetworkInfo();
      // Example: moving from wifi to 4g changes the label from "wifi" to "4g" and clears the
      // samples, while a broadcast that leaves the label at "4g" keeps them.
      if(networkState==null || !networkState.equals(SpeedAnalyst.this.network)) {
        handler.obtainMessage(MSG_NETWORK_CHANGED).sendToTarget();
      }

      SpeedAnalyst.this.network = networkState;
    }
  }
}
