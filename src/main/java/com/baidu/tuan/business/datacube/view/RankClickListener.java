package com.baidu.tuan.business.datacube.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.DataCubeFilterView;

class RankClickListener implements View.OnClickListener {

    /**
     * The listener and the view reference each other. The listener reads the view's
     * package-private context and dealTypeId at click time, so the URL always uses the latest
     * bound type.
     */
    final DataCubeRankView rankView;

    static final String TAG_ALL_BIZ_RANK = "tag_all_biz_rank";

    static final String TAG_ALL_DEAL_RANK = "tag_all_deal_rank";

    RankClickListener(DataCubeRankView rankView) {
        this.rankView = rankView;
    }

    @Override
    public void onClick(View v) {
        // context is assigned in init before the listener exists, so this only guards against it
        // being cleared later.
        if (rankView.context == null) {
            return;
        }

        // The tag is null until bindRankData has seen data for that section. TextUtils.equals then
        // returns false for both tags and the click is ignored.
        String tag = (String) v.getTag();
        if (TextUtils.equals(tag, TAG_ALL_BIZ_RANK)) {
            ActionLogManager.getInstance().logActionValue("page_data_rank/all_merchant/click", 1, 0.0);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The date filter is always the month range, whatever this screen shows. The deal type
            // is sent as a decimal number, for example BUNDLE_DEAL_TYPE=0 before any bind.
            intent.setData(Uri.parse("bnm://databizrank?BUNDLE_DEAL_TYPE=" + rankView.dealTypeId
                    + "&BUNDLE_FILTER_TIME_ID=" + DataCubeFilterView.DateRange.MONTH.getId()));
            rankView.context.startActivity(intent);
        }
        else if (TextUtils.equals(tag, TAG_ALL_DEAL_RANK)) {
            ActionLogManager.getInstance().logActionValue("page_data_rank/all_deal/click", 1, 0.0);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bnm://datadealrank?BUNDLE_DEAL_TYPE=" + rankView.dealTypeId
                    + "&BUNDLE_FILTER_TIME_ID=" + DataCubeFilterView.DateRange.MONTH.getId()));
            rankView.context.startActivity(intent);
        }
    }

}
