/*
 * Fills the score header from the dealCommentsScore response; if res is null, the views keep what
 * they show.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Shows the deal's average score and the share of each star.
 */
class ScoreListener extends BaseResponseCallback<CommentScoreResponse> {

    final CommentDetailFragment fragment;

    ScoreListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CommentScoreResponse result) {
        if (result.res == null) {
            return;
        }
        // The average appears as the float's string form, so 4.5 shows "4.5" and 4 shows "4.0";
        // the same value sets the star rating.
        fragment.averageScoreView.setText(String.valueOf(result.res.averageScore));
        fragment.averageStarView.setRating(result.res.averageScore);
        // Each star share is passed to its view as the server's string, without parsing.
        fragment.fiveStarView.setPercentage(result.res.fiveStar);
        fragment.fourStarView.setPercentage(result.res.fourStar);
        fragment.threeStarView.setPercentage(result.res.threeStar);
        fragment.twoStarView.setPercentage(result.res.twoStar);
        fragment.oneStarView.setPercentage(result.res.oneStar);
    }
}
