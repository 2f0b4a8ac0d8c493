/*
 * Carries a single flag under res.isNeedOpenCapital, read against HAS_OPEN_CAPITAL (0, no) and
 * NEED_SHOW_CAPITAL (1, yes). No helper method turns it into a boolean.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class OpenCapitalResponse extends BaseResponse2 {

    public OpenCapitalData res;

    public static class OpenCapitalData extends ErrorResponse {
        /** 否--0 */
        public static final int HAS_OPEN_CAPITAL = 0;
        /** 是--1 */
        public static final int NEED_SHOW_CAPITAL = 1;

        public int isNeedOpenCapital;
    }
}
