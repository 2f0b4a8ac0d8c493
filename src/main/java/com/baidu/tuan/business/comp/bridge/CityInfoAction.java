/*
 * Reports the user's selected city to the hybrid page as a JSON string read from the preference
 * store. The async entry and the synchronous entry both build the same payload from
 * getCityInfoJson.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfoAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        NativeResponse response = NativeResponse.success(getCityInfoJson());
        callback.callback(response);
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String apiName) {
        return NativeResponse.success(getCityInfoJson());
    }

    /**
     * Fields are added only when they are set. A cityId of -1 is left out, and so is an empty
     * name, so with nothing selected the result is "{}". For example, id 131 with name "X" gives
     * {"cityId":131,"cityName":"X"}.
     */
    private String getCityInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            int cityId = BUApplication.getSvPreference().getCitySelectId();
            if (cityId != -1) {
                jsonObject.put("cityId", cityId);
            }
            String cityName = BUApplication.getSvPreference().getCitySelectName();
            if (!CommonUtils.isEmpty(cityName)) {
                jsonObject.put("cityName", cityName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
