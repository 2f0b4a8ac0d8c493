/*
 * Click handler that closes the image-add page through closePage without calling finishWithResult.
 */
package com.baidu.tuan.business.comp;

import android.view.View;

class ImageAddCancelListener implements View.OnClickListener {

  final ImageAddFragment fragment;

  ImageAddCancelListener(ImageAddFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.closePage();
  }
}
