/*
 * Keeps the owning PlusAndMinusView's currentCount in step with what is typed into countInput.
 * Before each edit it records the old numeric value. After the edit it accepts the new number, or,
 * if the number exceeds maxCount, shows a toast and writes the old value back. The ignoreChanges
 * flag marks that write-back as the watcher's own, so it is not handled as user input.
 */
package com.baidu.tuan.business.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class QuantityTextWatcher
  implements TextWatcher
{

  @Override
  public void afterTextChanged(Editable editable)
  {
    // ignore changes made by this watcher itself
    if (!ignoreChanges)
    {
   if (TextUtils.isEmpty(editable.toString()))
      {
        // An empty field counts as 0.
        owner.currentCount = 0;
        owner.updateButtonStates();
      } else
      {
        if (Integer.parseInt(editable.toString()) > owner.maxCount)
        {
          // A maxCount of 100 or more gets the coupon_out_of_handred toast, and smaller limits get
          // coupon_out_of_boundary. Example: with max 50 and 80 typed, the field goes back to the
          // count saved in beforeTextChanged.
          if (owner.maxCount >= 100)
            ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.coupon_out_of_handred);
          else
            ToastUtils.showCenterToastContextRes(owner.getContext(), R.string.coupon_out_of_boundary);
          // setText calls this watcher again synchronously, so the flag must wrap it; otherwise
          // the restored text would be handled a second time.
          ignoreChanges = true;
          owner.countInput.setText(String.valueOf(owner.currentCount));
          owner.countInput.setSelection(String.valueOf(owner.currentCount).length());
          ignoreChanges = false;
        } else
        {
          owner.currentCount = Integer.parseInt(editable.toString());
          owner.countInput.setSelection(editable.toString().length());
        }
        // Re-reading the field covers both branches; after a reset it reads the restored old
        // value.
        owner.currentCount = Integer.parseInt(owner.countInput.getText().toString());
        owner.updateButtonStates();
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
  {
    if (ignoreChanges)
    {
      
    } else
    {
      if (!TextUtils.isEmpty(charsequence.toString()))
        owner.currentCount = Integer.parseInt(charsequence.toString());
      else
        owner.currentCount = 0;
    }
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int start, int before, int count)
  {
    if (ignoreChanges)
    {
      
    }
  }
  final PlusAndMinusView owner;
  private boolean ignoreChanges;

  QuantityTextWatcher(PlusAndMinusView owernself)
  {
    owner = owernself;

    ignoreChanges = false;
  }
}
