/*
 * Authorizes the embedded speech recognizer against a license file through native calls. The
 * public smartAuth reads the license location and appid from JSON, falling back to manifest
 * metadata for the appid. It copies a scheme-addressed license into internal storage under a
 * content-derived name, then calls auth. auth picks a license path and downloads a license through
 * GetLicense2Way when the file is absent. It then verifies the file with VerifyLicense2Way and
 * maps the native result to AUTH_PASSED or an error code, updating the shared static trial fields.
 */
package com.baidu.nuomispeech;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.nuomispeech.easr.EasrFactory;
import com.baidu.nuomispeech.easr.EasrJniInterface;
import com.baidu.nuomispeech.easr.EasrNativeJniInterface;
import com.baidu.nuomivoicerecognition.android.Device;
import com.baidu.nuomivoicerecognition.android.Utility;
import com.baidu.nuomispeech.easr.stat.StatHelper;
import com.baidu.nuomispeech.easr.stat.StatThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthEasrHelper {

    private static final String TAG = "AuthEasrHelper";

    static final Logger logger = Logger.getLogger("AuthEasrHelper");

    /**
     * Download failures are reported as this base plus the absolute native code, so GetLicense
     * returning -3 yields 9003.
     */
    public static final int AUTH_SERVER_ERR_CODE_BASE = 9000;//自定义 服务器回包异常 错误码
    public static final int AUTH_PASSED = 0;
    public static final int AUTH_FAILED_1 = 8001;
    public static final int AUTH_FAILED_PACKAGE_NAME = 8002;
    public static final int AUTH_FAILED_SIGNATURE = 8003;
    public static final int AUTH_FAILED_CUID = 8004;
    public static final int AUTH_FAILED_LICENSE_EXPIRED = 8005;
    public static final int AUTH_FAILED_7 = 8007;
    public static final int AUTH_FAILED_UNKNOWN = 8000;

    private static final String SDK_USE_LICENSE_NAME = "bds-easr-license.lic";

    /**
     * Reassigned on every auth call to the absolute path of the license file in the app's private
     * files directory, and also read by the background download thread.
     */
    static String DEFAULT_LICENCE_FILE_PATH = null;

    private static final EasrNativeJniInterface easrNativeJni = EasrFactory.makeJni();
    private static final EasrJniInterface easrJni = EasrFactory.makeEasrJni();

    /**
     * Updated by auth after each verification: false for a full license, true when the native
     * result is 1000 or more.
     */
    private static boolean mIsTrialLicense = true;
    /**
     * Notice text for the current license state: empty, the trial countdown, or the expired
     * notice.
     */
    private static String mTrialPrefix = "";
    private final static String TRIAL_PREFIX = "[示例语音试用服务%d天后到期]";
    private final static String EXPIRED_PREFIX = "[示例语音试用服务已经到期，请及时更新授权]";
    /**
     * Set by the background download thread once GetLicense returns a positive value, so later -6
     * results start no further download.
     */
    static boolean mIsLicenseDownloaded = false;

    /**
     * Tries the decimal appid first, or an empty string when appid is null, and retries with an
     * empty appid only when that result is negative; the retry's result is returned only if it is
     * non-negative.
     */
    static int GetLicense2Way(Context context, Integer appid, String cuid, String stat, String licensePath) {

        String appidStr = (appid == null) ? "" : appid.toString();
        int getLicenseRet = easrNativeJni.GetLicense(context, appidStr, cuid, stat,
                licensePath);
        logger.info(
                "GetLicense getLicenseRet " + getLicenseRet + ", licensePath: " + licensePath + ", appid: " + appid);
        logger.info("cuid: " + cuid + ", stat: " + stat);
        if (getLicenseRet < 0) {
            int getLicenseRet2 = easrNativeJni.GetLicense(context, "", cuid, stat, licensePath);
            logger.info(
                    "GetLicense getLicenseRet " + getLicenseRet2 + ", licensePath: " + licensePath + ", appid: ");
            logger.info("cuid: " + cuid + ", stat: " + stat);
            if (getLicenseRet2 >= 0) {
                return getLicenseRet2;
            }
        }

        // Reached when the first call succeeded or both failed; in both cases the first call's
        // code is returned.
        return getLicenseRet;
    }

    /**
     * Same two-step pattern as GetLicense2Way, except that the second result always replaces a
     * negative first one.
     */
    private static int VerifyLicense2Way(Context context, Integer appid, String cuid, byte[] licenseinfobuf,
                                         int licenseinfobuflen, byte[] appidbuf, String logDir) {

        String appidStr = (appid == null) ? "" : appid.toString();

        //过滤 asr demo
        String packageName = context.getPackageName();
		// Decodes the whole buffer with the platform default charset, so the unused tail of auth's
		// 1024-byte array is included.
		String licenseStr = new String(licenseinfobuf);
        // For the recognizer demo package with a license whose text contains both fixed fragments,
        // the appid "1111" is passed to the native check instead.
        if (packageName.equals("com.baidu.nuomispeech.recognizerdemo") && licenseStr.contains("acfcb9c8b0260")
		   && licenseStr.contains("24a04d595472216df3905965643a36bdaffeedcfc0b35")) {
            appidStr = "1111";
        }

        int authRet = easrNativeJni.VerifyLicense(context, appidStr, cuid, licenseinfobuf,
                licenseinfobuflen, appidbuf, logDir);
        if (authRet < 0) {
            authRet = easrNativeJni.VerifyLicense(context, "", cuid, licenseinfobuf, licenseinfobuflen, appidbuf, logDir);
        }

        return authRet;
    }

    /**
     * Synchronized like both smartAuth overloads, so the static path and trial fields are updated
     * by one caller at a time.
     */
    private synchronized static int auth(Context context, Integer appid, String licensePath) {

        // get path of embedded license in internal storage
        DEFAULT_LICENCE_FILE_PATH = context.getFileStreamPath(SDK_USE_LICENSE_NAME).getAbsolutePath();

        // if no path is given or the default license exists, use the default fixed path
        if (licensePath == null || new File(DEFAULT_LICENCE_FILE_PATH).exists()) {
            licensePath = DEFAULT_LICENCE_FILE_PATH;
        }

        logger.info("licensePath: " + licensePath);
        String cuid = Device.getDeviceID(context);

        // Only a missing file triggers an immediate download; an existing file goes straight to
        // verification.
        if (!new File(licensePath).exists()) {
            //no license file
            if (!new File(licensePath).canWrite()) {
                licensePath = DEFAULT_LICENCE_FILE_PATH;
            }
            String stat = StatHelper.getStatHeader(context, null);
            int getLicenseRet = GetLicense2Way(context, appid, cuid, stat, licensePath);
            logger.info("GetLicense getLicenseRet " + getLicenseRet + ", licensePath: " + licensePath);
            logger.info("cuid: " + cuid + ", stat: " + stat);

            if (getLicenseRet < 0) {
                mTrialPrefix = "";
                return AUTH_SERVER_ERR_CODE_BASE + Math.abs(getLicenseRet);
            }
        }

        // The native verifier fills these fixed buffers; the license file is read into at most
        // 1024 bytes.
        byte[] appId = new byte[32];
        byte[] licenseinfo = new byte[1024];
        int licenseinfolen = Utility.getLicenseDataFromFile(licensePath, licenseinfo);
        String logDir = context.getFilesDir().getAbsolutePath();
        logger.info("logDir: " + logDir);
        int authRet = VerifyLicense2Way(context, appid, cuid, licenseinfo, licenseinfolen, appId, logDir);

        // pass the statistics text before "end" to StatThread
        String appIdStr = new String(appId);
        // The appid buffer may carry statistics text terminated by "end"; only the text before it
        // is sent, on a separate StatThread.
        int index = appIdStr.indexOf("end");
        String jsonStats;
        if (index != -1) {
            jsonStats = appIdStr.substring(0, index);
            (new StatThread(context, jsonStats)).start();
        }

        logger.info("VerifyLicense authRet " + authRet);
        logger.info("appIdStr: " + appIdStr);

        // Native result ranges: 0–999 is a full license; 1000 and up is a trial with days left
        // equal to result minus 1000, so 1030 shows 30 days; -6 passes with a background refresh;
        // any other negative triggers a synchronous re-download.
        if (authRet >= 0 && authRet < 1000) {
            mIsTrialLicense = false;
            mTrialPrefix = "";
            return AUTH_PASSED;
        } else if (authRet >= 1000) {// trial license, days left are encoded above 1000

            mIsTrialLicense = true;
            mTrialPrefix = String.format(Locale.US, TRIAL_PREFIX, authRet - 1000);
            return AUTH_PASSED;
        } else if (authRet == -6) {

            // At most one successful background download per process; the locals are copied into
            // finals so the anonymous Runnable can capture them.
            if (!mIsLicenseDownloaded) {
                final String downloadPath = licensePath;
                final Context downloadContext = context;
                final Integer downloadAppid = appid;
                final String downloadCuid = cuid;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String licensePathTemp = downloadPath;
                        if (!new File(downloadPath).canWrite()) {
                            licensePathTemp = DEFAULT_LICENCE_FILE_PATH;
                        }

                        logger.info("licensePath: " + licensePathTemp);
                        String stat = StatHelper.getStatHeader(downloadContext, null);
                        int getLicenseRet = GetLicense2Way(downloadContext, downloadAppid, downloadCuid, stat, licensePathTemp);
                        logger.info("GetLicense getLicenseRet " + getLicenseRet);
                        logger.info("cuid: " + downloadCuid + ", stat: " + stat);

                        // Only a positive result marks the download as done; zero leaves the flag
                        // false, so a later -6 result may start another download.
                        if (getLicenseRet > 0) {
                            mIsLicenseDownloaded = true;
                        }
                    }
                }).start();
            }
            // The -6 case passes whether or not the background download succeeds.
            return AUTH_PASSED;
        } else {
            String stat = StatHelper.getStatHeader(context, null);  //二次获取授权文件， 更新一次
            if (!new File(licensePath).canWrite()) {
                licensePath = DEFAULT_LICENCE_FILE_PATH;
            }
            int getLicenseRet = GetLicense2Way(context, appid, cuid, stat, licensePath);
            logger.info("GetLicense getLicenseRet " + getLicenseRet + ", licensePath: " + licensePath);
            logger.info("cuid: " + cuid + ", stat: " + stat);

            // After a successful re-download, the new file is reread into the same buffers and
            // verified again.
            if (getLicenseRet > 0) {
                licenseinfolen = Utility.getLicenseDataFromFile(licensePath, licenseinfo);
                authRet = VerifyLicense2Way(context, appid, cuid, licenseinfo, licenseinfolen, appId, logDir);
                logger.info("VerifyLicense authRet " + authRet);

                // A negative result other than -6 is returned raw, without the 9000 offset, with
                // the expired notice set; -6 here counts as passing.
                if (authRet < 0 && authRet != -6) {
                    mTrialPrefix = EXPIRED_PREFIX;
                    return authRet;
                }


                if (authRet < 1000) {
                    mIsTrialLicense = false;
                    mTrialPrefix = "";
                } else {

                    mIsTrialLicense = true;
                    mTrialPrefix = String.format(Locale.US, TRIAL_PREFIX, authRet - 1000);
                }
                return AUTH_PASSED;
            }

            // Re-download failed: the expired notice is set, and for example -2 from GetLicense
            // yields 9002.
            mTrialPrefix = EXPIRED_PREFIX;
            return Math.abs(getLicenseRet) + AUTH_SERVER_ERR_CODE_BASE;
        }
    }

    private synchronized static void smartAuth(EventContext context, String licenseUri, Integer appid) throws IOException {
        logger.info("easr auth: licenseUri=" + licenseUri + ", appid=" + appid);
        if (!TextUtils.isEmpty(licenseUri) && licenseUri.matches("^\\w+?://.*") && !licenseUri.startsWith("file://")) {
            logger.info("easr auth: copy to writable path if not exist!, licenseUri=" + licenseUri);
            String licensePath = null;
            byte[] licenseData = context.loadBytesFromUri(licenseUri);
            // The name derives from the hash of the byte array's text form, so identical license
            // bytes map to the same file and are written only once.
            final File defaultLicense = context.getFileStreamPath("easr-" + Integer.toHexString(Arrays.toString(licenseData).hashCode()) + ".lic");
            if (!defaultLicense.exists()) {
                logger.info("easr auth: copy license " + licenseUri + "->" + defaultLicense);
                FileOutputStream dest = new FileOutputStream(defaultLicense);
                dest.write(licenseData);
                dest.close();
            }
            licensePath = defaultLicense.getAbsolutePath();
            auth(context, appid, licensePath);
        } else {
            auth(context, appid, licenseUri);
        }
    }

    // public entrance
    public synchronized static void smartAuth(EventContext context, JSONObject json) throws Exception {

        // Skips all work when the native side already reports its license flag as set.
        if (easrNativeJni.GetLicenseFlag()) {
            return;
        }

        // The "license" key wins and "license-file-path" is only its fallback.
        String licenseUri = json.optString("license", json.optString("license-file-path"));
        String appIdStr = json.optString("appid");
        // if appid not exist, get from AndroidManifest.xml
        if (TextUtils.isEmpty(appIdStr)) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null && info.metaData.get("com.baidu.nuomispeech.APP_ID") != null) {
                appIdStr = info.metaData.get("com.baidu.nuomispeech.APP_ID").toString();
            }
        }

        // A non-numeric appid throws NumberFormatException out of this method before any
        // authorization.
        Integer appid = TextUtils.isEmpty(appIdStr) ? null : Integer.parseInt(appIdStr);

        try {
            smartAuth(context, licenseUri, appid);
        } catch (Exception e) {
            // Wraps any failure, keeping the cause and adding the license location and appid.
            throw new Exception("bad license! license=" + licenseUri + ", appid=" + appid, e);
        }

    }
}
