/*
 * Builds a platform string tagged by network type and, where readable, the telephony device ID,
 * and forwards MD5 hashing to MD5Util.
 */
package com.baidu.nuomivoicerecognition.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class Util
{
  public static String pfm(Context context) throws SecurityException
  {
    String result;
    // The suffix "&1" is used when Utility reports Wi-Fi, and "&3" otherwise.
    if (Utility.isUsingWifi(context))
      result = Utility.generatePlatformString() + "&1";
    else
      result = Utility.generatePlatformString() + "&3";
    // Any exception from the lookup, such as a permission failure, is swallowed, and the result
    // then lacks the device ID.
    try
    {
      TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
      if (tm != null)
      {
        String deviceId = tm.getDeviceId();
        if (!TextUtils.isEmpty(deviceId))
        {
          result = result + "&";
          result = result + deviceId;
        }
      }
    }
    catch (Exception e)
    {
      // device id unavailable; keep the string without it
    }
    return result;
  }

  public static String toMd5(byte[] bytes, boolean upperCase)
  {
	  return MD5Util.toMd5(bytes, upperCase);
  }
}
