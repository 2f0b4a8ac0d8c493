/*
 * A dialog that shows an ad image with a separate dismiss icon. onCreate loads the layout and
 * finds both views; before that they are null, so getAdImage returns null and both listener
 * setters silently do nothing. Callers must therefore set listeners after the dialog has been
 * created. This class attaches no listener to the dismiss icon itself.
 */
package com.baidu.merchant.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.merchant.widget.R;

/**
 *推广Dialog
 */
public class NuomiPromoteDialog extends NuomiBaseDialog {

  private ImageView adImage;
  private ImageView dismissButton;

  public NuomiPromoteDialog(Context context) {
    this(context, R.style.NuomiAlertDialog);
  }

  public NuomiPromoteDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * get AD image view
   */
  public ImageView getAdImage() {
    return adImage;
  }

  /**
   * setting AD clickListener
   */
  public void setAdClickListener(View.OnClickListener callback) {
    if (callback != null && adImage != null) {
      adImage.setOnClickListener(callback);
    }
  }

  /**
   * setting dismiss button clickListener
   */
  public void setDismissListener(View.OnClickListener callback) {
    if (callback != null && dismissButton != null) {
      dismissButton.setOnClickListener(callback);
    }
  }

  @Override
  public void dismiss() {
    // Calls super only while the dialog is showing, so repeated calls do nothing.
    if (super.isShowing()) {
      super.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nuomi_dialog_ad);
    adImage = (ImageView) findViewById(R.id.dialog_ad_img);
    dismissButton = (ImageView) findViewById(R.id.dialog_ad_btn_dismiss);
  }

}
