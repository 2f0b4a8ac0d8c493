package com.baidu.tuan.business.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.message.model.MessageTypesResponse;

class MessageTypeClickListener implements View.OnClickListener {
    final MessageTypeAdapter adapter;
    final MessageTypesResponse.MessageType message;
    final int position;

    MessageTypeClickListener(MessageTypeAdapter adapter, MessageTypesResponse.MessageType message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActionLogManager.getInstance().logActionValue("page_message_type/" + message.typeId, 1, 0.0);
        // Saved so that MyMessageFragment can later check this row's unread count when the detail
        // page reports back.
        adapter.fragment.clickedPosition = position;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://mymessagedetail" +
                "?typeName=" + message.typeName + "&typeId=" + message.typeId));
        adapter.fragment.startActivity(intent);
    }
}
