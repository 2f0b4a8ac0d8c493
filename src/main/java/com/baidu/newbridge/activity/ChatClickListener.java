package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.VisitorLogic;

/**
 * The chat button of the visitor detail screen: opens the chat with the visitor; a browsing
 * visitor (not queued or talking yet) is taken into a conversation first.
 */
class ChatClickListener implements View.OnClickListener {
    final VisitorDetailActivity activity;

    ChatClickListener(VisitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Visitor visitor = VisitorLogic.getInstance().getVisitor(activity.visitorId);
        if (activity.status != 2 && activity.status != 4) {
            ConversationLogic.getInstance().startVisitorTalking(visitor, false);
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("siteId", activity.siteId);
        intent.putExtra("fromId", activity.visitorId);
        intent.putExtra("region", activity.address);
        if (visitor != null) {
            intent.putExtra("keywords", visitor.getKeyWords());
            intent.putExtra("refer", visitor.getFromUrl());
            intent.putExtra("sessionId", visitor.getSessionId());
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
