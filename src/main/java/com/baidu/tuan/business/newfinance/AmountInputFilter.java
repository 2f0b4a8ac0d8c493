/*
 * Limits how many decimal places can be typed into the withdraw amount field.
 */
package com.baidu.tuan.business.newfinance;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

class AmountInputFilter implements InputFilter{
    final FinanceWithdrawFragment fragment;

    AmountInputFilter(FinanceWithdrawFragment fragment){
        this.fragment = fragment;
    }

    // Trims the typed text once the existing value already has two or more decimal places.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence cs = null;
        if (!TextUtils.equals("", source.toString())) {
            String[] s = dest.toString().split("\\.");
            if (s.length > 1) {
                // i is the number of decimals already present minus one. "12.34" gives 1, so one
                // trailing character is cut and typing "5" becomes "", which rejects it. "12.3"
                // gives 0, so null keeps the insert. "12." splits into one part, so nothing is
                // cut.
                int i = 1 + (s[1]).length() - 2 ;
                if (i > 0)
                    cs = (source.subSequence(start, Math.max(start, end - i)));
            }
        }
        return cs;
    }
}
