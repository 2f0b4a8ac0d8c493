/*
 * Holds firm-and-deal rows. res extends PagedResponse and carries an array of FirmDealItem, each
 * naming a firm and a deal by name and id. Each row also keeps an amount as a String.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class FirmDealResponse extends BaseResponse2 {
    public FirmDealData res;

    public static class FirmDealData extends PagedResponse {
        public FirmDealItem[] data;
    }
    
    public static class FirmDealItem implements KeepAttr, Serializable {
        public String firmName;
        public long firmId;
        public String dealName;
        public long dealId;
        public String canApplyMoney;
    }
}
