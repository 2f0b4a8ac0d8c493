/*
 * Handles taps on the flat search-result list of banks. The bank at the tapped position in the
 * fragment's search adapter is sent back to the calling activity as an OK result, then the page
 * closes.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newfinance.settlement.BankListResponse.BankItem;

class ChooseBankItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBankFragment fragment;

    ChooseBankItemClickListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankItem item = this.fragment.searchAdapter.getItem(position);
        // A null item sets no result and keeps the page open; the extra key matches the one used
        // for taps in the grouped list.
        if (item != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("BUNDLE_CHOOSE_BANK", item);
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.closePage();
        }
    }
}
