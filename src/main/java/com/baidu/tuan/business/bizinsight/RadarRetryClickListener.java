/*
 * Retry button for a failed radar load: it reaches the radar fragment through the stored callback
 * and issues the radar request again.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

class RadarRetryClickListener implements View.OnClickListener {
    final CompetitorRadarCallback callback;
    RadarRetryClickListener(CompetitorRadarCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.requestRadar();
    }
}
