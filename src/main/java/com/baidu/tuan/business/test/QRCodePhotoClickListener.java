package com.baidu.tuan.business.test;

import android.content.Intent;
import android.view.View;

import com.nuomi.merchant.R;

/**
 * Title bar photo button: lets the user pick a picture to decode. The pick comes back to the
 * fragment's onActivityResult with request code 100.
 */
class QRCodePhotoClickListener implements View.OnClickListener {
    final QRCodeTestFragment fragment;

    QRCodePhotoClickListener(QRCodeTestFragment fragment) {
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
