/*
 * Limits the reply text to 40 characters. onTextChanged records the changed text. Afterwards, if
 * that text is longer than 40, a warning is toasted, the character before the cursor is deleted,
 * the field is reset and the cursor is restored.
 */
package com.baidu.tuan.business.newcomment;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class CommentLengthLimitWatcher implements TextWatcher {
    private CharSequence lastText;
    private int selectionEnd;
    private int selectionStart;
    final CommentCommonEditFragment fragment;

    CommentLengthLimitWatcher(CommentCommonEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.selectionStart = this.fragment.contentEditText.getSelectionStart();
        this.selectionEnd = this.fragment.contentEditText.getSelectionEnd();
        // over 40 characters: warn and remove the character just typed
        if (this.lastText.length() > 40) {
            ToastUtils.showCenterToastContextDuration(this.fragment.getActivity(), this.fragment.getString(R.string.comment_reply_comment_warn_tips), 0);
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            // The cursor is read before setText, because replacing the text moves the selection.
            int cursor = this.selectionEnd;
            this.fragment.contentEditText.setText(editable);
            this.fragment.contentEditText.setSelection(cursor);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.lastText = text;
    }
}
