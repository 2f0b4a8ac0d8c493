/*
 * Holds a set of bank cards. res wraps an array of BankCard records, and getBankList turns that
 * array into a List the first time it is asked, leaving out null entries. Each BankCard carries
 * one card's id, holder, bank, branch, account number, opening location and reserved phone. It
 * also has an integer default-card flag, which is read as a boolean through isDefaultCard.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCardResponse extends BaseResponse2 {
    public BankCardData res;

    public static class BankCardData extends ErrorResponse {
        public BankCard[] data;

        /**
         * Cache for getBankList; it stays null until the first call fills it.
         */
        private List<BankCard> banklist;

        /**
         * Built on the first call and returned as the same instance after that, so a later
         * reassignment of data is not reflected. For example, data [a, null, b] gives [a, b], and
         * a null or empty data gives an empty list, never null.
         */
        public List<BankCard> getBankList() {
            if (banklist == null) {
                banklist = new ArrayList<BankCard>();
                if (data != null && data.length > 0) {
                    for (BankCard tmp : data) {
                        if (tmp != null) {
                            banklist.add(tmp);
                        }
                    }
                }
            }

            return banklist;
        }

    }

    public static class BankCard implements KeepAttr, Serializable {
        public static final int DEFAULT_CARD = 1;
        public static final int NOT_DEFAULT_CARD = 0;

        /**
         * d1.银行卡ID
         **/
        public long accountId;
        /** d2.账户名称 **/
        public String accountName;
        /** d3.银行名称 **/
        public String bankName;
        /** d4.支行名称 **/
        public String branchName;
        /** d5.账户类型 **/
        public int accountType;
        /** d6.账户类型名称 **/
        public String accountTypeDesc;
        /** d7.银行账号 **/
        public String payAccountSimple;
        /** d8.开户省份 **/
        public String openProvince;
        /** d9.开户城市 **/
        public String openCityName;
        /** d10.是否是默认卡 1.默认卡 0.不是默认卡 **/
        public int isDefaultCard;
        /** d11.预留手机号 **/
        public String accountPhone;

        /**
         * Returns true only when isDefaultCard equals DEFAULT_CARD (1). NOT_DEFAULT_CARD (0) and
         * any other value, such as 2 or an unset field, give false.
         */
        public boolean isDefaultCard() {
            if (isDefaultCard == DEFAULT_CARD) {
                return true;
            } else if (isDefaultCard == NOT_DEFAULT_CARD) {
                return false;
            } else {
                return false;
            }
        }
    }
}
