/*
 * Closes the picker and keeps the saved city. If the stored id is -1 or the stored name is empty,
 * it posts a CodedResult with code 1; otherwise it posts code 0 with the stored id and name. It
 * finishes the activity in both cases.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.view.View;

import com.baidu.merchant.sv.result.CodedResult;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

class CurrentCityClickListener implements View.OnClickListener {

    final CityListActivity activity;

    CurrentCityClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 使用已保存的城市作为当前城市
        int currentCityId = BUApplication.getSvPreference().getCitySelectId();
        String currentCityName = BUApplication.getSvPreference().getCitySelectName();

        if (currentCityId == -1 || CommonUtils.isEmpty(currentCityName)) {
            EventBus.getDefault().post(new CodedResult(1));
        } else {
            EventBus.getDefault().post(new CodedResult(0, currentCityId, currentCityName));
        }

        activity.finish();
    }
}
