package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;

/**
 * The invite button of the visitor detail screen: invites the browsing visitor to a chat.
 */
class InviteClickListener implements View.OnClickListener {
    final VisitorDetailActivity activity;

    InviteClickListener(VisitorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative id means the invite was not sent (logged out or visitor unknown).
        if (BlinkControler.getInstance().sendInvite(activity.visitorId, "", "") < 0) {
            Toast.makeText(activity, "邀请失败", Toast.LENGTH_SHORT).show();
        } else {
            activity.inviteLayout.setEnabled(false);
        }
    }
}
