/*
 * Keeps the list of banks and card types for quick pay, shared through one lazily created
 * instance. init parses a built-in default list, restores the version and list saved in
 * preferences, then asks the quick pay module for the server's version of the "allBanks" settings;
 * the reply comes back to onReceivedData on this same object. When the reported version differs
 * from the one held, a second request fetches the list itself, which is parsed into memory and
 * saved together with that version. getAllBanks serves the fetched or restored list and falls back
 * to the default when neither exists.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.PreferenceManager;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianALLBank;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsResponse;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 保存银行信息的Manager
 */
public class KuaiQianKVManager implements IQuickPayModule.NetCallBack<GetSettingsResponse> {
    /**
     * 写死的默认银行列表
     */
    private static final String ALL_BANK_JSON = "{\"allCardTypes\":[{\"cardTypeName\":\"借记卡\",\"cardType\":\"0002\"},{\"cardTypeName\":\"信用卡\",\"cardType\":\"0001\"}],\"allbanks\":[{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\"},{\"bankId\":\"CCB\",\"bankName\":\"建设银行\"},{\"bankId\":\"ABC\",\"bankName\":\"农业银行\"},{\"bankId\":\"CMB\",\"bankName\":\"招商银行\"},{\"bankId\":\"BOC\",\"bankName\":\"中国银行\"},{\"bankId\":\"PINGAN\",\"bankName\":\"平安银行\"},{\"bankId\":\"CEB\",\"bankName\":\"光大银行\"},{\"bankId\":\"CITIC\",\"bankName\":\"中信银行\"},{\"bankId\":\"SPDB\",\"bankName\":\"浦发银行\"},{\"bankId\":\"CIB\",\"bankName\":\"兴业银行\"},{\"bankId\":\"PSBC\",\"bankName\":\"邮储银行\"},{\"bankId\":\"CMBC\",\"bankName\":\"民生银行\"},{\"bankId\":\"HXB\",\"bankName\":\"华夏银行\"},{\"bankId\":\"GZCB\",\"bankName\":\"广州银行\"},{\"bankId\":\"NJCB\",\"bankName\":\"南京银行\"},{\"bankId\":\"BEA\",\"bankName\":\"东亚银行\"},{\"bankId\":\"NBCB\",\"bankName\":\"宁波银行\"},{\"bankId\":\"HZB\",\"bankName\":\"杭州银行\"},{\"bankId\":\"HSB\",\"bankName\":\"徽商银行\"},{\"bankId\":\"SHB\",\"bankName\":\"上海银行\"},{\"bankId\":\"JSB\",\"bankName\":\"江苏银行\"},{\"bankId\":\"DLB\",\"bankName\":\"大连银行\"},{\"bankId\":\"BJRCB\",\"bankName\":\"北京农商银行\"},{\"bankId\":\"GDB\",\"bankName\":\"广发银行\"}]}";

    /**
     * Settings group named in both requests; the version and the list are both read from under
     * this key in the response map.
     */
    private final String kqBankDic = "allBanks";
    /**
     * Single-element key array used to request the list itself; its first element is also the key
     * read back from the reply.
     */
    private final String[] kqBankDicInfo = {"banks"};
    /**
     * Single-element key array used to request only the version; onReceivedData checks for this
     * key before the list key, so a reply carrying the version is never read as a list.
     */
    private final String[] kqBankDicVersion = {"version"};

    /**
     * Created on the first getInstance call and then reused, so the cached lists and version are
     * shared by every caller.
     */
    private static KuaiQianKVManager instance;

    /**
     * Version of the stored bank list. It is updated whenever the server reports a different
     * non-null value, and persisted only once the list of that version has been received.
     */
    private String bankVersion;

    /**
     * 写死的默认银行数据
     */
    private KuaiQianALLBank defaultAllBanks = null;

    /**
     * List from the server or from preferences; once set it takes precedence over the default in
     * getAllBanks.
     */
    private KuaiQianALLBank allBanks = null;

    /**
     * 银行信息的本地存储键
     */
    private static final String PAY_TYPE_BANK_INFO = "pay_type_bank_info";

    /**
     * 银行信息version的本地存储键
     */
    private static final String PAY_TYPE_BANK_VERSION = "pay_type_bank_version";

    private KuaiQianKVManager() {
    }

