package com.baidu.tuan.business.newcomment.reply;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The footer's add entry: opens the common reply editor for a new reply (type 1). Request code 0
 * brings the result back to the hosting fragment, which reloads the list on RESULT_OK.
 */
class AddCommonReplyListener implements View.OnClickListener {
    final CommonReplyPopup popup;

    AddCommonReplyListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://commentreplyedit"));
        intent.putExtra("commonReplyEditType", 1);
        popup.fragment.startActivityForResult(intent, 0);
    }
}
