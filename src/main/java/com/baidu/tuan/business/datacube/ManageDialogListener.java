/*
 * Reloads the management fragment's data on click, reaching the fragment through the load callback
 * that created this listener.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class ManageDialogListener implements View.OnClickListener {

    final ManageLoadCallback owner;

    ManageDialogListener(ManageLoadCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadData();
    }
}
