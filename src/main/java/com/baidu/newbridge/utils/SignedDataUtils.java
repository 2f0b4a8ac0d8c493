/*
 * When the class first loads, it reads a signed record from the private "com.baidu.bridge.global"
 * preferences and checks its DSA signature and embedded device ID. It then keeps an AES-encrypted
 * hex form of the payload, using a key derived from the current device ID. getData separately
 * returns recent accounts from UsersDBUtil. The static block needs BridgeApplication.context ready
 * before the class loads.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UsersDBUtil;
import com.baidu.newbridge.utils.crypto.AesUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

public class SignedDataUtils {

    private static SharedPreferences prefs = null;

    private static String signedData = "";

    private static byte[] signKey = null;

    private static UsersDBUtil dataManager = null;

    static {
        prefs = BridgeApplication.context.getSharedPreferences(
                "com.baidu.bridge.global", Context.MODE_PRIVATE);
        dataManager = UsersDBUtil.getInstance();
        init();
    }

    public static LinkedList<String> getData() {
        return dataManager.getRecentAccounts();
    }

    private static void init() {
        loadSignedData();
    }

    /**
     * Expects the stored value in the form "payload+deviceId:signatureHex". The record is accepted
     * only if the signature verifies and the embedded device ID equals the current one. Otherwise
     * an encrypted empty payload is kept.
     */
    private static boolean loadSignedData() {
        boolean verifyObject = false;
        String str = prefs.getString("data", "");
        if (StringUtils.hasContent(str)) {
            try {
                int posi = str.indexOf(":");

                // With no colon, or a colon at index 0, nothing is parsed and only the fallback in
                // the finally block runs.
                if (posi > 0) {
                    String clearData = str.substring(0, posi);
                    String sign = str.substring(posi + 1).trim();

                    KeyFactory keyFactory = KeyFactory.getInstance("DSA");
                    StringBuffer sb = new StringBuffer();
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    X509EncodedKeySpec encPubKeySpec = new X509EncodedKeySpec(
                            AesUtil.hexToBytes(sb.toString()));
                    PublicKey publicKey = keyFactory
                            .generatePublic(encPubKeySpec);
                    Signature signature = Signature.getInstance(publicKey
                            .getAlgorithm());

                    signature.initVerify(publicKey);
                    // The whole clear text is fed to the verifier before it is split, so the
                    // signature covers both the payload and the device ID.
                    signature.update(clearData.getBytes(), 0,
                            clearData.getBytes().length);

                    // Splits at the first '+': for "abc+dev1" the payload is "abc" and the device
                    // ID is "dev1". Without a '+', substring throws and the catch below logs the
                    // exception.
                    String dataToEncrypt = clearData.substring(0,
                            clearData.indexOf("+"));
                    String devId = clearData.substring(clearData.indexOf("+") + 1);

                    signKey = AesUtil
                            .SecretKey(AppUtils.getDeviceId().getBytes());

                    if (signature.verify(AesUtil.hexToBytes(sign))
                            && devId.equals(AppUtils.getDeviceId())) {
                        signedData = AesUtil.encryptToHex(signKey,
                                dataToEncrypt);
                    } else {
                        signedData = AesUtil.encryptToHex(signKey, "");
                    }
                }
            } catch (Exception e) {
                LogUtil.e("PreferenceUtil", e.toString());
            } finally {
                // Whatever happened above, a blank signedData is replaced with an encrypted empty
                // payload. A failure at this step is only printed.
                if (!StringUtils.hasContent(signedData)) {
                    try {
                        signedData = AesUtil.encryptToHex(signKey, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return verifyObject;
    }


}
