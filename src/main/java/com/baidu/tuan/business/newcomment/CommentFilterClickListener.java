/*
 * Handles taps on the comment filter tabs. The tapped view is marked selected in place of the
 * previous one, and its tag is read as a CommentType. Only when that type differs from the
 * fragment's currentType does the listener switch tabs. It records the new type and refreshes list
 * visibility. It then logs an action for the current filter and makes the matching helper reload.
 * Tapping the already-active tab changes only the selection highlight.
 */
package com.baidu.tuan.business.newcomment;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class CommentFilterClickListener implements View.OnClickListener {
    final CommentCustomerFragment fragment;

    CommentFilterClickListener(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // titleView is null before the first tap, so there is no earlier selection to clear.
        if (this.fragment.titleView != null) {
            this.fragment.titleView.setSelected(false);
        }
        this.fragment.titleView = v;
        this.fragment.titleView.setSelected(true);
        // Each tab view must carry a CommentType tag. Any other tag fails this cast, and a null
        // tag fails on type.id below.
        CommentCustomerFragment.CommentType type = (CommentCustomerFragment.CommentType) v.getTag();
        // Comparing ids means a repeat tap on the same tab sends no request and writes no log.
        if (this.fragment.currentType != type.id) {
            // currentType is assigned before updateListVisibility runs and before any request is
            // made.
            this.fragment.currentType = type.id;
            this.fragment.updateListVisibility();
            // The log key joins a page prefix chosen by filter.getType() with a tab suffix. A type
            // of -1 gives page_customer_evaluate, 0 gives page_project_evaluate and 1 gives
            // page_store_evaluate; any other type logs nothing but still reloads. For example,
            // filter type 0 on the bad tab logs "page_project_evaluate/bad_click" with value 1.
            if (type.id == CommentCustomerFragment.CommentType.ALL.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/all_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/all_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/all_click", 1, 0.0d);
                }
                // Refreshing is set before requestData so each tab switch reloads that tab's list.
                this.fragment.allHelper.setRefreshing(true);
                this.fragment.allHelper.requestData();
            } else if (type.id == CommentCustomerFragment.CommentType.NEW.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/new_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/new_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/new_click", 1, 0.0d);
                }
                // The new tab follows the same refresh-then-request order as the all tab, using
                // its own helper.
                this.fragment.newHelper.setRefreshing(true);
                this.fragment.newHelper.requestData();
            } else if (type.id == CommentCustomerFragment.CommentType.GOOD.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/good_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/good_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/good_click", 1, 0.0d);
                }
                this.fragment.goodHelper.setRefreshing(true);
                this.fragment.goodHelper.requestData();
            } else if (type.id == CommentCustomerFragment.CommentType.BAD.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/bad_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/bad_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/bad_click", 1, 0.0d);
                }
                this.fragment.badHelper.setRefreshing(true);
                this.fragment.badHelper.requestData();
            } else if (type.id == CommentCustomerFragment.CommentType.PIC.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/hasphoto_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/hasphoto_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/hasphoto_click", 1, 0.0d);
                }
                this.fragment.picHelper.setRefreshing(true);
                this.fragment.picHelper.requestData();
            } else if (type.id == CommentCustomerFragment.CommentType.UNREPLY.getId()) {
                if (this.fragment.filter.getType() == -1) {
                    ActionLogManager.getInstance().logActionValue("page_customer_evaluate/unreply_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 0) {
                    ActionLogManager.getInstance().logActionValue("page_project_evaluate/unreply_click", 1, 0.0d);
                } else if (this.fragment.filter.getType() == 1) {
                    ActionLogManager.getInstance().logActionValue("page_store_evaluate/unreply_click", 1, 0.0d);
                }
                this.fragment.unreplyHelper.setRefreshing(true);
                // Only the helper for the chosen tab is asked to load. The other tabs keep
                // whatever they last loaded.
                this.fragment.unreplyHelper.requestData();
            }
        }
    }
}
