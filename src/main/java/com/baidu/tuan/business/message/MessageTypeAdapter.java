/*
 * Builds the rows of the message type list, caching each row's views in a
 * MyMessageFragment.MessageTypeHolder stored in the row's tag. Each bind fills the type name,
 * latest time, unread badge, icon and last message text. It also attaches a
 * MessageTypeClickListener that opens the detail page for that type.
 */
package com.baidu.tuan.business.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.message.model.MessageTypesResponse;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

class MessageTypeAdapter extends ListViewAdapter<MessageTypesResponse.MessageType> {
    final MyMessageFragment fragment;

    MessageTypeAdapter(MyMessageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, MessageTypesResponse.MessageType item) {
        MyMessageFragment.MessageTypeHolder itemView = null;
        if (convertView == null) {
            // Inflated with a null parent, so layout attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.my_msg_type_item, null);

            // The holder is an inner class of the fragment, so it must be created through the
            // fragment instance.
            itemView = fragment.new MessageTypeHolder();
            itemView.itemView = convertView.findViewById(R.id.my_msg_type_item_layout);
            itemView.thumb = (ImageView) convertView.findViewById(R.id.my_msg_type_item_thumb);
            itemView.titleView = (TextView) convertView.findViewById(R.id.my_msg_type_item_title);
            itemView.timeView = (TextView) convertView.findViewById(R.id.my_msg_type_item_time);
            itemView.contentView = (TextView) convertView.findViewById(R.id.my_msg_type_item_content);
            itemView.unreadCount = (TabRedView) convertView.findViewById(R.id.my_msg_type_item_unread_count);
            // The badge style is set once, when the row is first created, and is not repeated on
            // each bind.
            itemView.unreadCount.setShowType(TabRedView.ShowType.BIG);
            itemView.arrowRight = (ImageView) convertView.findViewById(R.id.my_msg_type_item_arrow_right);

            convertView.setTag(itemView);
        } else {
            itemView = (MyMessageFragment.MessageTypeHolder) convertView.getTag();
        }

        // A null item returns the row without binding it or attaching a click listener.
        if (item == null) {
            return convertView;
        }

        itemView.titleView.setText(item.typeName);
        if (item.createTime > 0) {
            itemView.timeView.setText(CommonUtils.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            itemView.timeView.setText("");
        }
        itemView.unreadCount.updateCount(item.unreadNum, true, 99);
        // Only http and https URLs are loaded into the icon; any other value leaves the thumb as
        // it was.
        if (URLUtil.isNetworkUrl(item.photoUrl)) {
            ImageLoaderHelper.getInstance().display(item.photoUrl, itemView.thumb);
        }
        // An empty lastMsg shows the no-message placeholder string.
        if (!StringUtils.isEmpty(item.lastMsg)) {
            itemView.contentView.setText(item.lastMsg);
        } else {
            itemView.contentView.setText(R.string.message_no_msg);
        }
        // A new listener is made on each bind, so the item and position it holds match the row's
        // current content after recycling.
        itemView.itemView.setOnClickListener(new MessageTypeClickListener(this, item, position));
        return convertView;
    }
}
