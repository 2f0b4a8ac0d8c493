package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * Score summary of one deal (dealCommentsScore.action): the average and the share of each star.
 */
public class CommentScoreResponse extends BaseResponse2 {

    public ScoreData res;

    public static class ScoreData implements KeepAttr, Serializable {
        public float averageScore;
        public String fiveStar;
        public String fourStar;
        public String threeStar;
        public String twoStar;
        public String oneStar;
    }
}
