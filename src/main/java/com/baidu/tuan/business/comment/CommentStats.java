package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * Comment counts of one deal: all, negative and unread.
 */
public class CommentStats extends BaseResponse2 {

    public Counts res;

    public static class Counts implements KeepAttr, Serializable {
        public long totalCounts;
        public long negativeCounts;
        public long unReadCounts;
    }
}
