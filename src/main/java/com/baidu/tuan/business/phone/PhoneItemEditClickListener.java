/*
 * Click handler for a binding row's edit control. It reads the branch, binding and branch position
 * tagged on the clicked view. When the loaded phone list is available, it starts the edit screen
 * for a result, passing the role relations and the total limit, then records a click stat and an
 * action log entry.
 */
package com.baidu.tuan.business.phone;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PhoneItemEditClickListener implements View.OnClickListener {

    final PhoneListFragment.BranchAdapter adapter;

    PhoneItemEditClickListener(PhoneListFragment.BranchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PhoneListResult.MerchantPhones branch = (PhoneListResult.MerchantPhones) view.getTag(R.id.phone_edit_merchant);
        PhoneListResult.PhoneBinding binding = (PhoneListResult.PhoneBinding) view.getTag(R.id.phone_edit_bindingbean);
        Integer branchPos = (Integer) view.getTag(R.id.phone_edit_branch_pos);

        // A missing position tag falls back to 0. The value becomes the request code passed to
        // startActivityForResult.
        int pos = (branchPos == null ? 0 : branchPos);
        // A null branch or binding tag, or a list not yet loaded, makes the click do nothing, and
        // no stats are sent.
        if (branch != null && binding != null && this.adapter.listFragment.mobileList != null && this.adapter
                .listFragment.mobileList.res != null) {
            Intent intent = PhoneEditFragment.createIntent(this.adapter.listFragment.mobileList.res.relations, branch, binding,
                    this.adapter.listFragment.mobileList.res.totalLimit);
            this.adapter.listFragment.startActivityForResult(intent, pos);
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    this.adapter.listFragment.getString(R.string.phone_list_fragment_stat_all_id),
                    this.adapter.listFragment.getString(R.string.phone_list_fragment_item_edit));
            ActionLogManager.getInstance().logActionValue("page_phone_binding/biz_click", 1, 0.0);

        }
    }

}
