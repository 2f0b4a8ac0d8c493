/*
 * Models the account list reply. res wraps an array of entries, and each entry carries an array of
 * account strings.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class AccountListResponse extends BaseResponse2 {
    public AccountListData res;

    public static class AccountInfo implements KeepAttr, Serializable {
        public String accountList[];

        public AccountInfo() {

        }
    }

    public static class AccountListData extends ErrorResponse {
        /**
         * The branch account callback reads only data[0].accountList from this array.
         */
        public AccountInfo data[];

        public AccountListData() {

        }
    }

}
