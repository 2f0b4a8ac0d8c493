/*
 * Closes the code detail page after setting RESULT_OK as the result for the activity that started
 * it.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.view.View;

class CodeDetailCloseListener implements View.OnClickListener {

    final FinanceCodeDetailFragment fragment;

    CodeDetailCloseListener(FinanceCodeDetailFragment financecodedetailfragment) {
        super();
        fragment = financecodedetailfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.closePage();
    }

}
