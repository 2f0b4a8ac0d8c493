/*
 * Turns the two-date picker's outcome into a success response. A cancel sends click cancel with
 * empty start and end. A selection sends click confirm with the two strings the view supplies.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.view.DatePickerDoubleView;

import org.json.JSONObject;

class DatePickerListener implements DatePickerDoubleView.OnDateSelectListener {

  final DatePickerAction picker;

  final BaseAction.AsyncCallback callback;

  DatePickerListener(DatePickerAction picker, BaseAction.AsyncCallback callback) {
    this.picker = picker;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    JSONObject object = new JSONObject();
    try {
      object.put("click", "cancel");
      object.put("start", "");
      object.put("end", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A cancel is still sent as a success; the page must read the click field to tell it apart
    // from a pick.
    picker.sendSuccess(callback, object);
  }

  @Override
  public void onDateSelected(String start, String end) {
    JSONObject object = new JSONObject();
    try {
      object.put("click", "confirm");
      object.put("start", start);
      object.put("end", end);
    } catch (Exception e) {
      e.printStackTrace();
    }
    picker.sendSuccess(callback, object);
  }
}
