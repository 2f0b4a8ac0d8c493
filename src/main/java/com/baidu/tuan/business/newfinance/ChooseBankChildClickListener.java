/*
 * Handles taps on a bank row inside the grouped bank list. The tapped bank is looked up in the
 * fragment's adapter by group and child position. When found, it is returned to the calling
 * activity as an OK result and the page closes.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.tuan.business.newfinance.settlement.BankListResponse.BankItem;

class ChooseBankChildClickListener implements ExpandableListView.OnChildClickListener {

    final ChooseBankFragment fragment;

    ChooseBankChildClickListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(android.widget.ExpandableListView v, View childView, int groupPosition, int childPosition, long id) {
        BankItem bank = this.fragment.bankListAdapter.getChildItem(groupPosition, childPosition);
        // A null item sets no result and leaves the page open.
        if (bank != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // This is the same "BUNDLE_CHOOSE_BANK" key the search-result listener uses, so the
            // caller reads both paths the same way.
            intent.putExtra("BUNDLE_CHOOSE_BANK", bank);
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.closePage();
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
