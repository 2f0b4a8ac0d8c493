/*
 * Item click handler for the account list: the tapped AccountItem goes back to the caller as the
 * BUNDLE_SELECTED_ACCOUNT_INFO extra with RESULT_OK, and the page closes.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.newfinance.settlement.AccountListResponse.AccountItem;

class ChooseAccountItemListener implements AdapterView.OnItemClickListener {
	
	final FinanceChooseAccountInfoFragment fragment;
	
	ChooseAccountItemListener(FinanceChooseAccountInfoFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccountItem info = fragment.adapter.getItem(position);
        // When the adapter returns null for the position, the page stays open and no result is
        // set.
        if (info != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("BUNDLE_SELECTED_ACCOUNT_INFO", info);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.closePage();
        }
	}

}
