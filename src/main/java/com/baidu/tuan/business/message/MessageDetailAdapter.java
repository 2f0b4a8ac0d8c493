/*
 * Builds the rows of the message detail list. Each row is a MessageDetailItemView kept in the row
 * view's tag and bound to one message. Each row also gets a click listener that carries the item,
 * its position and the intent that binding produced.
 */
package com.baidu.tuan.business.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.business.message.model.MessageListResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;

class MessageDetailAdapter extends ListViewAdapter<MessageListResponse.MessageItem> {
    final MyMessageDetailFragment fragment;

    MessageDetailAdapter(MyMessageDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, MessageListResponse.MessageItem item) {

        MessageDetailItemView itemView = null;
        // A new row is inflated only when the list offers no view to recycle; a recycled view
        // gives back its holder from the tag set below.
        if (convertView == null) {
            itemView = new MessageDetailItemView(fragment.getActivity(), parent);
        } else {
            itemView = (MessageDetailItemView) convertView.getTag();
        }
        // A recycled view that has no holder tag is returned as it is, without binding.
        if (itemView == null || itemView.getView() == null) {
            return convertView;
        }

        Intent intent = itemView.bind(item);

        convertView = itemView.getView();
        convertView.setTag(itemView);

        itemView.getView().setClickable(true);
        itemView.getView().setOnClickListener(new MessageDetailItemClickListener(this, item, position, intent));

        return convertView;
    }
}
