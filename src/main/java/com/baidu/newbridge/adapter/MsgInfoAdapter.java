/*
 * Adapts the label and value rows of a message detail screen to MsgDetailListBottomView views,
 * reusing recycled views. reset swaps in a new list but does not refresh the view.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.MsgDetailListBottomView;

import java.util.List;

/**
 * The lower list of a message's detail screen: label and value rows.
 */
public class MsgInfoAdapter extends AbstractListAdapter {

    private final Context context;
    /**
     * Replaced by reset; getCount reads its size, so it must not be null.
     */
    private List<BaseMsgDetailListItemBean> items;

    public MsgInfoAdapter(Context context, List<BaseMsgDetailListItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void reset(List<BaseMsgDetailListItemBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseMsgDetailListItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back and refilled by updateUI. This works because every row uses
        // the same view type.
        MsgDetailListBottomView itemView = (MsgDetailListBottomView) convertView;
        if (itemView == null) {
            itemView = new MsgDetailListBottomView(context);
        }
        itemView.updateUI(getItem(position));
        return itemView;
    }
}
