/*
 * Shows one visitor detail label/value row. The value is formatted according to the label text: a
 * page unit is added for pages visited, a count unit for conversation count, and a time is
 * formatted for visit time. Other labels show the raw text, and a missing value shows a "none"
 * placeholder.
 */
package com.baidu.newbridge.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;

@SuppressLint("SimpleDateFormat")
public class OnVisitorDetailItemView extends BaseMsgDetailListView {
    private TextView leftView;

    public OnVisitorDetailItemView(Context context) {
        super(context);
        leftView = (TextView) findViewById(AppResources.IdRes.textView1);
        baseView = (TextView) findViewById(AppResources.IdRes.textView2);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.visitor_detai_lbottom_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {
        MsgDetailListBottomBean itembean = (MsgDetailListBottomBean) data;
        leftView.setText(itembean.getTextLeft() + "：");
        if (itembean.getText() != null && !"".equals(itembean.getText())) {
            // The checks compare against the label text, so a label whose wording differs falls
            // through to the plain text branch.
            if ("访问页数".equals(itembean.getTextLeft())) {
                baseView.setText(itembean.getText() + " 页");
            } else if ("沟通次数".equals(itembean.getTextLeft())) {
                baseView.setText(itembean.getText() + " 次");
            } else if ("访问时间".equals(itembean.getTextLeft())) {
                // The value must be a decimal long in the form DateUtils.formatDateTime expects.
                // Non-numeric text makes Long.parseLong throw NumberFormatException, which this
                // method does not catch.
                String text = DateUtils.formatDateTime(Long.parseLong(itembean
                        .getText()));
                baseView.setText(text);
            } else {
                baseView.setText(itembean.getText());
            }
        } else {
            baseView.setText("无");
        }
    }
}
