/*
 * Combines three indicators into one weak-network verdict: the cellular class from
 * NetworkInfoHelper, signal readings from SignalAnalyst and sampled download speed from
 * SpeedAnalyst. One process-wide instance owns all three. start and stop forward to the two
 * analysts that listen for events, while the helper is queried on demand.
 */
package com.baidu.ultranet.analysis;

import android.content.Context;

/**
 * 网络分析器
 * </br>
 * 目前可以网络类型、信号强度、下载速度。
 * </p>
 */
public class NetworkAnalyst implements Analyst {

  private final Context context;
  private final SignalAnalyst signal;
  private final SpeedAnalyst speed;
  private final NetworkInfoHelper helper;
  private static NetworkAnalyst sInstance;

  public static NetworkAnalyst getInstance(Context context) {
    if (sInstance == null) {
      synchronized (NetworkAnalyst.class) {
        sInstance = new NetworkAnalyst(context);
      }
    }
    return sInstance;
  }

  private NetworkAnalyst(Context context) {
    // Keeps only the application context, so the long-lived singleton does not hold on to an
    // Activity.
    this.context = context.getApplicationContext();
    // init helpers
    helper = new NetworkInfoHelper(this.context);
    signal = new SignalAnalyst(this.context);
    speed = new SpeedAnalyst(this.context, helper);
  }

  /**
   * 判断网络质量是否较弱，由以下指标构成
   * <ul>
   * <li>网络类型</li>
   * <li>信号强度</li>
   * <li>下载速度</li>
   * </ul>
   *
   * @return true 网络较弱
   */
  public boolean isNetworkWeak() {
    // Any one indicator is enough. The signal check stays false until a first reading arrives
    // after start.
    return helper.getNetworkType() == NetworkInfoHelper.TYPE_2G
        || signal.isSignalWeak()
        || speed.isSpeedSlow();
  }

  public NetworkInfoHelper networkInfoHelper() {
    return helper;
  }

  public SpeedAnalyst speedAnalyst() {
    return speed;
  }

  @Override
  public void start() {
    signal.start();
    speed.start();

  }

  @Override
  public void stop() {
    signal.stop();
    speed.stop();
  }
}
