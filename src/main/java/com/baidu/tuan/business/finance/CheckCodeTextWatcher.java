/*
 * Watches the code input. Once the compacted text is 12 characters long, it is saved to the front
 * of the code list, persisted, and the field is cleared. At 20 codes the field is cleared and the
 * limit dialog shown. The query button is enabled whenever at least one code is saved.
 */
package com.baidu.tuan.business.finance;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

class CheckCodeTextWatcher implements TextWatcher {

    final FinanceCheckCodeFragment fragment;
    /**
     * Set while this watcher clears the field itself, so the callbacks that clearing triggers
     * return at once.
     */
    private boolean suppressWatch;

    CheckCodeTextWatcher(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
        suppressWatch = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (suppressWatch) {
            return;
        }
        String s = fragment.inputHelper.getCompactText();
        // Example: finishing a 12-character code with 5 saved makes the list 6 long; with 20
        // saved, the code is not added.
        if (!CommonUtils.isEmpty(s) && s.length() == 12 && fragment.codes.size() < 20) {
            fragment.codes.add(0, s);
            BUApplication.getPreference().setSavedCodes(fragment.codes);
            fragment.adapter.notifyDataSetChanged();
            fragment.codeInput.setText("");
        }
        if (fragment.codes != null && fragment.codes.size() == 20) {
            // The flag wraps setText because setText fires this watcher again.
            suppressWatch = true;
            fragment.codeInput.setText("");
            suppressWatch = false;
            fragment.showCheckDialog(fragment.getString(R.string.finance_check_limit_tip), 0);
        }
        if (fragment.codes != null && fragment.codes.size() > 0) {
            fragment.checkButton.setEnabled(true);
        } else {
            fragment.checkButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (suppressWatch)
            return;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (suppressWatch)
            return;
    }
}
