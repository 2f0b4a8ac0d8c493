/*
 * Inflates and fills one message detail row. bind sets the title, body, time and unread red mark.
 * It then turns the message into a PushMessage through a JSON round trip, so the push click
 * receiver can build the intent a tap will open. The right arrow is shown only when such an intent
 * exists.
 */
package com.baidu.tuan.business.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.push.PushMessage;
import com.baidu.tuan.business.receiver.BusinessPushMessageClickReceiver;
import com.nuomi.merchant.R;

public class MessageDetailItemView {

    private Context context;

    private LayoutInflater inflater;

    private View rootView;

    private TextView titleView;

    private TextView timeView;

    private ImageView arrowView;

    private TextView redMark;

    private TextView contentView;

    public MessageDetailItemView(Context context, ViewGroup parentView) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        initViews(parentView);
    }

    private void initViews(ViewGroup parentView) {
        // Inflated against the parent to get layout params, but not attached, because the list
        // adds the row itself.
        rootView = inflater.inflate(R.layout.my_msg_detail_item, parentView, false);
        titleView = (TextView) rootView.findViewById(R.id.my_msg_detail_item_title);
        contentView = (TextView) rootView.findViewById(R.id.my_msg_detail_item_content);
        timeView = (TextView) rootView.findViewById(R.id.my_msg_detail_item_time);
        arrowView = (ImageView) rootView.findViewById(R.id.my_msg_detail_item_arrow_right);
        redMark = (TextView) rootView.findViewById(R.id.my_msg_detail_item_red_mark);
    }

    public Intent bind(MessageListResponse.MessageItem data) {
        // A null item returns null before any view is changed.
        if (data == null) {
            return null;
        }
        titleView.setText(data.msgTitle);
        contentView.setText(data.msgBody);
        // A createTime of zero or less counts as no time, so the time text is cleared.
        if (data.createTime > 0) {
            timeView.setText(CommonUtils.formatDate(data.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            timeView.setText("");
        }

        // Only hasRead equal to 1 hides the mark; 0 or any other value shows it.
        if (data.hasRead == 1) {
            redMark.setVisibility(View.INVISIBLE);
        } else {
            redMark.setVisibility(View.VISIBLE);
        }

        String pushmessage = CommonUtils.toJson2(data);
        PushMessage message = CommonUtils.fromJson2(PushMessage.class, pushmessage);

        Intent intent = BusinessPushMessageClickReceiver.buildBusMessageIntent(message, true);

        // A null intent means the message has no page to open, so the arrow is hidden and a tap
        // only marks the message read.
        if (intent == null) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        return intent;
    }

    public View getView() {
        return rootView;
    }
}
