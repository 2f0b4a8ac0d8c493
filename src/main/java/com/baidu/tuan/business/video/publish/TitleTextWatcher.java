/*
 * Keeps the video title to at most 40 characters as the user types, and keeps the length hint and
 * publish button in step with it. beforeTextChanged saves the old text. onTextChanged rejects
 * private-use characters or trims overlong edits back to 40, then updates the checker label and
 * the right button. afterTextChanged shows a too-long toast.
 */
package com.baidu.tuan.business.video.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesscore.util.LogUtil2;
import com.nuomi.merchant.R;

class TitleTextWatcher implements TextWatcher {
    /**
     * Holds the text as it was before the current edit. onTextChanged uses it to restore or trim.
     */
    String lastText;
    final VideoPublishFragment fragment;

    TitleTextWatcher(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil2.log("TextWatcher", "afterTextChanged s: " + s);
        if (s.length() > 40) {
            if (fragment.titleEditor.getText().length() == 40) {
                ToastUtils.showCenterToastText(fragment.getString(R.string.video_publish_title_editor_checker_long));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil2.log("TextWatcher", "beforeTextChanged s: " + s + " length: " + s.length());
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil2.log("TextWatcher", "onTextChanged s: " + s + " length: " + s.length());
        String newText = s.toString();
        int length = newText.length();
        int lastLength = lastText.length();
        // The room the edit may fill is 40 minus the old length plus the replaced characters. For
        // example, an old length of 35 with 2 characters replaced gives 7.
        int left = 40 - lastLength + before;
        // Only inserting edits are checked, and only while the old text was under 40. A rejected
        // edit restores the old text and puts the cursor back at the edit start.
        if (count > 0 && CommonUtils.containsPrivateUseChar(newText) && lastLength < 40) {
            fragment.titleEditor.setText(lastText);
            fragment.titleEditor.setSelection(start);
            ToastUtils.showCenterToastText(fragment.getString(R.string.video_publish_title_editor_invalid));
            length = fragment.titleEditor.getText().length();
        } else if (length > 40) {
            // The old text was already full, so the whole edit is undone.
            if (lastLength == 40) {
                fragment.titleEditor.setText(lastText);
                fragment.titleEditor.setSelection(start);
            } else if (start == 40) {
                fragment.titleEditor.setTextKeepState(newText.substring(0, 40));
            } else if (start < 40) {
                // keep only as much of the insertion as still fits, plus the text after it
                String ss = newText.substring(0, start + left);
                if (start + left < 40) {
                    // The suffix start is the new length minus the part of the old text after the
                    // replaced range. For example, old length 38 with 5 characters inserted at 10
                    // gives length 43 and left 2, so ss is the first 12 characters plus the text
                    // from 15, which is 40 in total.
                    ss += newText.substring(length + start + before - lastLength);
                }
                fragment.titleEditor.setText(ss);
                fragment.titleEditor.setSelection(start + left);
            }
            length = fragment.titleEditor.getText().length();
        }
        // The checker hides when the text is empty or 8 to 40 characters long. Publishing is
        // enabled from 8 characters up.
        boolean hide = length == 0 || (length >= 8 && length <= 40);
        fragment.titleEditorChecker.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);

        if (fragment.rightButton != null) {
            boolean enable = length >= 8;
            fragment.rightButton.setEnabled(enable);
            fragment.rightButton.setTextColor(enable ? VideoPublishFragment.btnEnableColor : VideoPublishFragment.btnDisableColor);
        }

        if (length < 8) {
            fragment.titleEditorChecker.setText(fragment.getString(R.string.video_publish_title_editor_checker_short));
            fragment.titleEditorChecker.setTextColor(VideoPublishFragment.titleCheckerShortColor);
        }
    }
}
