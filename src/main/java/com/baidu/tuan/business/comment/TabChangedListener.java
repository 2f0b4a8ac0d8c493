/*
 * Reloads a comment tab's list when the user switches to it, through that tab's controller on the
 * shared CommentDetailFragment. A reload happens only while the fragment's switchingTab flag is
 * set and that tab's loaded flag is true. The flag is cleared before the request, so later
 * switches to the same tab don't reload again until something sets it back.
 */
package com.baidu.tuan.business.comment;

import android.widget.TabHost;

/**
 * Loads a tab's list when it is chosen and its data is stale. Showing the unread tab marks the
 * unread comments as read.
 */
class TabChangedListener implements TabHost.OnTabChangeListener {

    final CommentDetailFragment fragment;

    TabChangedListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While switchingTab is false every switch is ignored, including the read-marking of the
        // unread tab.
        if (!fragment.switchingTab) {
            return;
        }
        if ("all_comment".equals(tabId) && fragment.allLoaded) {
            fragment.allLoaded = false;
            // The refreshing indicator is turned on before requestData so the list shows it is
            // loading.
            fragment.allController.setRefreshing(true);
            fragment.allController.requestData();
        } else if ("bad_comment".equals(tabId) && fragment.badLoaded) {
            fragment.badLoaded = false;
            fragment.badController.setRefreshing(true);
            fragment.badController.requestData();
        } else if ("unread_comment".equals(tabId)) {
            // markRead is set on every switch to the unread tab, even when no reload follows.
            fragment.markRead = true;
            if (fragment.unreadLoaded) {
                fragment.unreadLoaded = false;
                fragment.unreadController.setRefreshing(true);
                fragment.unreadController.requestData();
            }
        }
    }
}
