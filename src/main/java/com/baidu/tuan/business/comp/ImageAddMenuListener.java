/*
 * Handles the add tap on the image-add page indicator by showing a menu dialog with gallery and
 * camera entries. The dialog is built once, stored in fragment.pendingDialog and shown again on
 * later taps. Each entry's listener gets this menu so that it can reach the fragment, dismiss that
 * same dialog and start its activity from the fragment.
 */
package com.baidu.tuan.business.comp;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.tuan.business.view.ImageAddPageIndicator;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.nuomi.merchant.R;

class ImageAddMenuListener implements ImageAddPageIndicator.OnAddClickListener {

  final ImageAddFragment fragment;

  ImageAddMenuListener(ImageAddFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAddClick() {
    // The dialog is built only on the first tap; later taps reuse it with the same listeners.
    if (fragment.pendingDialog == null) {
      fragment.pendingDialog = DialogFactory.createAlertDialog(fragment.getActivity());
      fragment.pendingDialog.setTitle("");
      // A tap outside the dialog dismisses it, and neither picker is started.
      fragment.pendingDialog.setCanceledOnTouchOutside(true);
      LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
      View view = inflater.inflate(R.layout.view_image_add_menu_list, null);
      view.findViewById(R.id.image).setOnClickListener(new ImageAddGalleryListener(this));
      view.findViewById(R.id.camera).setOnClickListener(new ImageAddCameraListener(this));
      fragment.pendingDialog.setCustomView(view);
    }
    fragment.pendingDialog.show();
  }
}
