/*
 * Dialog button listener whose onClick body is empty, so the click triggers no action here; it
 * keeps a reference to its PhoneSmsCodeView.
 */
package com.baidu.tuan.business.view;

import android.content.DialogInterface;

class DialogNoOpListener
  implements android.content.DialogInterface.OnClickListener
{

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
  }
  final PhoneSmsCodeView owner;

  DialogNoOpListener(PhoneSmsCodeView owernself)
  {
    owner = owernself;

  }
}
