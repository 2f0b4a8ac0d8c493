/*
 * Bottom tab click handler. Choosing a different tab first reloads that tab's URL with history
 * clearing, then selects it, refreshes the icons and logs the tab's menu id.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class TabClickListener implements View.OnClickListener {
    final SVTabListFragment tabListFragment;
    final int index;

    TabClickListener(SVTabListFragment parent, int position) {
        this.tabListFragment = parent;
        this.index = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already current does nothing, not even a log entry.
        if (index != tabListFragment.tabHost.getCurrentTab()) {
            /** 在切换tab之前重新加载当前url */
            SVWebViewFragment wv = tabListFragment.getTabFragment(index);
            if(wv != null){
                wv.loadCurrentUrl();
            }
            tabListFragment.tabHost.setCurrentTab(index);
            tabListFragment.updateTabIcons();
            // The log key uses the menu id at the new current index of config.bottom, so tab
            // positions must follow the order of that list.
            ActionLogManager.getInstance()
                    .logActionValue("page_sv_frame/bottom_" + tabListFragment.config.bottom.get(tabListFragment.tabHost.getCurrentTab()).menuId, 1, 0.0);
        }
    }
}
