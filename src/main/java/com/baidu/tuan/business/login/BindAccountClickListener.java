/*
 * Handles the bind-account dialog button on the phone login page. When the fragment holds user
 * account data, it opens the bind-account page through a deep link, passing that data as an extra,
 * and logs a statistics event.
 */
package com.baidu.tuan.business.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

/**
 * 点击"绑定账号"按钮时的监听器.
 */
class BindAccountClickListener implements DialogInterface.OnClickListener {

    final PhoneLoginFragment owner;

    BindAccountClickListener(final PhoneLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null userAccounts makes the tap a no-op: no page opens and no event is logged.
        if (owner.userAccounts != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://bindaccount"));
            intent.putExtra("BIND_ACCOUNT_INFO", owner.userAccounts);
            owner.startActivity(intent);

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    owner.getString(R.string.phone_login_fragment_stat_all_id),
                    owner.getString(R.string.phone_login_fragment_goto_bind_account));
        }
    }

}
