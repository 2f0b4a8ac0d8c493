/*
 * Holds the lists of supported banks and card types that a response carries in its options. It
 * turns each list into a List<WheelData> for a wheel picker and looks up a display name by id with
 * a linear scan. Both arrays stay null until set, and every method checks for null, so a missing
 * list yields null rather than an exception.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import android.text.TextUtils;

import com.baidu.ecom.paymodule.base.Unprogardable;
import com.baidu.ecom.paymodule.base.widget.wheelview.WheelData;

import java.util.ArrayList;
import java.util.List;

public class KuaiQianALLBank implements Unprogardable {
    // =================================
    // 快钱支持的银行列表
    private KuaiQianBank[] allbanks;
    // =================================
    // 快钱支持的付款银行卡种类列表
    private KuaiQianCardType[] allCardTypes;

    // ===============accessors and mutators==============
    public KuaiQianCardType[] getAllCardTypes() {
        return allCardTypes;
    }

    public KuaiQianBank[] getAllbanks() {
        return allbanks;
    }

    /**
     * 将allBanks列表转换成可以被WheelView接受的数据格式WheelData[]
     * 
     * @return
     */
    public List<WheelData> getBankWheelData() {
        List<WheelData> list = null;
        // A null array gives null, not an empty list, so callers must check; an empty array gives
        // an empty list.
        if (allbanks == null) {
            return null;
        }
        list = new ArrayList<WheelData>();
        // This compiles because each KuaiQianBank is a WheelData; the list keeps the array's order
        // and copies any null entries as they are.
        for (WheelData data : allbanks) {
            list.add(data);
        }
        return list;
    }

    /**
     * 将银行卡的种类列表转换成可以被WheelView接受的WheelData[]格式
     * 
     * @return
     */
    public List<WheelData> getCardWheelData() {
        List<WheelData> list = null;
        if (allCardTypes == null) {
            return null;
        }
        list = new ArrayList<WheelData>();
        for (WheelData data : allCardTypes) {
            list.add(data);
        }
        return list;
    }

    /**
     * 根据ID来查找该银行的名字
     *
     * @param id
     * @return
     */
    public String queryBankName(String id) {
        String name = null;
        // A null or empty id returns null without scanning, and null entries are skipped. The
        // first match wins, so with duplicate ids later names are never seen. For banks with ids
        // "1" and "2", querying "2" returns the second bank's name.
        if (!TextUtils.isEmpty(id)) {
            // A null bank list counts as length 0, so the loop does not run and the result is
            // null.
            int length = allbanks == null ? 0 : allbanks.length;
            for (int i = 0; i < length; i++) {
                KuaiQianBank bank = allbanks[i];
                if (bank != null && id.equals(bank.getBankId())) {
                    name = bank.getBankName();
                    break;
                }
            }
        }
        return name;
    }

    /**
     * 根据ID来查找该卡种的名字
     * 
     * @param id
     * @return
     */
    public String queryCardTypeName(String id) {
        String name = null;
        // Same rules as the bank lookup: an empty id or a null list gives null, null entries are
        // skipped, and the first card type whose code equals id supplies the name.
        if (!TextUtils.isEmpty(id)) {
            int length = allCardTypes == null ? 0 : allCardTypes.length;
            for (int i = 0; i < length; i++) {
                KuaiQianCardType cardTypes = allCardTypes[i];
                if (cardTypes != null && id.equals(cardTypes.getCardType())) {
                    name = cardTypes.getCardTypeName();
                    break;
                }
            }
        }
        return name;
    }

    public void setAllCardTypes(KuaiQianCardType[] allCardTypes) {
        this.allCardTypes = allCardTypes;
    }

    public void setAllbanks(KuaiQianBank[] allbanks) {
        this.allbanks = allbanks;
    }

}
