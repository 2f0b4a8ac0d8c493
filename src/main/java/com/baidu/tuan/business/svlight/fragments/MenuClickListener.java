/*
 * Click handler for the top menu button. Each click builds a fresh popup on the owning fragment,
 * fills it with the top menu items derived from the fragment's config, and then shows it at the
 * anchor image or dismisses it. Each item gets its own MenuItemClickListener, which reaches the
 * fragment and the popup back through this listener.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;
import android.widget.ImageView;

import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.svlight.model.SvLightMenus;
import com.baidu.tuan.business.view.MenuPopupWindow;

class MenuClickListener implements View.OnClickListener {
    final SVTabListFragment tabListFragment;
    final ImageView anchorView;

    MenuClickListener(SVTabListFragment parent, ImageView anchor) {
        this.tabListFragment = parent;
        this.anchorView = anchor;
    }

    @Override
    public void onClick(View v) {
        /** 菜单点击 */
        tabListFragment.tabHelper = new MenuPopupWindow(tabListFragment.getActivity(), null);
        for (SvLightConfigResponse.MenuItem2 menuItem : SvLightMenus.getTopMenus(tabListFragment.config)) {
            tabListFragment.tabHelper.addMenuItem(menuItem, new MenuItemClickListener(MenuClickListener.this, menuItem));
        }
        // Shows the popup at the anchor when it is not yet visible; a popup that is already
        // visible is dismissed instead.
        if (tabListFragment.tabHelper != null && !tabListFragment.tabHelper.isShowing()) {
            tabListFragment.tabHelper.showAtAnchor(tabListFragment.getActivity(), anchorView);
        } else if (tabListFragment.tabHelper != null && tabListFragment.tabHelper.isShowing()) {
            tabListFragment.tabHelper.dismiss();
        }
    }

}
