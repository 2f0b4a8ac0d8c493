/*
 * Toggles the history view between expanded and collapsed on each click and then updates its
 * layout; clicks do nothing while the view has no expand info.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class SpecialHisViewClickListener implements View.OnClickListener {
    final SpecialHisView hisView;

    SpecialHisViewClickListener(SpecialHisView hisView) {
        this.hisView = hisView;
    }

    @Override
    public void onClick(View v) {
        // 切换展开、收起状态。
        if (hisView.expandInfo != null) {
            hisView.expandInfo.expanded = !hisView.expandInfo.expanded;
            hisView.updateLayout();
        }
    }
}
