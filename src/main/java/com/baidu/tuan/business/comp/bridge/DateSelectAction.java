/*
 * Opens a single-date dialog from initVal, min and max, parsed as yyyy-MM-dd, with a tip. It
 * clamps the initial date into the range first. DateSelectListener reports the result.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.view.H5DatePickerDialog;

import org.json.JSONObject;

public class DateSelectAction extends CallbackAction {

  @Override
  public void doAction(HybridContainer container, JSONObject data, BaseAction.AsyncCallback callback, Component component, String sessionId) {
    if (container.checkLifecycle()) {
      String initVal = data.optString("initVal");
      String min = data.optString("min");
      String max = data.optString("max");
      String tip = data.optString("tip");
      long serverTime = ServerTimeManager.getServerTime();
      // A missing or empty initVal starts the dialog at server time; a missing min is 0, and a
      // missing max is the fixed constant.
      long initMillis = serverTime;
      if (!TextUtils.isEmpty(initVal)) {
        initMillis = CommonUtils.parseDateMillis(initVal, "yyyy-MM-dd");
      }
      long minMillis = 0;
      if (!TextUtils.isEmpty(min)) {
        minMillis = CommonUtils.parseDateMillis(min, "yyyy-MM-dd");
      }
      long maxMillis = 32525337600000l;
      if (!TextUtils.isEmpty(max)) {
        maxMillis = CommonUtils.parseDateMillis(max, "yyyy-MM-dd");
      }
      // The max clamp runs before the min clamp, so min wins when the range is inverted: with min
      // 6000, max 5000 and init 7000, init becomes 5000 and then 6000.
      if (initMillis > maxMillis) {
        initMillis = maxMillis;
      }
      if (initMillis < minMillis) {
        initMillis = minMillis;
      }
      H5DatePickerDialog dialog = new H5DatePickerDialog(container.getActivityContext(), initMillis, minMillis, maxMillis, tip);
      dialog.show(new DateSelectListener(this, callback));
    }
  }
}
