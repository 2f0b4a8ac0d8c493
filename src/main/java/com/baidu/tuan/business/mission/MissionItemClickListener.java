package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.mission.model.MissionModel;

/**
 * Opens the page a mission row links to, as a home banner does; a row without a link opens nothing.
 */
class MissionItemClickListener implements View.OnClickListener {

    final MissionModel.MissionItem item;

    MissionItemClickListener(MissionCenterHomePageFragment.MissionAdapter adapter, MissionModel.MissionItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelper.resolveUrl(item.link))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
