package com.baidu.tuan.business.deal.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * A deal plan to confirm (first plan or modified plan): its items and the protocols to agree to.
 */
public class DealPlanResponse extends BaseResponse2 {

    public PlanDetailData res;

    public static class PlanDetailData extends ErrorResponse {
        public ConfirmData[] confirmDataVOList;
        public ProtocolItem[] protocol;
    }

    /**
     * One row of the plan: a label and its value.
     */
    public static class ConfirmData implements KeepAttr, Serializable {
        public String key;
        public String value;
    }

    /**
     * A protocol: its name and the url of its text.
     */
    public static class ProtocolItem implements KeepAttr, Serializable {
        public String key;
        public String value;
    }
}
