/*
 * Forwards a tap on the city list to selectPrimary, which selects that city and shows its branches
 * on the right.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.AdapterView;

class PrimaryItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBranchDialog dialog;

    PrimaryItemClickListener(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectPrimary(position);
    }

}
