/*
 * Holds a single string under res, the expected time that money arrives; no parsing is done here.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * Description: 预计到账信息查询接口
 */
public class PrePayTimeResponse extends BaseResponse2 {

    public PrePayTimeData res;

    public static class PrePayTimeData extends ErrorResponse {
        /**
         * 预计到账时间
         */
        public String prePayTime;
    }

}
