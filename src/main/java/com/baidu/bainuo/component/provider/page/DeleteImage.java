package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.io.File;

import org.json.JSONObject;

public class DeleteImage extends BaseAction {

    private boolean delete(String imgPath) {
        File file = new File(imgPath);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }


    @Override
    public void doAction(HybridContainer ctx, JSONObject data, AsyncCallback callback, Component schemeType, String actionName) {
        String imgPath = data.optString("imgPath");

        if (TextUtils.isEmpty(imgPath)) {
            callback.callback(new NativeResponse(-1, "params is empty"));
        } else {
            if (delete(imgPath)) {
                callback.callback(new NativeResponse(0, "success"));
            } else {
                callback.callback(new NativeResponse(-1, "delete error"));
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
