package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;

/**
 * A row of a detail list, made from its layout; subclasses find their views after the constructor.
 */
public abstract class BaseMsgDetailListView extends LinearLayout {

    /** The text of the row. */
    protected TextView baseView;

    public BaseMsgDetailListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();

    public abstract Object getUiScreen();

    public abstract void updateUI(BaseMsgDetailListItemBean bean);
}
