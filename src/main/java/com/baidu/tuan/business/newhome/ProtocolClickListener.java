package com.baidu.tuan.business.newhome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nuomi.merchant.R;

/**
 * Opens the protocol page bundled in assets through the dealdetail route.
 */
class ProtocolClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ProtocolClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page title is appended from string resources.
        String uri = "bnm://dealdetail?asset_url=file:///android_asset/mtj_protocol.html&shareTitle=" + fragment
                .getString(R.string.mtj_protocol_title);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        fragment.startActivity(intent);
    }
}
