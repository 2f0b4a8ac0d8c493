package com.baidu.tuan.business.comp;

import android.content.Intent;
import android.view.View;

import com.nuomi.merchant.R;

class ImageAddGalleryListener implements View.OnClickListener {
  final ImageAddMenuListener menu;

  ImageAddGalleryListener(ImageAddMenuListener menu) {
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    // The menu is closed before the chooser opens. The picked image comes back to the fragment
    // with request code 100.
    menu.fragment.pendingDialog.dismiss();
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    Intent selector = Intent.createChooser(intent, menu.fragment.getString(R.string.qrcode_photo_choose_text));
    menu.fragment.startActivityForResult(selector, 100);
  }
}
