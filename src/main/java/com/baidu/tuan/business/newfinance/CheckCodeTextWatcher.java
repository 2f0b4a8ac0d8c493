/*
 * Watches the code input box on the check code page. Each time the compact text reaches 12
 * characters, it is pushed to the front of the saved code list, saved to preferences and cleared
 * from the box. At 20 codes the watcher clears the input and shows the limit dialog. It enables
 * the check button only while codes exist.
 */
package com.baidu.tuan.business.newfinance;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

class CheckCodeTextWatcher implements TextWatcher {
    final FinanceCheckCodeFragment fragment;

    // Set while the watcher clears the input itself
    private boolean textUpdating;

    CheckCodeTextWatcher(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
        textUpdating = false;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (!textUpdating) {
            String data = fragment.inputHelper.getCompactText();
            // A code is accepted only at exactly 12 characters and only while fewer than 20 are
            // stored, so the list stops growing at 20.
            if (!CommonUtils.isEmpty(data) && data.length() == 12 && fragment.codes.size() < 20) {
                fragment.codes.add(0, data);
                BUApplication.getPreference().setSavedCodes(fragment.codes);
                fragment.codeAdapter.notifyDataSetChanged();
                fragment.inputEdit.setText("");
            }
            if (fragment.codes != null && fragment.codes.size() == 20) {
                // The flag is raised around setText so that this watcher ignores the text change
                // it triggers itself.
                textUpdating = true;
                fragment.inputEdit.setText("");
                textUpdating = false;
                fragment.showCheckDialog(fragment.getString(R.string.finance_check_limit_tip), 0);
            }

            if (fragment.codes != null && fragment.codes.size() > 0) {
                fragment.checkButton.setEnabled(true);
            } else {
                fragment.checkButton.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (textUpdating) {
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textUpdating) {
            return;
        }
    }
}
