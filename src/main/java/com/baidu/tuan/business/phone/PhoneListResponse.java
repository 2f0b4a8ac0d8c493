/*
 * Gson model for the reply that loadBindings requests. The JSON value array lands in bindingBeans,
 * and getBindingBeanList turns it into a list that is built once and then cached.
 */
package com.baidu.tuan.business.phone;

import android.support.annotation.NonNull;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhoneListResponse extends BaseResponse2 {
    // 分店不存在错误
    public static final int CODE_ERROR_PHONE_BRANCH_NOT_EXISTS = 421;

    // 返回的对象中绑定手机的列表数据
    public PhoneListData res;

    public static class PhoneListData extends ErrorResponse {
        // 分店的绑定手机列表
        @SerializedName("value")
        public PhoneListResult.PhoneBinding[] bindingBeans;

        private List<PhoneListResult.PhoneBinding> bindingBeanList;

        // 将绑定手机数组转为列表，列表本身不为null
        @NonNull
        public List<PhoneListResult.PhoneBinding> getBindingBeanList() {
            // The list is built only on the first call, so later changes to bindingBeans are not
            // seen.
            if (bindingBeanList == null) {
                bindingBeanList = new ArrayList<>();
                if (bindingBeans != null && bindingBeans.length > 0) {
                    for (PhoneListResult.PhoneBinding bindingBean : bindingBeans) {
                        bindingBeanList.add(bindingBean);
                    }
                }
            }
            // 如果没有数据，放入一个null占位
            if (bindingBeanList.isEmpty()) {
                // The placeholder gives a branch with no bindings one child, so callers must
                // accept null entries. For example, an empty or missing array yields [null], which
                // has size 1.
                bindingBeanList.add(null);
            }
            return bindingBeanList;
        }
    }


}
