/*
 * Click handler that makes the owning PlusAndMinusView's countInput show its cursor again, after
 * the plus and minus handlers hide it.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class CursorShowClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    owner.countInput.setCursorVisible(true);
  }
  final PlusAndMinusView owner;

  CursorShowClickListener(PlusAndMinusView owernself)
  {
    owner = owernself;
  }
}
