/*
 * After layout, records the current translationY as the shown position and that value plus the
 * view height as the hidden one (e.g. 0 and 120), then hides the view at once.
 */
package com.baidu.tuan.business.view;

import com.nineoldandroids.view.ViewHelper;

class UpTipLayoutRunnable
  implements Runnable
{
  final UpTipView view;

  UpTipLayoutRunnable(UpTipView upTipView)
  {
    this.view = upTipView;
  }

  @Override
  public void run()
  {
    this.view.shownTranslationY = ViewHelper.getTranslationY(this.view);
    this.view.hiddenTranslationY = (this.view.shownTranslationY + this.view.getHeight());
    this.view.hideAfter(0L);
  }
}
