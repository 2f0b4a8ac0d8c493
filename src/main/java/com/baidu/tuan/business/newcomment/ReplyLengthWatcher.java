/*
 * Caps the reply editor at 500 characters. onTextChanged keeps the latest text, and
 * afterTextChanged, which follows it, warns with a toast and removes a character when that text is
 * too long.
 */
package com.baidu.tuan.business.newcomment;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class ReplyLengthWatcher
        implements TextWatcher {
    final CommentDetailFragment fragment;
    /**
     * Written by onTextChanged and read by afterTextChanged; Android calls these two in that order
     * for each edit.
     */
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    ReplyLengthWatcher(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart =
                fragment.replyEdit.getSelectionStart();
        selectionEnd =
                fragment.replyEdit.getSelectionEnd();
        // Replies are limited to 500 characters; drop the character just typed
        if (text.length() > 500) {
            ToastUtils.showCenterToastContextDuration(fragment.getActivity(), fragment.getString(R.string.comment_reply_edit_warn_tips), 0);
            // With the cursor at 501 after typing, this deletes the range from 500 to 501, which
            // is the character just before the cursor.
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            // setText runs the watchers again, so the length check repeats on the shortened text.
            fragment.replyEdit.setText(editable);
            fragment.replyEdit.setSelection(tempSelection);

        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = s;
    }
}
