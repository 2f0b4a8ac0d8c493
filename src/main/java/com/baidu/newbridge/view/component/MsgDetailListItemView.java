/*
 * Shows one message detail row made of an icon and a text, reading the icon resource id and the
 * text from a MsgDetailListItemBean. The isLast flag given to the constructor decides whether a
 * second text view is hidden. A bean of any other type makes updateUI throw ClassCastException.
 */
package com.baidu.newbridge.view.component;

import com.baidu.blink.utils.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListItemBean;

public class MsgDetailListItemView extends BaseMsgDetailListView {
    private boolean isLast = false;
    private ImageView img;

    /**
     * isLast is fixed for the life of the view, so a row that changes position needs a new
     * instance.
     */
    public MsgDetailListItemView(Context context, boolean isLast) {
        super(context);
        img = (ImageView) findViewById(AppResources.IdRes.imageView1);
        baseView = (TextView) findViewById(AppResources.IdRes.textView1);
        this.isLast = isLast;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.msg_details_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * min is in dp and converted to pixels. The main_layout id must be a LinearLayout, otherwise
     * the cast fails.
     */
    public void setMinHeight(int min) {
        LinearLayout ll = (LinearLayout) findViewById(AppResources.IdRes.main_layout);
        ll.setMinimumHeight(DensityUtil.dip2px(getContext(), min));
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {
        MsgDetailListItemBean itembean = (MsgDetailListItemBean) data;
        img.setImageResource(itembean.getResId());
        if (itembean.getText() != null && !"".equals(itembean.getText())) {
            baseView.setText(itembean.getText());
        } else {
            baseView.setText("");
        }

        // The color is reset on every bind, so no color set earlier on this text view survives an
        // update.
        baseView.setTextColor(Color.BLACK);

        // Both branches set the visibility explicitly, so a row always reflects the flag it was
        // built with.
        if (isLast) {
            findViewById(AppResources.IdRes.textView2).setVisibility(View.GONE);
        } else {
            findViewById(AppResources.IdRes.textView2).setVisibility(View.VISIBLE);
        }

    }

}
