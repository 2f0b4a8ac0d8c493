/*
 * Forwards each tab click to the activity's selectTab with the clicked view, which must carry an
 * Integer tag.
 */
package com.baidu.tuan.business.test;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TestTabActivity activity;

    TabClickListener(TestTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(v);
    }
}
