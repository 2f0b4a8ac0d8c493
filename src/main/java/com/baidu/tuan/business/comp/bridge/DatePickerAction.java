/*
 * Opens a two-date picker from the request's start and end values, their min and max bounds and
 * two tips, all read as yyyy-MM-dd strings. DatePickerListener reports the choice. If
 * checkLifecycle fails, nothing is shown.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.view.DatePickerDoubleView;

import org.json.JSONObject;

public class DatePickerAction extends CallbackAction {

  @Override
  public void doAction(HybridContainer container, JSONObject data, BaseAction.AsyncCallback callback, Component component, String sessionId) {
    if (container.checkLifecycle()) {
      String start = data.optString("start");
      String end = data.optString("end");
      String startMin = data.optString("startMin");
      String startMax = data.optString("startMax");
      String endMin = data.optString("endMin");
      String endMax = data.optString("endMax");
      String startTip = data.optString("startTip");
      String endTip = data.optString("endTip");
      // Server time is read twice, once as the default start and once as the default end, so a
      // missing start or end defaults to the current server time.
      long serverTime = ServerTimeManager.getServerTime();
      long endServerTime = ServerTimeManager.getServerTime();
      // Each field is parsed only when it is non-empty; the parsed values go to setDateRange
      // unchanged, with no clamping done here.
      long startValue = !TextUtils.isEmpty(start) ? CommonUtils.parseDateMillis(start, "yyyy-MM-dd") : serverTime;
      long endValue = !TextUtils.isEmpty(end) ? CommonUtils.parseDateMillis(end, "yyyy-MM-dd") : endServerTime;
      // A missing minimum becomes 0 millis, so the picker has no lower limit from the request.
      long startLeft = !TextUtils.isEmpty(startMin) ? CommonUtils.parseDateMillis(startMin, "yyyy-MM-dd") : 0;
      // A missing maximum becomes the fixed constant 32525337600000 millis.
      long startRight = !TextUtils.isEmpty(startMax) ? CommonUtils.parseDateMillis(startMax, "yyyy-MM-dd") : 32525337600000l;
      long endLeft = !TextUtils.isEmpty(endMin) ? CommonUtils.parseDateMillis(endMin, "yyyy-MM-dd") : 0;
      long endRight = !TextUtils.isEmpty(endMax) ? CommonUtils.parseDateMillis(endMax, "yyyy-MM-dd") : 32525337600000l;
      DatePickerDoubleView view = new DatePickerDoubleView(container.getActivityContext());
      view.setDateRange(startValue, endValue, startLeft, startRight, endLeft, endRight, startTip, endTip);
      view.show(new DatePickerListener(this, callback));
    }
  }
}
