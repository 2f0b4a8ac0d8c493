package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.mine.model.AutoVerifyResponse.AutoVerifyItem;

/**
 * Opens the switch page of one verification type; the list reloads when it comes back with
 * RESULT_OK.
 */
class ItemClickListener implements View.OnClickListener {
    final AutoVerifySwitchFragment fragment;
    final AutoVerifyItem item;

    ItemClickListener(AutoVerifySwitchFragment fragment, AutoVerifyItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("bnm://setautoswitch?status=" + item.status + "&type=" + item.type)), 0);
    }
}
