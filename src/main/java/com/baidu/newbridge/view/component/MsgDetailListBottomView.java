/*
 * Shows one label/value row in a message detail list. updateUI casts its argument to
 * MsgDetailListBottomBean, so any other bean type throws ClassCastException, and it appends a
 * full-width colon to the label.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;

public class MsgDetailListBottomView extends BaseMsgDetailListView {
    private TextView leftView;

    public MsgDetailListBottomView(Context context) {
        super(context);
        leftView = (TextView) findViewById(AppResources.IdRes.textView1);
        baseView = (TextView) findViewById(AppResources.IdRes.textView2);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.msg_detai_lbottom_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {
        MsgDetailListBottomBean itembean = (MsgDetailListBottomBean) data;
        leftView.setText(itembean.getTextLeft() + "：");
        // Null and empty text both set an empty value, which clears any text left from an earlier
        // item when the view is reused.
        if (itembean.getText() != null && !"".equals(itembean.getText())) {
            baseView.setText(itembean.getText());
        } else {
            baseView.setText("");
        }
    }

}
