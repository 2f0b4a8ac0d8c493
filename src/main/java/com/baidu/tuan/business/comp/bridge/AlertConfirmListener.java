/*
 * Positive-button handler for the alert. It sends a JSON object with click set to confirm as a
 * success response through the owning action. If put throws, the error is only logged and the
 * object is still sent.
 */
package com.baidu.tuan.business.comp.bridge;

import android.content.DialogInterface;

import com.baidu.bainuo.component.provider.BaseAction;

import org.json.JSONObject;

class AlertConfirmListener implements DialogInterface.OnClickListener {

  final AlertAction action;

  final BaseAction.AsyncCallback callback;

  AlertConfirmListener(AlertAction action, BaseAction.AsyncCallback callback) {
    this.action = action;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    JSONObject object = new JSONObject();
    try {
      object.put("click", "confirm");
    } catch (Exception e) {
      e.printStackTrace();
    }
    action.sendSuccess(callback, object);
  }
}
