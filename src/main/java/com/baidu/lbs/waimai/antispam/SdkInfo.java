/*
 * Supplies the fixed SDK version stored in DeviceInfo; loading this class also initializes
 * PublicKeyHolder.
 */
package com.baidu.lbs.waimai.antispam;

public class SdkInfo {

    private static PublicKeyHolder publicKeyHolder = new PublicKeyHolder();

    /**
     * 获取反作弊版本号
     */
    public static String getVersion() {
        return "1.1.9";
    }
}