    /**
     * 获取实例
     */
    public static KuaiQianKVManager getInstance() {
        if (instance == null) {
            instance = new KuaiQianKVManager();
        }
        return instance;
    }

    /**
     * 获取所有银行
     */

    public KuaiQianALLBank getAllBanks() {
        // Returns the loaded list whenever one exists, even before the server has confirmed its
        // version.
        if (allBanks != null) {
            return allBanks;
        } else {
            // If Gson throws, the field stays null, this call returns null, and the next call
            // tries the parse again.
            if (defaultAllBanks == null) {
                try {
                    Gson gson = new Gson();
                    String bankListInfo = "{\"allCardTypes\":[{\"cardTypeName\":\"借记卡\",\"cardType\":\"0002\"},{\"cardTypeName\":\"信用卡\",\"cardType\":\"0001\"}],\"allbanks\":[{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\"},{\"bankId\":\"CCB\",\"bankName\":\"建设银行\"},{\"bankId\":\"ABC\",\"bankName\":\"农业银行\"},{\"bankId\":\"CMB\",\"bankName\":\"招商银行\"},{\"bankId\":\"BOC\",\"bankName\":\"中国银行\"},{\"bankId\":\"PINGAN\",\"bankName\":\"平安银行\"},{\"bankId\":\"CEB\",\"bankName\":\"光大银行\"},{\"bankId\":\"CITIC\",\"bankName\":\"中信银行\"},{\"bankId\":\"SPDB\",\"bankName\":\"浦发银行\"},{\"bankId\":\"CIB\",\"bankName\":\"兴业银行\"},{\"bankId\":\"PSBC\",\"bankName\":\"邮储银行\"},{\"bankId\":\"CMBC\",\"bankName\":\"民生银行\"},{\"bankId\":\"HXB\",\"bankName\":\"华夏银行\"},{\"bankId\":\"GZCB\",\"bankName\":\"广州银行\"},{\"bankId\":\"NJCB\",\"bankName\":\"南京银行\"},{\"bankId\":\"BEA\",\"bankName\":\"东亚银行\"},{\"bankId\":\"NBCB\",\"bankName\":\"宁波银行\"},{\"bankId\":\"HZB\",\"bankName\":\"杭州银行\"},{\"bankId\":\"HSB\",\"bankName\":\"徽商银行\"},{\"bankId\":\"SHB\",\"bankName\":\"上海银行\"},{\"bankId\":\"JSB\",\"bankName\":\"江苏银行\"},{\"bankId\":\"DLB\",\"bankName\":\"大连银行\"},{\"bankId\":\"BJRCB\",\"bankName\":\"北京农商银行\"},{\"bankId\":\"GDB\",\"bankName\":\"广发银行\"}]}";
                    defaultAllBanks = gson.fromJson(bankListInfo, KuaiQianALLBank.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return defaultAllBanks;
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // Same default parse as getAllBanks, done eagerly so the fallback is ready before the
        // first lookup.
        if (defaultAllBanks == null) {
            try {
                Gson gson = new Gson();
                String bankListInfo = "{\"allCardTypes\":[{\"cardTypeName\":\"借记卡\",\"cardType\":\"0002\"},{\"cardTypeName\":\"信用卡\",\"cardType\":\"0001\"}],\"allbanks\":[{\"bankId\":\"ICBC\",\"bankName\":\"工商银行\"},{\"bankId\":\"CCB\",\"bankName\":\"建设银行\"},{\"bankId\":\"ABC\",\"bankName\":\"农业银行\"},{\"bankId\":\"CMB\",\"bankName\":\"招商银行\"},{\"bankId\":\"BOC\",\"bankName\":\"中国银行\"},{\"bankId\":\"PINGAN\",\"bankName\":\"平安银行\"},{\"bankId\":\"CEB\",\"bankName\":\"光大银行\"},{\"bankId\":\"CITIC\",\"bankName\":\"中信银行\"},{\"bankId\":\"SPDB\",\"bankName\":\"浦发银行\"},{\"bankId\":\"CIB\",\"bankName\":\"兴业银行\"},{\"bankId\":\"PSBC\",\"bankName\":\"邮储银行\"},{\"bankId\":\"CMBC\",\"bankName\":\"民生银行\"},{\"bankId\":\"HXB\",\"bankName\":\"华夏银行\"},{\"bankId\":\"GZCB\",\"bankName\":\"广州银行\"},{\"bankId\":\"NJCB\",\"bankName\":\"南京银行\"},{\"bankId\":\"BEA\",\"bankName\":\"东亚银行\"},{\"bankId\":\"NBCB\",\"bankName\":\"宁波银行\"},{\"bankId\":\"HZB\",\"bankName\":\"杭州银行\"},{\"bankId\":\"HSB\",\"bankName\":\"徽商银行\"},{\"bankId\":\"SHB\",\"bankName\":\"上海银行\"},{\"bankId\":\"JSB\",\"bankName\":\"江苏银行\"},{\"bankId\":\"DLB\",\"bankName\":\"大连银行\"},{\"bankId\":\"BJRCB\",\"bankName\":\"北京农商银行\"},{\"bankId\":\"GDB\",\"bankName\":\"广发银行\"}]}";
                defaultAllBanks = gson.fromJson(bankListInfo, KuaiQianALLBank.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With nothing saved the version is null, and null never equals a non-null server version,
        // so the first reply always leads to a list fetch.
        bankVersion = PreferenceManager.getString(PAY_TYPE_BANK_VERSION, null);
        String bankInfo = PreferenceManager.getString(PAY_TYPE_BANK_INFO, null);
        // With no saved list the in-memory list stays null and callers get the default until the
        // network reply arrives.
        if (TextUtils.isEmpty(bankInfo)) {
            PayModule.getInstance().getQuickPayModule()
                    .getKVData(kqBankDic, kqBankDicVersion, this);
        } else {
            // Restores the last saved list so it is usable at once; the version request below is
            // still sent to learn whether it is out of date.
            Gson gson = new Gson();
            allBanks = gson.fromJson(bankInfo, KuaiQianALLBank.class);
            PayModule.getInstance().getQuickPayModule().getKVData(kqBankDic, kqBankDicVersion,
                    this);
        }
    }

    @Override
    public void onReceivedData(GetSettingsResponse urlStatisValueResponse) {
        // The response maps each settings group to its key/value pairs, e.g. {"allBanks":
        // {"version": "5"}} for the version request.
        Map<String, Map<String, String>> map = urlStatisValueResponse.getSettings();
        if (map != null && map.containsKey(kqBankDic)) {
            // Step one of the two-request exchange. Example: held version "4", reply "5" sets
            // bankVersion to "5" and requests the list; a reply of "4" ends the exchange with
            // nothing fetched.
            if (map.get(kqBankDic).containsKey(kqBankDicVersion[0])) {
                String classfyInfo = map.get(kqBankDic).get(kqBankDicVersion[0]);
                if (classfyInfo != null && !classfyInfo.equals(bankVersion)) {
                    // Recorded before the list arrives so that the save in the list branch writes
                    // the version that matches the list.
                    bankVersion = classfyInfo;
                    PayModule.getInstance().getQuickPayModule()
                            .getKVData(kqBankDic, kqBankDicInfo, this);
                }
            } else if (map.get(kqBankDic).containsKey(kqBankDicInfo[0])) {
                // Step two: the reply to the list request carries the raw JSON string of banks and
                // card types.
                String classfyInfo = map.get(kqBankDic).get(kqBankDicInfo[0]);
                // The raw JSON is both parsed into memory and persisted, so the next init can
                // restore the list before the network replies. Its version is persisted with it.
                if (classfyInfo != null) {
                    Gson gson = new Gson();
                    allBanks = gson.fromJson(classfyInfo, KuaiQianALLBank.class);
                    PreferenceManager.putString(PAY_TYPE_BANK_INFO, classfyInfo);
                    PreferenceManager.putString(PAY_TYPE_BANK_VERSION, bankVersion);
                }
            }
        }
    }

    @Override
    public boolean onReceivedDataFailed(int errorNo) {
        // Shows a short toast with the localized error text followed by ": " and the error number;
        // whatever list was loaded before, or the default, stays in use.
        Context context = PayModule.getInstance().getApplicationContext();
        Toast.makeText(
                PayModule.getInstance().getApplicationContext(),
                context.getString(SystemUtil.getStringId(context, "kuai_qian_get_banklist_error")) + ": " + errorNo,
                Toast.LENGTH_SHORT).show();
        // Returns false for every error code.
        return false;
    }
}
