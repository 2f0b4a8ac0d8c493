/*
 * Camera entry of the image-add menu: it dismisses the menu dialog, creates a temporary JPEG path,
 * keeps that path on the fragment in cameraPath and starts a capture activity that writes to it.
 * The result comes back to the fragment under request code 200, which is kept apart from the
 * gallery's 100.
 */
package com.baidu.tuan.business.comp;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.common.util.FileUtils2;

import java.io.File;

class ImageAddCameraListener implements View.OnClickListener {
  final ImageAddMenuListener menu;

  ImageAddCameraListener(ImageAddMenuListener menu) {
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    menu.fragment.pendingDialog.dismiss();
    menu.fragment.cameraPath = FileUtils2.createTempFilePath("jpg");
    // If no temporary path could be made, no camera is started, although the menu has already been
    // dismissed.
    if (!TextUtils.isEmpty(menu.fragment.cameraPath)) {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
      // a file:// link handed to another app is refused from Android 7 on: the camera gets a content link
      Context context = menu.fragment.getActivity();
      // getUriForFile throws unless a FileProvider with the authority "<package>.fileprovider" is
      // declared and covers the temp file's directory.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
          context.getPackageName() + ".fileprovider", new File(menu.fragment.cameraPath)));
      menu.fragment.startActivityForResult(intent, 200);
    }
  }
}
