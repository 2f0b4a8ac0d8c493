/*
 * Bridge action that answers a request for the logged-in user's details. doAction does not reply
 * at once. It stores a UserInfoResponder bound to the callback, reachable through getResponder,
 * and the reply is built from the preferences only when respond is called.
 */
package com.baidu.tuan.business.comp.bridge;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAction extends BaseAction {

  private Responder responder;

  /**
   * Fields are read from the preferences each time this runs, so the reply reflects the login
   * state at respond time. displayName and uName both hold the login username.
   */
  final String getUserInfoJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("displayName", BUApplication.getPreference().getLoginUsername());
      // isLogin is true exactly when a login ticket is stored.
      json.put("isLogin", !TextUtils.isEmpty(BUApplication.getPreference().getLoginTicket()));
      json.put("uid", BUApplication.getPreference().getLoginUserId());
      json.put("ticket", BUApplication.getPreference().getLoginTicket());
      json.put("uName", BUApplication.getPreference().getLoginUsername());
      json.put("accountType", 316);
      json.put("bduss", "");
      json.put("isMaster", BUApplication.getPreference().getLoginIsMaster());
      json.put("phone", BUApplication.getPreference().getLoginPhone());
      json.put("bizId", BUApplication.getPreference().getBranchBizId());
      json.put("bizName", BUApplication.getPreference().getBranchBizName());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();
  }

  @Override
  public boolean needStatRunloop() {
    return true;
  }

  public Responder getResponder() {
    return responder;
  }

  @Override
  public void doAction(HybridContainer container, JSONObject data, BaseAction.AsyncCallback callback, Component component, String sessionId) {
    // The base action runs first; the responder is created afterwards and replaces any earlier
    // one, whose callback is then no longer reachable here.
    super.doAction(container, data, callback, component, sessionId);
    responder = new UserInfoResponder(this, callback);
  }
}
