package com.baidu.tuan.business.QRCode;

import android.content.Intent;
import android.view.View;

import com.nuomi.merchant.R;

/**
 * Title bar photo button: lets the user pick a picture to scan. The pick comes back to the
 * fragment's onActivityResult with request code 100.
 */
class PhotoClickListener implements View.OnClickListener {

    final QRCodeFragment fragment;

    PhotoClickListener(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent,
                fragment.getString(R.string.qrcode_photo_choose_text)), 100);
    }
}
