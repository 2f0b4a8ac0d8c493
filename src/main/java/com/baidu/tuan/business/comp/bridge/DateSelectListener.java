/*
 * Turns the single-date dialog's outcome into a success response. A cancel sends click cancel with
 * an empty date, and a selection sends click confirm with the chosen date string.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.view.H5DatePickerDialog;

import org.json.JSONObject;

class DateSelectListener implements H5DatePickerDialog.DateSelectCallback {

  final DateSelectAction action;

  final BaseAction.AsyncCallback callback;

  DateSelectListener(DateSelectAction action, BaseAction.AsyncCallback callback) {
    this.action = action;
    this.callback = callback;
  }

  @Override
  public void onCancel() {
    JSONObject object = new JSONObject();
    try {
      object.put("click", "cancel");
      object.put("date", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    action.sendSuccess(callback, object);
  }

  @Override
  public void onDateSelected(String date) {
    JSONObject object = new JSONObject();
    try {
      object.put("click", "confirm");
      object.put("date", date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    action.sendSuccess(callback, object);
  }
}
