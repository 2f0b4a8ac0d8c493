/*
 * Opens the city list screen and waits on the default EventBus for a CodedResult, which it turns
 * into the response for the stored callback. Registration happens only when the container passes
 * checkLifecycle. The subscriber unregisters after the first event it receives, so each
 * registration handles one result.
 */
package com.baidu.tuan.business.comp.bridge;

import android.content.Intent;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.merchant.sv.result.CodedResult;
import com.baidu.merchant.sv.ui.cityselect.CityListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CityPickAction extends CallbackAction {

  private BaseAction.AsyncCallback callback;

  @Override
  public void doAction(HybridContainer container, JSONObject data, BaseAction.AsyncCallback callback, Component component, String sessionId) {
    // The callback is stored even when the lifecycle check fails, but without registration no
    // event arrives.
    this.callback = callback;
    if (container.checkLifecycle()) {
      EventBus.getDefault().register(this);
      Intent intent = CityListActivity.createIntent();
      container.getActivityContext().startActivity(intent);
    }
  }

  @Subscribe
  public void onEvent(CodedResult result) {
    if (callback != null) {
      // Code 0 is a pick: cityId comes from result.position and cityName from result.data.
      if (result.code == 0) {
        JSONObject object = new JSONObject();
        try {
          object.put("click", "confirm");
          object.put("cityId", result.position);
          object.put("cityName", result.data);
        } catch (Exception e) {
          e.printStackTrace();
        }
        sendSuccess(callback, object);
      } else if (result.code == 1) {
        JSONObject object = new JSONObject();
        try {
          object.put("click", "cancel");
          object.put("cityId", -1);
          object.put("cityName", "");
        } catch (Exception e) {
          e.printStackTrace();
        }
        sendSuccess(callback, object);
      } else {
        // Any other code becomes a failure with code 200 and empty data.
        sendFail(callback, 200, "");
      }
    }
    // Unregisters even when there is no callback, so later events are not handled by this
    // instance.
    EventBus.getDefault().unregister(this);
  }
}
