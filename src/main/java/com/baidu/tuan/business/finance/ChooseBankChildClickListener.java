/*
 * Returns the bank tapped in the grouped bank list to the calling activity. The bank is put in a
 * VIEW intent under BUNDLE_CHOOSE_BANK and set as the RESULT_OK result, and then the page closes.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.tuan.business.finance.model.BankListResponse;

class ChooseBankChildClickListener implements ExpandableListView.OnChildClickListener {

    final ChooseBankFragment fragment;

    ChooseBankChildClickListener(ChooseBankFragment choosebankfragment) {
        super();
        fragment = choosebankfragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id) {
        BankListResponse.BankItem bankitem = fragment.bankAdapter.getChildItem(groupPosition, childPosition);
        // A null item leaves the page open. The method returns false either way, so the list still
        // handles the click itself.
        if (bankitem != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("BUNDLE_CHOOSE_BANK", bankitem);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.closePage();
        }
        return false;
    }

}
