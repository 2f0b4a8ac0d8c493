// Stand-in for the anti-spam SDK's native library (libwmantispam): its keys live only in that
// native code, which is not available, so no key is given.
package com.baidu.lbs.waimai.antispam;

public class JniUtils {
    /**
     * @return null: without the native library there is no key, and no device id is encrypted
     */
    public static String getDESEncodeRule(String key) {
        return null;
    }

    /**
     * @return null: without the native library there is no public key
     */
    public static String getRSAPubKey() {
        return null;
    }
}
