/*
 * Click handler that closes the dialog it was created with; it serves as that dialog's dismiss
 * action.
 */
package com.baidu.tuan.business.newhome.animation;

import android.view.View;

import com.baidu.tuan.businesslib.widget.dialog.NuomiSudokuDialog;

final class DismissClickListener implements View.OnClickListener {

    final NuomiSudokuDialog dialog;

    DismissClickListener(NuomiSudokuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
