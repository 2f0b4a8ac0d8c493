/*
 * Dialog button handler that dismisses the fragment's stored dialog rather than the dialog
 * instance passed to onClick.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class CodeDetailDismissListener implements DialogInterface.OnClickListener {

    final FinanceCodeDetailFragment fragment;

    CodeDetailDismissListener(FinanceCodeDetailFragment financecodedetailfragment) {
        super();
        fragment = financecodedetailfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.dialog.dismiss();
    }

}
