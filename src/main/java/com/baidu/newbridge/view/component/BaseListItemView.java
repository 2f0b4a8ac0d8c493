package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.client.bean.BaseListItemBean;

/**
 * A row of a message or visitor list, made from its layout; initUI finds the views.
 */
public abstract class BaseListItemView extends LinearLayout {

    protected TextView tvLocale;

    protected TextView tvTime;

    protected TextView tvContent;

    public BaseListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initUI();
    }

    public abstract int getLayoutId();

    public abstract Object getUiScreen();

    public abstract void initUI();

    public abstract void updateUI(BaseListItemBean bean);
}
