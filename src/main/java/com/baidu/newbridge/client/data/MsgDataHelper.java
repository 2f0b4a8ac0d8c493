package com.baidu.newbridge.client.data;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.client.bean.MsgDetailListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a left message into the rows of its detail screen.
 */
public final class MsgDataHelper {

    private MsgDataHelper() {
    }

    /**
     * Type 0 gives the message and the visitor's contact data, each row with an icon; any other
     * type gives where and when it was left and how it is handled, as label and value rows.
     */
    public static List<BaseMsgDetailListItemBean> buildItems(int type, MsgListItemEntity item) {
        List<BaseMsgDetailListItemBean> items = new ArrayList<BaseMsgDetailListItemBean>();
        if (type == 0) {
            String content = item.getContent();
            if ((content == null || content.length() == 0) && item.voice != null) {
                content = item.voice.text;
            }
            items.add(new MsgDetailListItemBean(content, R.drawable.chat_item_file_type_txt));
            items.add(new MsgDetailListItemBean(item.getVisitorName(), R.drawable.head));
            items.add(new MsgDetailListItemBean(item.getVisitorPhone(), R.drawable.rigel_icon_mobile));
            items.add(new MsgDetailListItemBean(item.getVisitorEmail(), R.drawable.notification_icon));
            items.add(new MsgDetailListItemBean(item.getContacts(), R.drawable.location_poi_icon));
        } else {
            items.add(new MsgDetailListBottomBean(item.getVisitorAddress(), "访客地址"));
            items.add(new MsgDetailListBottomBean(item.getUrl(), "来源网址"));
            items.add(new MsgDetailListBottomBean(item.getVisitorInfo(), "访客信息"));
            items.add(new MsgDetailListBottomBean(item.getDisposeName(), "处理状态"));
            items.add(new MsgDetailListBottomBean(item.getTimeSave(), "留言时间"));
        }
        return items;
    }
}
