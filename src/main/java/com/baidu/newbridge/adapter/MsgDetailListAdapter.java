/*
 * Adapts a list of detail rows to OnVisitorDetailItemView views, reusing recycled views, with each
 * row's id equal to its position.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.OnVisitorDetailItemView;

import java.util.List;

/**
 * The rows of a visitor's detail screen.
 */
public class MsgDetailListAdapter extends AbstractListAdapter {

    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list appear once the list view is refreshed.
     */
    private final List<BaseMsgDetailListItemBean> items;

    public MsgDetailListAdapter(Context context, List<BaseMsgDetailListItemBean> items) {
        this.context = context;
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
        // A recycled view is cast back to this adapter's own view type and refilled by updateUI,
        // so no stale text survives reuse.
        OnVisitorDetailItemView itemView = (OnVisitorDetailItemView) convertView;
        if (itemView == null) {
            itemView = new OnVisitorDetailItemView(context);
        }
        itemView.updateUI(getItem(position));
        return itemView;
    }
}
