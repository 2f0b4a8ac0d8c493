/*
 * Reply whose res carries a single boolean flag, bn_im.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class HomeResponse extends BaseResponse2 {

    /**
     * Fixed serialVersionUID values keep serialized instances compatible across changes to these
     * classes.
     */
    private static final long serialVersionUID = 7459385095871874780L;
    public HomeResultData res;

    public static class HomeResultData extends ErrorResponse{
        private static final long serialVersionUID = 8801578091191846004L;
        public boolean bn_im;
    }
}
