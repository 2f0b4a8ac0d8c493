package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse.BankCharacterGroup;
import com.baidu.tuan.business.view.LetterSortView;

class ChooseBankLetterSortListener implements LetterSortView.OnTouchingLetterChangedListener {

    final ChooseBankFragment fragment;

    ChooseBankLetterSortListener(ChooseBankFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the touched letter and scrolls the list to the group of that letter.
     *
     * @param begin
     * @param letter
     */
    @Override
    public void onTouchingLetterChanged(boolean begin, String letter) {
        // The hint text changes on every touch, but the hint is made visible only when a touch
        // begins.
        this.fragment.selectLetterView.setText(letter);
        if (begin) {
            this.fragment.selectLetterView.setVisibility(View.VISIBLE);
        }
        else {
            // The hint is hidden 100 ms after the touch ends, so the last letter stays readable
            // briefly.
            if (this.fragment.selectLetterView != null) {
                //Delay off prompt letters
                this.fragment.selectLetterView.postDelayed(new ChooseBankHideLetterTask(this), 100);
            }
        }
        //Rolling list corresponding primary position
        int position = 0;
        // With no matching group, or no groupList, position stays 0 and the list scrolls to the
        // first group.
        if (this.fragment.bankGroups != null) {
            for (int i = 0; i < this.fragment.bankGroups.size(); i++) {
                //Ergodic primary list
                BankCharacterGroup group = this.fragment.bankGroups.get(i);
                if ((group != null)) {
                    // Null groups are skipped, and the first matching group wins.
                    if (CommonUtils.equalsText(group.character, letter)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        this.fragment.bankListView.setSelectedGroup(position); //Roll List  to the selected grouping
    }
}
