/*
 * Click handler for the delete button on one row of the code list. It removes the code at its
 * position, saves the shortened list to preferences and refreshes the list.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class CheckCodeRemoveListener implements View.OnClickListener {

    final FinanceCheckCodeFragment.CodeListAdapter holder;
    final int position;

    CheckCodeRemoveListener(FinanceCheckCodeFragment.CodeListAdapter holder, int p) {
        this.holder = holder;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        // The size check skips a stale position, for example position 3 when only 3 items remain.
        if (holder.items != null && holder.items.size() > position) {
            holder.items.remove(position);
            BUApplication.getPreference().setSavedCodes(holder.items);
            if (holder.items.size() == 0) {

                holder.fragment.checkButton.setEnabled(false);
            }
            holder.notifyDataSetChanged();
        }
    }
}
