/*
 * Once the dialog has been laid out, stores a hidden offset of 0 and a shown offset equal to the
 * dialog's height, then calls slideDialogOut(false, 0).
 */
package com.baidu.tuan.business.view;

class VideoEntryLayoutRunnable
  implements Runnable
{
  final VideoEntryView view;

  VideoEntryLayoutRunnable(VideoEntryView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    this.view.hiddenTranslationY = 0.0F;
    this.view.shownTranslationY = this.view.dialogLayout.getHeight();
    this.view.slideDialogOut(false, 0L);
  }
}
