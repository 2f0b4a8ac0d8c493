/*
 * Dialog button handler for the image-add page: it calls finishWithResult(false) and only then
 * closePage, so the false result is set before the page closes.
 */
package com.baidu.tuan.business.comp;

import android.content.DialogInterface;

class ImageAddDialogCancelListener implements DialogInterface.OnClickListener {

  final ImageAddFragment fragment;

  ImageAddDialogCancelListener(ImageAddFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.finishWithResult(false);
    fragment.closePage();
  }
}
