package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * One page of the merchant's task awards.
 */
public class AwardListResult extends BaseResponse2 {

    public AwardListData res;

    public static class AwardListData extends PagedResponse {
        public Award[] data;
    }

    public static class Award implements KeepAttr, Serializable {
        /** The task the award was earned by; its award detail is asked for by these two. */
        public long taskId;
        public int taskSource;
        public String taskTitle;
        public String awardNo;
        public String awardTime;
        public String awardAccount;
        public String awardInfo;
        /** 3 unpaid, 4 paid. */
        public String awardStatus;
    }
}
