/*
 * Toggles the reply popup from its anchor view. If the popup is showing, a click dismisses it.
 * Otherwise the click resets the popup to mode 0, hides the add-reply row and shows the popup at
 * the bottom of parentView. It then marks the anchor selected, forces a list refresh, notifies the
 * callback and logs the click.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.Gravity;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class AnchorClickListener implements View.OnClickListener {
    final CommonReplyPopup popup;

    AnchorClickListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            //重设状态为不可编辑
            popup.editMode = 0;
            popup.contentView.updateEditText(popup.editMode);
            popup.addReplyView.setVisibility(View.GONE);

            popup.showAtLocation(popup.parentView, Gravity.BOTTOM, 0, 0);
            popup.anchorView.setSelected(true);

            //在popup展示时候执行刷新列表操作
            popup.updateList(true);

            if (popup.callback != null) {
                popup.callback.onShow();
            }

            //常用回复点击
            ActionLogManager.getInstance().logActionValue("page_evaluate_detail/commonreply_btn_click", 1, 0.0);
        }
    }
}
