/*
 * Reply of a card request whose res holds a single int result.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class CardResponse extends BaseResponse2 {
    public static final int HIT_FLOW = 1;
    public CardResult res;

    public static class CardResult extends ErrorResponse{
        public int result;
    }

    /**
     * Compares only the argument with HIT_FLOW (1) and ignores res, so callers pass the value to
     * test: isHit(1) is true and isHit(0) is false.
     */
    public boolean isHit(int target){
        return target == HIT_FLOW;
    }
}
