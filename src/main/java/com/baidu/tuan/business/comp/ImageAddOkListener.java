/*
 * Confirm handler for the image-add page: it calls finishWithResult(true) on the fragment and then
 * closePage.
 */
package com.baidu.tuan.business.comp;

import android.view.View;

class ImageAddOkListener implements View.OnClickListener {

  final ImageAddFragment fragment;

  ImageAddOkListener(ImageAddFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.finishWithResult(true);
    fragment.closePage();
  }
}
