/*
 * Click handler for the minus button. It logs a coupon statistics event through StatHelper2, hides
 * the count field's cursor, and then asks the owning PlusAndMinusView to decrease the count.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class MinusClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    Context context = BUApplication.getInstance2();
    StatHelper2.onEvent(context, context.getString(R.string.coupon_fragment_all_id), context.getString(R.string.coupon_fragment_btn_minus_name));
    owner.countInput.setCursorVisible(false);
    owner.decrease();
  }
  final PlusAndMinusView owner;

  MinusClickListener(PlusAndMinusView owernself)
  {
    owner = owernself;
  }
}
