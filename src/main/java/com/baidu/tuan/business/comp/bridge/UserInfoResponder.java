/*
 * Delivers the user info reply for one request. It builds the JSON through the owning action at
 * call time and does nothing when the callback is null.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

class UserInfoResponder implements Responder {

  final UserInfoAction owner;

  final BaseAction.AsyncCallback callback;

  UserInfoResponder(UserInfoAction owner, BaseAction.AsyncCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void respond() {
    if (callback != null) {
      NativeResponse response = NativeResponse.success(owner.getUserInfoJson());
      callback.callback(response);
    }
  }
}
