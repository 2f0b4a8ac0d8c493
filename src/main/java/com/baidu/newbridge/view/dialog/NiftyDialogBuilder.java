package com.baidu.newbridge.view.dialog;

import android.content.Context;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.CustomAlertDialog;

/**
 * Builds the confirmation dialog of a message-book screen; the style picks its title and text.
 */
public class NiftyDialogBuilder extends CustomAlertDialog.Builder {

    public enum DialogStyle {
        /** Leaving the feedback screen with unsent text. */
        MSG_ISSAVE,
        /** Deleting the shown message. */
        MSG_DETAIL_DELETED
    }

    public NiftyDialogBuilder(Context context, DialogStyle style) {
        super(context);
        if (style == DialogStyle.MSG_DETAIL_DELETED) {
            setTitle(R.string.dialgo_deleted_title);
            setMessage(R.string.dialog_confirm_delete_msg);
        } else {
            setTitle(R.string.dialog_destroy_title);
            setMessage(R.string.destroy_content);
        }
    }
}
