/*
 * Models the reply of the deal-processing API: the inherited response fields plus res, a paged
 * DealInfoResponse whose data array holds one DealInfo per deal, each with its ids, order and
 * processing times, price, contact phone and page route.
 */
package com.baidu.tuan.business.deal.process;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 *   deal process api result model
 */
public class DealProcessResult extends BaseResponse2 {

    private static final long serialVersionUID = -4379072506609562345L;

    /**
     * Payload of the reply; holds the paging data inherited from PagedResponse and the deal array.
     */
    public DealInfoResponse res;

    public static class DealInfoResponse extends PagedResponse {
        private static final long serialVersionUID = -7767172225359612870L;

        public DealInfo[] data;
    }

    /**
     * Flat record with public fields and no accessors; it is Serializable, so it can travel in an
     * Intent or Bundle.
     */
    public static class DealInfo implements KeepAttr, Serializable {

        private static final long serialVersionUID = -9022306941828847944L;

        public long dealId;// 团单id
        public String dealMinTitle;// 短标题
        public long processId;// 处理id
        public long dealEndTime;// 下单结束时间
        public long expireTime;//处理过期时间
        public String url;// 活动html路由
        public String contractPhone;// 联系电话
        public long dealStartTime;//下单开始时间
        public int processType;//处理类型
        public double price;//团单价格
    }

}
