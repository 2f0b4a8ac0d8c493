/*
 * Process-wide count of HTTPS failures; callers increment it and read it back through
 * getFailedCount.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

public class HttpsStatus {
  private static volatile int sFailedCount;

  private static final int MAX_FAIL_COUNT = 0x3fffffff;

  static {
    sFailedCount = 0;
  }

  public static int getFailedCount() {
    return sFailedCount;
  }

  public static void incrementFailCount() {
    sFailedCount++;
    // Caps the count at 1073741823, so repeated increments never wrap around to a negative value.
    sFailedCount = Math.min(sFailedCount, MAX_FAIL_COUNT);
  }
}
