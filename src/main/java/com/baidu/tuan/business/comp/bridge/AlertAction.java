/*
 * Bridge action that shows a two-button alert built from the request's title, body, cancel and
 * confirm strings. Each button answers through sendSuccess with a JSON object whose click field
 * names the pressed button, so a cancel also reaches the page as a success. When checkLifecycle
 * fails, no dialog is shown and this method does not call the callback.
 */
package com.baidu.tuan.business.comp.bridge;

import android.content.DialogInterface;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;

import org.json.JSONObject;

public class AlertAction extends CallbackAction {

  @Override
  public void doAction(HybridContainer container, JSONObject data, BaseAction.AsyncCallback callback, Component component, String sessionId) {
    if (container.checkLifecycle()) {
      // optString returns "" for a missing key, so an absent field gives an empty title, message
      // or button label.
      String title = data.optString("title");
      String body = data.optString("body");
      String cancel = data.optString("cancel");
      String confirm = data.optString("confirm");
      NuomiAlertDialog dialog = DialogFactory.createAlertDialog(container.getActivityContext());
      dialog.setTitle(title);
      dialog.setMessage(body);
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, new AlertConfirmListener(this, callback));
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new AlertCancelListener(this, callback));
      // The dialog is new on each call, so this check does not stop a second request from opening
      // a second alert.
      if (!dialog.isShowing()) {
        dialog.show();
      }
    }
  }
}
