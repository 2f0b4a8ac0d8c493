/*
 * Row for choosing a ring sound: it shows the bean's text and sets a checked or pressed background
 * on the select image according to isCheck.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;

/**
 * 
 * 类描述：自定义选择铃声
 * 功能详细描述：继承{@link BaseMsgDetailListView}
 * 
 */
public class SelectSysVoiceItemView extends BaseMsgDetailListView {

    ImageView ivSelect;

    public SelectSysVoiceItemView(Context context) {
        super(context);
        // These lookups find the views only if the superclass constructor has already inflated
        // getLayoutId().
        baseView = (TextView) this.findViewById(R.id.select_imagebtn_ring_tv);
        ivSelect = (ImageView) this.findViewById(R.id.select_imagebtn_btn);
    }

    @Override
    public int getLayoutId() {

        return R.layout.select_iamgebutton_adapter;
    }

    @Override
    public Object getUiScreen() {

        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean bean) {
        SelectVoiceItemBean voiceBean = (SelectVoiceItemBean) bean;
        baseView.setText(voiceBean.getText());
        // Both branches set a background so a reused row never keeps the previous bean's check
        // state.
        if (voiceBean.isCheck()) {
            ivSelect.setBackgroundResource(R.drawable.checked);
        } else {
            ivSelect.setBackgroundResource(R.drawable.pressed);
        }
    }
}
