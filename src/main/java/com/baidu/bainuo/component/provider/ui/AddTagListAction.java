/*
 * Builds a row of radio buttons from a JSON list of tag strings and adds it to the container's
 * title bar. After that it reports each later selection to the page. doAction checks the title
 * view and the lifecycle, then parses "tagList" and "selectIndex". It creates one button per
 * entry, with a background chosen by its position. Last, it registers a listener that answers the
 * callback every time the checked button changes, so one call can produce many responses.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.RadioButtonHelper;
import com.baidu.tuan.core.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTagListAction extends UIBaseAction {
    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback,
                         Component component, String tag) {
        // Without a title view the call returns with no callback at all.
        if (container.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");

            return;
        }
        if (!container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(50012, "get context error"));

            return;
        }

        JSONArray keyValues = null;
        int selectIndex = 0;

        try {
            // optString returns a value's text, so "tagList" may arrive either as a JSON array or
            // as a string holding one; a missing key yields "", which fails to parse.
            keyValues = new JSONArray(params.optString("tagList", ""));
            // selectIndex defaults to 0, so the first tag starts checked when none is given.
            selectIndex = params.has("selectIndex") ? params.getInt("selectIndex") : 0;
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(60012, "json parse error"));
            return;
        } finally {
            // Past this block keyValues holds at least one entry; a missing or empty list ends the
            // call with a failure.
            if (keyValues == null || keyValues.length() < 1) {
                callback.callback(NativeResponse.fail(-1, "json parse invalid"));

                return;
            }
        }

        // 创建一个单选按钮的组
        RadioGroup radioGroup = RadioButtonHelper.createRadioGroup(container.getActivityContext());
        // 设置RadioGroup居中
        radioGroup.setGravity(Gravity.CENTER);

        // For ["a","b","c"] the backgrounds are left, middle and right; a single tag gets the left
        // one because index 0 is tested first.
        for (int i = 0; i < keyValues.length(); i++) {
            // 获取keyValues中的key作为按钮的text
            String text = "";

            try {
                text = keyValues.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 判断本次循环中的按钮，是否需要设置为选中
            boolean isChecked = selectIndex == i ? true : false;
            // 默认背景为中间
            int backgroundRes = DcpsEnv.getResource("component_radiobutton_background_middle_selector",
                    "drawable");

            // 第一个按钮，设置为左背景
            if (i == 0) {
                backgroundRes = DcpsEnv.getResource("component_radiobutton_background_left_selector",
                        "drawable");
            } else if (i == keyValues.length() - 1) {
                // 最后一个按钮，设置为右背景
                backgroundRes = DcpsEnv.getResource("component_radiobutton_background_right_selector",
                        "drawable");
            }

            // 生成RadioButton
            RadioButton radioButton = RadioButtonHelper.createRadioButton(container.getActivityContext(), text,
                    backgroundRes, isChecked);
            // The id equals the list index, so checkedId in the listener is the position of the
            // chosen tag.
            radioButton.setId(i);
            // 将本次循环的RadioButton，添加到RadioGroup中
            radioGroup.addView(radioButton);
        }

        // The listener is attached only after all buttons are built, and it reports each later
        // change of the checked button as a success carrying the new index.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                callback.callback(NativeResponse.success(checkedId));
            }
        });

        container.getTitleView().addTagList(radioGroup);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
