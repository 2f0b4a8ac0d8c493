/*
 * Shows a guide dialog for a function item and logs that it was shown. The dialog's title,
 * description and button text come from the item's window texts.
 */
package com.baidu.tuan.business.newhome.animation;

import android.content.Context;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.view.FunctionScrollView;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiSudokuDialog;

/**
 * 操作指南弹窗显示
 */
public class FunctionWindowLauncher {

    public static void showWindow(Context mContext, FunctionScrollView.FunctionItem tagData) {
        // The item needs at least three texts: index 0 is the title, 1 the description and 2 the
        // button label. With fewer texts, or no context, no dialog appears and nothing is logged.
        if (mContext == null || tagData.winTexts == null || tagData.winTexts.length < 3) {
            return;
        }
        final NuomiSudokuDialog dialog = DialogFactory.createSudokuDialog(mContext);
        dialog.show();
        dialog.setTitleText(tagData.winTexts[0])
                .setDescText(tagData.winTexts[1])
                .setPositiveText(tagData.winTexts[2])
                .setPositiveListener(new WinUrlClickListener(mContext, tagData, dialog))
                .setDismissListener(new DismissClickListener(dialog));

        // The log key ends with the item id, so each item's displays are counted separately.
        ActionLogManager.getInstance().logActionValue("page_home_new/user_guide_dialog/show/"
                + tagData.id, 1, 0.0);
    }

}
