/*
 * Handles a tap on one top menu entry. It prepares the entry's URL, hands it to the current tab's
 * web view client as if the page had navigated there, then closes the popup and logs the entry's
 * menu id.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;
import android.webkit.WebViewClient;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.svlight.model.SvLightMenus;

class MenuItemClickListener implements View.OnClickListener {
    final MenuClickListener parentListener;
    final SvLightConfigResponse.MenuItem2 menuItem;

    MenuItemClickListener(MenuClickListener parent, SvLightConfigResponse.MenuItem2 item) {
        this.parentListener = parent;
        this.menuItem = item;
    }

    @Override
    public void onClick(View v) {
        String url = menuItem.menuUrl;
        // Web URLs get the OAuth access token appended, and a missing oauth block passes null to
        // appendToken; other URLs, such as app schemes, are passed on unchanged.
        if (url.startsWith("http") || url.startsWith("https")) {
            SvLightConfigResponse.OAuthToken oauth = parentListener.tabListFragment.config.oauth;
            url = SvLightMenus.appendToken(url, oauth != null ? oauth.accessToken : null);
        }
        // The URL goes to the tab shown now; when that tab fragment is null nothing is routed,
        // logged or dismissed, and the popup stays open.
        SVWebViewFragment wv = parentListener.tabListFragment.getTabFragment(parentListener.tabListFragment.tabHost.getCurrentTab());
        if (wv != null) {
            final WebViewClient client = wv.getWebViewClient();
            if (client != null && wv.getWebView() != null) {
                // Calling shouldOverrideUrlLoading directly reuses the client's routing rules,
                // which are in-app schemes first, then web loading with tab bar updates, then
                // external apps.
                client.shouldOverrideUrlLoading(wv.getWebView(), url);
            }
            parentListener.tabListFragment.tabHelper.dismiss();
            ActionLogManager.getInstance().logActionValue("page_sv_frame/head_extra_" + menuItem.menuId, 1, 0.0);
        }
    }
}
