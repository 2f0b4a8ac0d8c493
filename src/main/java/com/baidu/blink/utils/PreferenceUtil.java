/*
 * Keeps app-wide and per-account settings in SharedPreferences and derives feature flags from a
 * signed config string. At class load, the static block runs checkConfigData. It verifies a DSA
 * signature over the stored "data" value, checks the IMEI embedded in it against this device, and
 * keeps the allowed option bits AES-encrypted in secdata. getOption decrypts that value and tests
 * one bit. Other methods cache the last login user, store per-account timestamps in a file named
 * after the account, keep an account-to-connection-name JSON map and a Gson-serialised
 * BlkInitInfo, and delegate saved user records to UsersDBUtil.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.coder.AES;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {
    // 全局prefence文件
    private static final String GLOBAL_PREFERENCES = "com.baidu.bridge.global";
    private static final String CACHE_USER_ACCOUNT = "cache_user_account";
    private static final String CACHE_USER_PASSWORD = "cache_user_password";
    private static final String CACHE_USER_ISREMEMBER = "cache_user_isremember";
    private static final String CACHE_USER_ISHIDE = "cache_user_ishide";

    // 配置选项数据
    private static final String CONFIG_DATA = "data";
    /**
     * Valid configId range for getOption; id n maps to bit n-1 of the option value.
     */
    private static final int CONFIG_MIN = 1;
    private static final int CONFIG_MAX = 3;
    /**
     * Initialised before the static block below, so BlinkApplication.context must already be set
     * when this class is first touched.
     */
    private static SharedPreferences globalPreferences = BlinkApplication.context.getSharedPreferences(
            GLOBAL_PREFERENCES, Context.MODE_PRIVATE);
    private static UsersDBUtil userDB = UsersDBUtil.getInstance();
    public static final int CONFIG_LOG = 1; // 打开日志配置选项
    public static final int CONFIG_DEBUG = 2; // 发送报文配置选项
    public static final int CONFIG_SIGN = 3;
    /**
     * Key from AES.getRawKey over the IMEI bytes. Only checkConfigData sets it, and getOption uses
     * it to decrypt secdata.
     */
    private static byte[] datakey = null;

    /**
     * Encrypted option value. Empty means checkConfigData has produced nothing yet, which makes
     * getOption run init again.
     */
    private static String secdata = "";

    /**
     * PreferencesUtil key whose value is a JSON object mapping account to connection name.
     */
    private static final String CONN_NAME_MAP = "conn_name_map";

    private static final String INIT_DATA = "blink_init_data";

    private static final String HB_KEEP_ALIVE = "sign_interval";

    private static final String HB_ECHO_TIMEOUT = "echo_timeout";

    private static final String TAG = "PreferenceUtil";

    static {
        init();
    }

    private static boolean checkConfigData() {

        // Expected shape is "option+imei:hexSignature", and the signature covers everything before
        // the first colon.
        String config = globalPreferences.getString(CONFIG_DATA, "");// sc:key
        if (JudgementUtil.isNotEmpty(config)) {
            try {
                int index = config.indexOf(":");
                // If there is no colon, or a leading colon, the check is skipped and secdata is
                // left untouched.
                if (index > 0) {
                    //此处的string为原文, 0~：, sig为签名后的字符串.
                    String string = config.substring(0, index);
                    String sig = config.substring(index + 1).trim();

                    KeyFactory keyFactory = KeyFactory.getInstance("DSA");
                    String hexPublicKey = "308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D"
                            + "75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8"
                            + "D58FABFC5F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022"
                            + "C24FBBA9D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F67"
                            + "5F3AE2B61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840B"
                            + "F0581CF502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0"
                            + "B3D0782675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6"
                            + "E13C167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F"
                            + "1BEA8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A038184000281"
                            + "8067087831B9CB2BDE86DEBB32EA889EAA89AFED4CAFAC4DD26079A61137EEB90EA662C"
                            + "C5B323DA41E1058EFFC996AF16927C21E23C3F6BED2E4ADB6BC6E5F404F0866363ECC71"
                            + "E95D2747BA8C6BB46D379F4EF9BE7DF3FA1AD88C2734F1B1F0D27A60C402B8F386AD2BE"
                            + "306F8415AB3BAFA9DE7DE9802C0A02F177917F6508003";
                    // The hex constant is turned into bytes by AES.toByte and read as an
                    // X.509-encoded public key for DSA.
                    PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                            AES.toByte(hexPublicKey)));// 将字符串形式的公钥转换成公钥对象
                    Signature signature = Signature.getInstance(publicKey.getAlgorithm());
                    // 用指定的公钥初始化Signature对象
                    signature.initVerify(publicKey);
                    // The signed body is hashed before it is split. A body without "+" makes the
                    // substring below throw, which lands in the catch; e.g. body "5+abc" gives
                    // option "5" and imei "abc".
                    signature.update(string.getBytes(), 0, string.getBytes().length);
                    String config_option = string.substring(0, string.indexOf("+"));
                    String imei = string.substring(string.indexOf("+") + 1);
                    // The key is derived before the verification result is known, so both branches
                    // can encrypt with it.
                    datakey = AES.getRawKey(MobileUtil.getImei(BlinkApplication.context).getBytes());
                    // Both the signature and the embedded IMEI must match the device; otherwise
                    // the stored option is "0", which turns every flag off.
                    if (signature.verify(AES.toByte(sig))
                            && imei.equals(MobileUtil.getImei(BlinkApplication.context))) {
                        secdata = AES.encrypt(datakey, config_option);
                    } else {
                        secdata = AES.encrypt(datakey, "0");
                    }
                }
            } catch (Exception e) {
                BlkLogUtil.e(TAG, e.toString());
            } finally {
                // Runs after both success and exception, replacing a still-empty secdata with an
                // encrypted "0".
                if (!JudgementUtil.isNotEmpty(secdata)) {
                    try {
                        secdata = AES.encrypt(datakey, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes the four keys written by saveCacheUser in one commit.
     */
    public static void clearCacheuser() {
        SharedPreferences.Editor editor = globalPreferences.edit();
        editor.remove(CACHE_USER_ACCOUNT);
        editor.remove(CACHE_USER_PASSWORD);
        editor.remove(CACHE_USER_ISREMEMBER);
        editor.remove(CACHE_USER_ISHIDE);
        editor.commit();
    }

    /**
     * 清除该用户的时间戳
     *
     * @param account
     */
    public static void clearUserTimestamp(String account) {
        // Clears every key in the account's own preferences file, not only the timestamp keys.
        SharedPreferences sp = getSharedPreferences(account);
        sp.edit().clear().commit();
    }

    /**
     * 获取缓存的用户对象
     *
     * @return
     */
    public static User getCacheUser() {
        User user = null;
        // Returns null when no account is cached or it is blank after trimming; missing flags
        // default to false.
        String account = globalPreferences.getString(CACHE_USER_ACCOUNT, "");
        if (!"".equals(account.trim())) {
            String password = globalPreferences.getString(CACHE_USER_PASSWORD, "");
            boolean isRemeberPassword = globalPreferences.getBoolean(CACHE_USER_ISREMEMBER, false);
            boolean isHide = globalPreferences.getBoolean(CACHE_USER_ISHIDE, false);
            user = new User(account, password);
            user.isRememberPassword = isRemeberPassword;
            user.isHide = isHide;
        }
        return user;
    }

    /**
     * On the first request for an account, creates a name with Tools.getRandomConnName and
     * persists the updated map. Later calls therefore return the same bytes until
     * setConnNameByAccount or removeConnNameByAccount changes the entry.
     */
    public static byte[] getConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        String connMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(connMap)) {
            map = parserToMap(connMap);
        }
        String connName = map.get(account);
        if (connName == null) {
            connName = Tools.getRandomConnName();
            map.put(account, connName);
            PreferencesUtil.putString(CONN_NAME_MAP, new JSONObject(map).toString());
        }
        BlkLogUtil.i(TAG, "get account:" + account + " conn_name:" + connName);
        return connName.getBytes();
    }

    public static BlkInitInfo getInitInfo() {
        // Returns null when nothing is stored, when setInitInfo stored "" for a null object, or
        // when the JSON does not parse.
        String blkInitData = PreferencesUtil.getString(INIT_DATA, "");
        BlkInitInfo mBlkIniInfo = null;
        if (JudgementUtil.isNotEmpty(blkInitData)) {
            Gson gson = new Gson();
            try {
                mBlkIniInfo = gson.fromJson(blkInitData, BlkInitInfo.class);
                BlkLogUtil.i(TAG, "mBlkIniInfo:" + mBlkIniInfo);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return mBlkIniInfo;
    }

    public static int getKeepAlive() {
        // Default values when the key is unset: 160 here and 30 for the echo timeout below.
        return globalPreferences.getInt(HB_KEEP_ALIVE, 160);
    }

    public static int getKeepAliveTimeout() {
        return globalPreferences.getInt(HB_ECHO_TIMEOUT, 30);
    }

    /**
     * 获取设置项的状态
     *
     * @param configId
     * @return
     */
    public static boolean getOption(int configId) {
        // Reruns checkConfigData while secdata is still empty, for example when no config was
        // stored at class load.
        if (!JudgementUtil.isNotEmpty(secdata)) {
            init();
        }
        // Ids outside 1..3 return false without decrypting anything.
        if (configId >= CONFIG_MIN && configId <= CONFIG_MAX) {
            try {
                // Any decryption, parsing or key failure is caught below and the method returns
                // false.
                int option = Integer.parseInt(AES.decrypt(datakey, secdata).trim());
                // Isolates bit configId-1; e.g. option 5 (binary 101) gives true for ids 1 and 3
                // and false for id 2.
                int state = (option & (1 << (configId - 1))) >> (configId - 1);
                if (state == 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public static User getSavedUserConfig(String account) {
        // Saved user records live in UsersDBUtil and are written by saveUserConfig.
        return userDB.getUserByAccount(account);
    }

    public static LinkedList<String> getSavedUserList() {
        return userDB.getUserNameList();
    }

    /**
     * Each account has its own private preferences file named by the account string.
     */
    public static SharedPreferences getSharedPreferences(String account) {
        return BlinkApplication.context.getSharedPreferences(account, Context.MODE_PRIVATE);
    }

    private static void init() {
        checkConfigData();
    }

    /**
     * Converts a flat JSON object to String values through toString, so numbers and nested objects
     * become their text. Malformed JSON fails in the constructor and yields an empty map.
     */
    public static Map<String, String> parserToMap(String jsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jsonObject.get(key).toString());
            }
        } catch (JSONException e) {
            BlkLogUtil.i(TAG, "");
        }
        return map;
    }

    public static void removeConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        String connMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(connMap)) {
            map = parserToMap(connMap);
        }
        // Writes back only when the account was present, so an unknown account causes no write.
        if (map.containsKey(account)) {
            map.remove(account);
            PreferencesUtil.putString(CONN_NAME_MAP, new JSONObject(map).toString());
            BlkLogUtil.i(TAG, "remove account:" + account);
        }
    }

    public static void removeSharedPreferences(String account) {
        // Android stores getSharedPreferences(name) as name.xml, so this deletes the account's
        // file from both directories given by Constant.
        File file = new File(Constant.SAMSUNG_SHARE_PREFS_PATH + "/" + account + ".xml");
        if (file.exists()) {
            file.delete();
        }
        new File(Constant.SHARE_PREFS_PATH + "/" + account + ".xml").delete();
    }

    public static void removeUserTimestamp(String account) {
        // Clears the per-account file of AccountUtil's current user, which is the file
        // saveUserTimestamp writes.
        SharedPreferences sp = getSharedPreferences(AccountUtil.getInstance().getNowUser().account);
        sp.edit().clear().commit();
    }

    /**
     * Key names for saveUserTimestamp, each stored separately per account.
     */
    public static final String TIMESTAMP_BLOCK = "timestamp_block";
    public static final String TIMESTAMP_FRIEND = "timestamp_friend";
    public static final String TIMESTAMP_GROUP = "timestamp_group";
    public static final String TIMESTAMP_TEAM = "timestamp_team";
    public static final String TIMESTAMP_USER = "timestamp_user";

    /**
     * 存储该用户的时间戳
     *
     * @param key
     * @param time
     */
    public static void saveUserTimestamp(String key, long time) {
        // Requires a current user, because the file is chosen by AccountUtil's current account.
        SharedPreferences sp = getSharedPreferences(AccountUtil.getInstance().getNowUser().account);
        sp.edit().putLong(key, time).commit();
    }

    /**
     * 缓存用户对象
     *
     * @param user
     */
    public static void saveCacheUser(User user) {
        SharedPreferences.Editor editor = globalPreferences.edit();
        editor.putString(CACHE_USER_ACCOUNT, user.account);
        editor.putString(CACHE_USER_PASSWORD, user.password);
        editor.putBoolean(CACHE_USER_ISREMEMBER, user.isRememberPassword);
        editor.putBoolean(CACHE_USER_ISHIDE, user.isHide);
        // All four keys go in one commit, so getCacheUser reads either the old set or the new one.
        editor.commit();
    }

    /**
     * 缓存用户信息
     *
     * @param user
     */
    public static void saveUserConfig(User user) {
        // getSavedUserConfig reads this record back by account.
        userDB.replace(user);
    }

    public static void setConnNameByAccount(String account) {
        Map<String, String> map = new HashMap<String, String>();
        String connMap = PreferencesUtil.getString(CONN_NAME_MAP, "");
        if (JudgementUtil.isNotEmpty(connMap)) {
            map = parserToMap(connMap);
        }
        // Unlike getConnNameByAccount, this always replaces any existing name with a new random
        // one.
        String connName = Tools.getRandomConnName();
        map.put(account, connName);
        PreferencesUtil.putString(CONN_NAME_MAP, new JSONObject(map).toString());
        BlkLogUtil.i(TAG, "reset account:" + account + " conn_name:" + connName);
    }

    public static void setInitInfo(BlkInitInfo mBlkIniInfo) {
        // A null info, or a Gson failure, stores "", which getInitInfo treats as absent.
        String blkInitData = "";
        if (mBlkIniInfo != null) {
            Gson gson = new Gson();
            try {
                blkInitData = gson.toJson(mBlkIniInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PreferencesUtil.putString(INIT_DATA, blkInitData);
    }
}
