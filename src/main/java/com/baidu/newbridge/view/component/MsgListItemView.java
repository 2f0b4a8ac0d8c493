/*
 * Message list row. initUI binds the widgets, including tvLocale, tvTime and tvContent inherited
 * from BaseListItemView. updateUI casts the bean to MsgListItemEntity and fills the location,
 * time, content and a status tag. The status comes from the entity's dispose string read as an
 * integer: 0 shows the click indicator with black content, and 1 to 6 hide it and use the read
 * color. All writes go through fields that are null until initUI has run.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourceUtil;
import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;

import java.text.ParseException;

/**
 * 
 * 类描述：留言列表item ui界面
 * 
 */
public class MsgListItemView extends BaseListItemView {

    private TextView tvTag;

    private ImageView imgTag, imgIsClick;

    public MsgListItemView(Context context) {
        super(context);
    }

    private void initDateToUI(MsgListItemEntity bean) throws ParseException {
        updateImageTag(bean);
        // Only an empty address clears the field; any other value is shown after the prefix.
        if (!"".equals(bean.getVisitorAddress())) {
            tvLocale.setText("来自: " + bean.getVisitorAddress());
        } else {
            tvLocale.setText("");
        }

        tvTime.setText(bean.getDisplayDate());

        String content = bean.getContent();
        // A non-null voice marks the row as a voice message by prefixing the content.
        if (bean.voice != null) {
            content = "[语音] " + content;
        }
        tvContent.setText(content);
    }

    /**
     * 按处理状态设置标签图片、文字和内容颜色
     */
    private void updateImageTag(MsgListItemEntity mes) {
        // For a dispose outside 0 to 6 both stay 0 and are passed on as is, and the click
        // indicator and content color keep whatever a previous bind set on this row.
        int realUrl = 0;
        int dealName = 0;
        // A null or non-numeric dispose makes parseInt throw NumberFormatException, which
        // updateUI's ParseException handler does not catch.
        switch (Integer.parseInt(mes.dispose)) {
        case 0:// 未处理
            realUrl = R.drawable.state_ofuntreated;
            dealName = R.string.not_hand;
            // Every known case sets both the indicator visibility and the content color, so a
            // reused row never keeps the previous entity's state.
            imgIsClick.setVisibility(View.VISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.black));
            break;
        case 1:// 已联系
            realUrl = R.drawable.state_hascontact;
            dealName = R.string.have_contact;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        case 2:// 无法联系
            realUrl = R.drawable.state_cannot_contact;
            dealName = R.string.not_have_contact;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        case 3:// 跟进中
            realUrl = R.drawable.status_follow_up;
            dealName = R.string.genjin;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        case 4:// 已解决
            realUrl = R.drawable.state_hasbeen_resolved;
            dealName = R.string.have_solove;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        case 5:// 未解决
            realUrl = R.drawable.state_does_not_solve;
            dealName = R.string.not_have_solove;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        case 6:// 其他
            realUrl = R.drawable.state_qita;
            dealName = R.string.other;
            imgIsClick.setVisibility(View.INVISIBLE);
            tvContent.setTextColor(ResourceUtil.getColorById(R.color.readed));
            break;
        default:
            break;
        }
        imgTag.setImageResource(realUrl);
        tvTag.setText(ResourceUtil.getStringById(dealName));
    }

    @Override
    public int getLayoutId() {

        return R.layout.msglistitem;
    }

    @Override
    public Object getUiScreen() {

        return this;
    }

    @Override
    public void initUI() {

        imgIsClick = (ImageView) findViewById(R.id.imgisclick);
        tvLocale = (TextView) findViewById(R.id.tvaddress);
        tvTime = (TextView) findViewById(R.id.tvtime);
        imgTag = (ImageView) findViewById(R.id.imgtag);
        tvTag = (TextView) findViewById(R.id.tvtgtitle);
        tvContent = (TextView) findViewById(R.id.tvcontent);

    }

    @Override
    public void updateUI(BaseListItemBean bean) {

        MsgListItemEntity mes = (MsgListItemEntity) bean;
        // A ParseException is printed and the row keeps whatever fields were already set before it
        // was thrown.
        try {
            initDateToUI(mes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
