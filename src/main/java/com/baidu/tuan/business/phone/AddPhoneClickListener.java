/*
 * Handles a tap on the add row under a branch. It reads the branch and its group position from the
 * tapped view's tags, opens the edit screen through the list fragment, and records a stats event
 * and an action-log entry. The group position becomes the request code, which the list fragment's
 * onActivityResult uses to pick the branch whose bindings it reloads.
 */
package com.baidu.tuan.business.phone;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

// 添加手机

class AddPhoneClickListener implements View.OnClickListener{
    final PhoneListFragment.BranchAdapter fragment;

    AddPhoneClickListener(PhoneListFragment.BranchAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneListResult.MerchantPhones merchant = (PhoneListResult.MerchantPhones) v.getTag(R.id.phone_edit_merchant);
        Integer posInt = (Integer) v.getTag(R.id.phone_edit_branch_pos);
        // A view with no position tag falls back to request code 0, which onActivityResult then
        // treats as the first branch of the selected city.
        int requestCode = posInt != null ? posInt : 0;
        // Without a loaded mobile list there are no relations or total limit to hand to the edit
        // screen, so the tap does nothing at all, not even the stats events.
        if (merchant != null && fragment.listFragment.mobileList != null
                && fragment.listFragment.mobileList.res != null) {
            Intent authIntent = PhoneEditFragment.newIntent(
                    fragment.listFragment.mobileList.res.relations,
                    merchant,
                    fragment.listFragment.mobileList.res.totalLimit);
            fragment.listFragment.startActivityForResult(authIntent, requestCode);
            StatHelper2.onEvent(
                    BUApplication.getInstance2(),
                    fragment.listFragment.getString(R.string.phone_list_fragment_stat_all_id),
                    fragment.listFragment.getString(R.string.phone_list_fragment_item_add));
            ActionLogManager.getInstance().logActionValue(
                    "page_phone_binding/biz_add",
                    1, 0.0);
        }
    }
}
