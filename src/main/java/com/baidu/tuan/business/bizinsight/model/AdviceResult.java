/*
 * Response model for business advice: res wraps a list in which each Advice carries a title, body
 * text, button text and a link.
 */
package com.baidu.tuan.business.bizinsight.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public class AdviceResult extends BaseResponse2 {
    public AdviceList res;

    public static class AdviceList extends ErrorResponse {
        public List<Advice> data;
    }

    // 单条经营建议
    public static class Advice implements KeepAttr, Serializable {
        public static final int ADVICE_ENABLE = 1; // 有该建议

        public String title;
        public String content;
        public String butText;
        /**
         * Compared with ADVICE_ENABLE (1); any other value means this advice is not available.
         */
        public int isAble; // 是否有该项建议
        public String unableText;
        public String url;
    }
}
