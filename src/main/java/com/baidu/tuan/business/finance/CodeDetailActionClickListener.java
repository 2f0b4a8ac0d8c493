/*
 * Click handler for an action view in a code detail row; it shows the fragment's error dialog with
 * the text bound when the row was built.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class CodeDetailActionClickListener implements View.OnClickListener {
    final FinanceCodeDetailFragment.DetailAdapter adapter;
    final String text;

    CodeDetailActionClickListener(
            FinanceCodeDetailFragment.DetailAdapter detailadapter, String s) {
        super();
        adapter = detailadapter;
        text = s;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.showErrorDialog(text);
    }

}
