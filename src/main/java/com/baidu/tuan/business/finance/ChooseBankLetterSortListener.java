/*
 * Reacts to touches on the letter index of the bank chooser. It shows the touched letter in an
 * overlay and, once the touch ends, posts a HideViewRunnable to run 100 ms later. It then moves
 * the bank list to the first group whose character equals that letter.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.BankListResponse.BankGroup;
import com.baidu.tuan.business.view.LetterSortView;

class ChooseBankLetterSortListener implements LetterSortView.OnTouchingLetterChangedListener {
    final ChooseBankFragment fragment;

    ChooseBankLetterSortListener(ChooseBankFragment chooseBankFragment) {
        this.fragment = chooseBankFragment;
    }

    @Override
    public void onTouchingLetterChanged(boolean touching, String letter) {
        int i = 0;
        this.fragment.selectLetterView.setText(letter);
        if (touching) {
            this.fragment.selectLetterView.setVisibility(View.VISIBLE);
        } else if (this.fragment.selectLetterView != null) {
            this.fragment.selectLetterView.postDelayed(new HideViewRunnable(this), 100);
        }
        // jump to the first group whose letter matches the touched one
        if (this.fragment.bankGroups != null) {
            for (int i2 = 0; i2 < this.fragment.bankGroups.size(); i2++) {
                BankGroup bankGroup = this.fragment.bankGroups.get(i2);
                if (bankGroup != null && CommonUtils.equalsText(bankGroup.character, letter)) {
                    i = i2;
                    break;
                }
            }
        }
        // If no group matches, or bankGroups is null, i stays 0 and the list moves to the first
        // group.
        this.fragment.bankList.setSelectedGroup(i);
    }
}
