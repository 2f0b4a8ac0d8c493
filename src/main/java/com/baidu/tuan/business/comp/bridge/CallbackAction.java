/*
 * Base for bridge actions that answer later through listeners. sendSuccess turns a JSON object
 * into a success response, and sendFail passes a code and data string to a failure response.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.ui.UIBaseAction;

import org.json.JSONObject;

public class CallbackAction extends UIBaseAction {

  @Override
  public boolean needStatRunloop() {
    return false;
  }

  public void sendFail(BaseAction.AsyncCallback callback, int code, String data) {
    final NativeResponse response = NativeResponse.fail(code, data);
    callback.callback(response);
  }

  public void sendSuccess(BaseAction.AsyncCallback callback, JSONObject data) {
    // A null object sends nothing, so the caller gets no response at all.
    if (data != null) {
      final NativeResponse response = NativeResponse.success(data.toString());
      callback.callback(response);
    }
  }
}
