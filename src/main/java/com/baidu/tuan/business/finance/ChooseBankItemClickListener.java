/*
 * Returns the tapped bank to the calling activity. The row's BankItem goes into a result intent
 * under BUNDLE_CHOOSE_BANK with RESULT_OK, and then the page closes.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.finance.model.BankListResponse;

/**
 * 列表内容点击监听
 */
class ChooseBankItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseBankFragment fragment;

    ChooseBankItemClickListener(ChooseBankFragment chooseBankFragment) {
        this.fragment = chooseBankFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position refers to a row of searchAdapter.
        BankListResponse.BankItem bankItem = this.fragment.searchAdapter.getItem(position);
        // A null item is ignored, so the page stays open and no result is set.
        if (bankItem != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("BUNDLE_CHOOSE_BANK", bankItem);
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.closePage();
        }
    }
}
