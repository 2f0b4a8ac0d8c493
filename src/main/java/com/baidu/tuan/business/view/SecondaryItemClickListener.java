/*
 * Treats a tap on a branch row as the final choice: confirmMerchant reports it with the current
 * city and closes the dialog.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBranchDialog dialog;

    SecondaryItemClickListener(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 门店
        dialog.confirmMerchant(position);
    }
}
