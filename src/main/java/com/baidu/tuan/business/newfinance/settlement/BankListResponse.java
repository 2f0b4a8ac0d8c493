/*
 * Groups banks by a character key. res.data holds the groups, and each group's getBankList()
 * returns a cached, null-free copy of its banks array.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankListResponse extends BaseResponse2 {

    public BankListData res;

    public static class BankListData extends ErrorResponse {
        public BankCharacterGroup[] data;

        private List<BankCharacterGroup> characters;

    }

    public static class BankCharacterGroup implements KeepAttr, Serializable {
        public String character;
        public BankItem[] banks;

        private List<BankItem> bankList;

        /**
         * The first call copies each non-null BankItem from banks into a new list and stores it.
         * Later calls return the same list, so changes to banks made afterwards are ignored. Null
         * or empty banks yields an empty list.
         */
        public List<BankItem> getBankList() {
            if (bankList == null) {
                bankList = new ArrayList<BankItem>();
                if (banks != null && banks.length > 0) {
                    for (BankItem item : banks) {
                        if (item != null) {
                            bankList.add(item);
                        }
                    }
                }
            }
            return bankList;
        }
    }

    public static class BankItem implements KeepAttr, Serializable {
        public long bankId;
        public String bankName;
    }
}
