package com.baidu.tuan.business.comp;

import android.view.View;

class ImageCutCancelListener implements View.OnClickListener {

  final ImageCutFragment fragment;

  ImageCutCancelListener(ImageCutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Closes without setting any result, unlike the dialog cancel, which reports failure.
    fragment.closePage();
  }
}
