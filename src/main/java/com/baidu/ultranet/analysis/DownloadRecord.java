/*
 * Holds one download's size and its start and end times in nanoseconds, so callers can derive a
 * duration. A caller calls downloadStart before the transfer and downloadFinish with the byte
 * count after it. Both return the same record so calls can be chained, and the result is what
 * SpeedAnalyst.addDownRecord accepts.
 */
package com.baidu.ultranet.analysis;

import android.os.Build;
import android.os.SystemClock;

/**
 * 下载记录
 */
public class DownloadRecord {

  public long downloadStartTime;
  public long downloadEndTime;
  public long downloadSizeInBytes;

  public DownloadRecord() {
  }

  public DownloadRecord(long downloadStartTime, long downloadEndTime, long downloadSizeInBytes) {
    this.downloadStartTime = downloadStartTime;
    this.downloadEndTime = downloadEndTime;
    this.downloadSizeInBytes = downloadSizeInBytes;
  }

  /**
   * Returns monotonic time since boot in nanoseconds. Below API 17, or if the nano call throws,
   * milliseconds are scaled by 1,000,000, so resolution drops to 1 ms.
   */
  public static long currentTimeInNanos() {
    long nanos;

    if (Build.VERSION.SDK_INT >= 17) {
      try {
        nanos = SystemClock.elapsedRealtimeNanos();
      } catch (Throwable t) {
        nanos = SystemClock.elapsedRealtime() * 1000000;
      }
    } else {
      nanos = SystemClock.elapsedRealtime() * 1000000;
    }

    return nanos;
  }

  public DownloadRecord downloadFinish(long downloadSizeInBytes) {
    this.downloadSizeInBytes = downloadSizeInBytes;
    this.downloadEndTime = currentTimeInNanos();

    return this;
  }

  public DownloadRecord downloadStart() {
    this.downloadStartTime = currentTimeInNanos();

    return this;
  }

  /**
   * The result is in nanoseconds: for example, start 2,000,000,000 and end 2,500,000,000 give
   * 500,000,000 (0.5 s). It is meaningful only after both stamps have been set.
   */
  public long getDownloadDuration() {
    return downloadEndTime - downloadStartTime;
  }
}
