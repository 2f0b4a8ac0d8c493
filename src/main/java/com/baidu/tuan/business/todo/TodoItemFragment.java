package com.baidu.tuan.business.todo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newhome.model.DetailResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 */
public class TodoItemFragment extends BUFragment {

    PullToRefreshListView listView;
    TextView headerTitle;

    List<DetailResponse.DetailItem> items;
    TodoListAdapter adapter;
    TodoPresenter presenter;

    private TodoPresenter.Callback presenterCallback;

    /**
     * Must run after initListView, since it sets the adapter on listView; items starts as an empty
     * list so it is never null before the first load.
     */
    private void initAdapter() {
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new TodoListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void initListView(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.todolist);
        listView.getRefreshableView().setDivider(null);
        listView.setEmptyView(new PopupEmptyView(getContext(), BUApplication.getInstance2().getResources()
                .getString(R.string.todo_list_empty_default)));

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.to_do_item_header, null);
        headerTitle = (TextView) header.findViewById(R.id.tvtitle);
        listView.getRefreshableView().addHeaderView(header);

        // The refresh listener is attached before the presenter exists; RefreshListener checks for
        // null for this reason.
        listView.setOnRefreshListener(new RefreshListener(this));
    }

    private void initPresenter() {
        presenterCallback = new TodoCallback(this);
        presenter = new TodoPresenter(this, presenterCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initAdapter needs listView from initListView, and the presenter comes
        // last so its callback finds the adapter and header ready.
        View rootView = inflater.inflate(R.layout.to_do_item_fragment, container, false);
        initListView(rootView);
        initAdapter();
        initPresenter();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar with the page title, with both right-side controls hidden, and
        // with a left button that closes the page.
        View titleBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleBar.findViewById(R.id.title_name)).setText(R.string.todo_list_page_title);
        titleBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) titleBar.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder headerBuilder = new TitleBarModel.Builder();
        headerBuilder.setCustomView(titleBar);
        return headerBuilder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.todo_list_page_title);
    }

    @Override
    protected String getPageTag() {
        // NoticeItemClickListener also builds its click tags on this same prefix.
        return "page_nuomi_notice";
    }

    /**
     * 每次页面返回的时候，都去刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();

        // The presenter exists only once createContentView has run.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * 取消还存在的网络请求
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Aborts the pending load so a stopped page does not receive a late reply.
            presenter.cancelRequest();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class ItemViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView titleView;
        TextView descView;
        Button actionButton;
    }

    class TodoListAdapter extends ListViewAdapter<DetailResponse.DetailItem> {
        public TodoListAdapter(Context context) {
            super(context);
        }

        /**
         * Lets NoticeItemClickListener start activities from the outer fragment.
         */
        TodoItemFragment getFragment() {
            return TodoItemFragment.this;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, DetailResponse.DetailItem item) {
            ItemViewHolder holder;
            // A new row is inflated and its holder is stored as the tag; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_todo_list, null);

                holder = new ItemViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.todo_list_item_container);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.descView = (TextView) convertView.findViewById(R.id.desc);
                holder.actionButton = (Button) convertView.findViewById(R.id.btn);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // A fresh listener is made on each bind, so a recycled row always points at the item
            // it currently shows.
            NoticeItemClickListener noticeItemClickListener = new NoticeItemClickListener(this, item);
            // Texts, the icon and both click listeners are set only for non-null items.
            if (item != null) {
                ImageLoaderHelper.getInstance().display(item.icon, holder.icon);
                holder.titleView.setText(item.title);
                holder.descView.setText(item.detail);
                holder.actionButton.setText(item.butText);

                holder.actionButton.setOnClickListener(noticeItemClickListener);
                holder.container.setOnClickListener(noticeItemClickListener);
            }

            return convertView;
        }
    }

}
