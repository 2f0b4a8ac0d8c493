/*
 * Loads a native library once at class initialisation and exposes static native functions, plus
 * one Java check that compares two natively produced values.
 */
package com.baidu.tuan.core.util;

import android.content.Context;
import android.text.TextUtils;

public class NativeTool {
  public static final boolean loaded;

  static {
    // loaded ends true only if the library loads and a() returns true; any Throwable leaves it
    // false.
    boolean l = false;
    try {
      System.loadLibrary("nt");
      l = a();
    } catch (Throwable e) {
      Log.w("failed to load native tool");
    }
    loaded = l;
  }

  private native static boolean a();

  public native static String fileMd5(String filename);

  public native static byte[] getCodyByte(Context c);

  public native static byte[] getDevSign(Context c);

  public native static String getDexSign(Context c);

  public native static String getSecurityToken(Context c);

  public native static void initSecurityContext(Context c);

  public static boolean isDexCrcCorrect(Context ctx) {
    String dexSign = getDexSign(ctx);
    Log.i("security", "code->token is dex[calc] = " + dexSign);
    try {
      // A null byte array or an unsupported charset throws here and is caught below, giving false.
      String dexDisplayer = new String(getCodyByte(ctx), "GB2312");
      Log.i("security", "code->token is dex[pic] = " + dexDisplayer);
      // Both strings must be non-empty and equal; two empty results do not count as a match.
      if (!TextUtils.isEmpty(dexSign) && !TextUtils.isEmpty(dexDisplayer)
          && dexSign.equals(dexDisplayer))
        return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public native static String ne(byte[] bytes, int key);

  public synchronized native static boolean unzip(String infile,
      String outdir);

  public native static String webp(byte[] params, byte[] options);
}
