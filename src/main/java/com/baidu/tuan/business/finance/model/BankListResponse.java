/*
 * Holds bank choices grouped by the first letter of their names. res wraps an array of BankGroup,
 * and each group pairs its letter with an array of BankItem id-and-name entries.
 * BankGroup.getBankList converts a group's array into a List on the first call.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankListResponse extends BaseResponse2 {
    public BankListData res;

    public static class BankListData extends ErrorResponse {
        public BankGroup[] data;
        
        private List<BankGroup> characters;
    }

    public static class BankGroup implements KeepAttr, Serializable {
        /** d3.名称的首字母 **/
        public String character;
        /** d4.银行列表 **/
        public BankItem[] banks;
        
        private List<BankItem> bankList;

        /**
         * Built once and cached in bankList, so later changes to banks are not seen. Null entries
         * are skipped, and a null or empty banks array yields an empty list rather than null.
         */
        public List<BankItem> getBankList() {
            if (bankList == null) {
                bankList = new ArrayList<BankListResponse.BankItem>();
                if (banks != null && banks.length > 0) {
                    for (BankItem tmp : banks) {
                        if (tmp != null) {
                            bankList.add(tmp);
                        }
                    }
                }
            }

            return bankList;
        }
    }

    public static class BankItem implements KeepAttr, Serializable {
        /** d4.1银行ID **/
        public long bankId;
        /** d4.2银行名称 **/
        public String bankName;
    }
}
