/*
 * Declares what each search UI action must provide: a method that builds its view from the call's
 * container, params, callback, component and tag, and a layout id.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;

import org.json.JSONObject;

/**
 * 搜索组件UI基类
 */
public abstract class SearchBaseAction extends BaseAction {

    public abstract View initSearchView(HybridContainer container, JSONObject params, AsyncCallback callback,
                                        Component component, String tag);

    public abstract int getLayoutId();
}
