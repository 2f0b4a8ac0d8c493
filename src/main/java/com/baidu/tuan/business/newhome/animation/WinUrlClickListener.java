/*
 * Handles the guide dialog's button. It opens the item's window URI with a view intent, closes the
 * dialog and logs the click under the item id.
 */
package com.baidu.tuan.business.newhome.animation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.FunctionScrollView;
import com.baidu.tuan.businesslib.widget.dialog.NuomiSudokuDialog;

final class WinUrlClickListener implements View.OnClickListener {

    final Context context;
    final FunctionScrollView.FunctionItem item;

    final NuomiSudokuDialog dialog;

    WinUrlClickListener(Context context, FunctionScrollView.FunctionItem item, NuomiSudokuDialog dialog) {
        this.context = context;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If starting the activity throws, for example when nothing can handle the URI, the
        // dismiss and log steps are skipped and the dialog stays open.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, item.winUrl));
            dialog.dismiss();
            ActionLogManager.getInstance().logActionValue("page_home_new/user_guide_dialog/click/"
                    + item.id, 1, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
