/*
 * Loads a key string from JniUtils once, when this class initializes.
 */
package com.baidu.lbs.waimai.antispam;

public class PublicKeyHolder {
    private static final String rsaPublicKey = JniUtils.getRSAPubKey();
}
