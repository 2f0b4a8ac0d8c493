/*
 * Provides the list body for bottom dialogs: it inflates a shared layout containing a ListView and
 * leaves the row adapter to subclasses through getAdapter. Callers must call bindAdapter before
 * setData, since adapter is null until then. Below KitKat, headers must also be added before
 * binding. setData replaces all rows only when given a non-empty list.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

import java.util.List;

public abstract class BaseBottomListView<T> extends LinearLayout {

    protected Context context;
    protected ListView listView;
    protected ListViewAdapter<T> adapter;
    private LinearLayout listLayout;

    public BaseBottomListView(Context context) {
        this(context, null);
    }

    public BaseBottomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        inflate(context, R.layout.common_bottom_dialog_listview, this);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        listView = (ListView) findViewById(R.id.listview);
        // The list layout ends up full width, as tall as its content, with a top margin from
        // bottom_dialog_margin_top.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.bottom_dialog_margin_top), 0, 0);
        listLayout.setLayoutParams(layoutParams);
        if (listLayout.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
            listLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            listLayout.invalidate();
        }
    }

    public void bindAdapter() {
        // getAdapter is called once here, and its result is kept in adapter for setData.
        adapter = getAdapter();
        listView.setAdapter(adapter);
    }

    public abstract ListViewAdapter<T> getAdapter();

    protected void addHeader(View header, View.OnClickListener headerClickListener) {
        // Below KitKat, ListView accepts header views only before an adapter is set, so once one
        // exists the header is skipped there without notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || listView.getAdapter() == null) {
            if (header != null) {
                listView.addHeaderView(header);
                if (headerClickListener != null) {
                    header.setOnClickListener(headerClickListener);
                }
            }
        }
    }


    public boolean setData(List<T> list) {
        // A null or empty list leaves the current rows untouched and returns false.
        if (list != null && list.size() != 0) {
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void setOutSideOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            // Clicks on this whole view go to a BottomListClickListener built from this view and
            // the caller's listener; a null listener is ignored.
            setOnClickListener(new BottomListClickListener(this, listener));

        }
    }

}
