/*
 * Removes one saved check code when its delete control is tapped and persists the shortened list.
 * When no codes remain, it disables the query button.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class CheckCodeHistoryRemoveListener implements View.OnClickListener {

    final FinanceCheckCodeFragment.CheckCodeAdapter adapter;
    final int position;

    CheckCodeHistoryRemoveListener(
            FinanceCheckCodeFragment.CheckCodeAdapter checkcodeadapter, int i) {
        super();
        adapter = checkcodeadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The bound position is checked against the current size because earlier removals may have
        // shrunk the list since the row was built.
        if (adapter.codes != null && adapter.codes.size() > position) {
            adapter.codes.remove(position);
            BUApplication.getPreference().setSavedCodes(adapter.codes);
            if (adapter.codes.size() == 0) {
                adapter.fragment.checkButton.setEnabled(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
