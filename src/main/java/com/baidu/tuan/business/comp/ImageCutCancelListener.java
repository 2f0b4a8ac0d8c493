package com.baidu.tuan.business.comp;

import android.text.TextUtils;
import android.view.View;

class ImageCutCancelListener implements View.OnClickListener {

  final ImageCutFragment fragment;

  ImageCutCancelListener(ImageCutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // A caller waiting on the broadcast learns of the cancel, as from the back key. Without one no
    // result is set, so the image page, which adds whatever key comes back, adds nothing.
    if (fragment.params != null && !TextUtils.isEmpty(fragment.params.broad)) {
      fragment.finishWithResult(false);
    }
    fragment.closePage();
  }
}
