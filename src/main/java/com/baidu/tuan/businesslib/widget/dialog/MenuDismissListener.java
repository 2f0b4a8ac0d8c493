/*
 * Click handler that dismisses the given menu dialog whenever its view is clicked, with no other
 * action.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.view.View;

class MenuDismissListener implements View.OnClickListener {
    final NuomiMenuDialog dialog;

    MenuDismissListener(final NuomiMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
