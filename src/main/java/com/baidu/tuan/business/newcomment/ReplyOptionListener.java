/*
 * Acts on a choice made in the common-reply popup on the comment detail page. It either copies the
 * chosen reply text into the reply editor or opens the common-reply editor for that reply. The
 * popup's show and dismiss events need no handling.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.business.newcomment.model.CommonReplyListResponse;
import com.baidu.tuan.business.newcomment.reply.CommonReplyPopup;

class ReplyOptionListener
    implements CommonReplyPopup.ReplySelectListener {
    @Override
    public void onReplySelected(int option, CommonReplyListResponse.CommonReply reply) {
        // 0 fills the reply into the editor, 1 opens the common reply editor
        if(option == 0) {
            // Empty reply content leaves the editor unchanged.
            if(!TextUtils.isEmpty(reply.replyContent)) {
                fragment.replyEdit.setText(reply.replyContent);
                // Places the cursor after the inserted text.
                fragment.replyEdit.setSelection(reply.replyContent.length());
            }
        } else if(option == 1) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://commentreplyedit"));
            intent.putExtra("commonReplyBean", reply);
            intent.putExtra("commonReplyEditType", 0);
            // Request code 0 means the result returns to the fragment's onActivityResult with code
            // 0. Options other than 0 and 1 do nothing.
            fragment.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
    final CommentDetailFragment fragment;

    ReplyOptionListener(CommentDetailFragment fragment) {
        this.fragment = fragment;
    }
}
