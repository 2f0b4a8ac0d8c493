/*
 * Popup filter that lists payment types under an extra "all" header row. The constructor wires a
 * pull-to-refresh loader on the popup's list with five collaborators: a data loader that turns
 * responses into rows, an empty view whose retry button requests again, an adapter that draws
 * rows, an item click listener that stores the choice and dismisses, and a request factory that
 * builds the network request. These share state through package fields: selectedType, where 0
 * means all; needsReload; the header view; the select listener; and the loader. onDismissed either
 * requests fresh data or only redraws rows.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.PayTypeListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

/**
 * 付款方式筛选弹出框
 */
public class PayTypeFilterView extends FilterPopupWindow {

    /**
     * 0 stands for all types; any other value is a payType taken from the response rows.
     */
    int selectedType; //当前选中的付款方式类型

    /**
     * The "all" row shown above the list. Its check mark and text color are also changed by the
     * adapter, the data loader and the click listener.
     */
    View headerView;

    /**
     * Starts true and is cleared by the data loader on a load or an error. After that, onDismissed
     * only redraws instead of requesting again.
     */
    boolean needsReload = true;

    /**
     * Optional. When it is null, choices are still stored and shown but not reported.
     */
    PayTypeSelectListener selectListener;

    /**
     * Package visible so the retry listener can request again. It stays null when the activity or
     * the list view is missing.
     */
    PullToRefreshLoader<PayTypeListResponse, PayTypeListResponse.PayTypeItem> pageLoader;
    private PullToRefreshListView listView;

    private ListDataSource<PayTypeListResponse, PayTypeListResponse.PayTypeItem> dataLoader; //列表数据加载器
    private PayTypeAdapter adapter;                                                          //数据适配器
    private ItemClickListener<PayTypeListResponse.PayTypeItem> itemClickListener; //项点击监听
    private PullToRefreshLoader.DataLoaderListener requestFactory;                //网络请求构造器

    public PayTypeFilterView(BDActivity activity) {
        super(activity);
        initView(activity);
    }

    /**
     * When the activity or the list view is null, nothing is wired and pageLoader and adapter stay
     * null. setSelectedType and onDismissed need both of them to be set.
     */
    private void initView(BDActivity activity) {
        if (activity != null) {
            //获取列表控件
            listView = getListView();
            if (listView != null) {
                pageLoader = new PullToRefreshLoader<PayTypeListResponse, PayTypeListResponse.PayTypeItem>(activity, listView, activity.getMapiService());

                // Inflated with no parent, so the layout root's own layout params are not applied.
                headerView = LayoutInflater.from(activity).inflate(R.layout.history_all_project_listview_item, null);
                ((TextView) headerView.findViewById(R.id.textView1)).setText(R.string.finance_outpay_type_all);

                // At construction selectedType still holds its default 0, so the header check
                // starts visible.
                if(selectedType == 0) {
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                }

                pageLoader.addHeaderView(headerView);

                //设置数据加载器
                dataLoader = new PayTypeLoader(this);
                pageLoader.setLoadingListener(dataLoader);

                //设置空页面
                PopupEmptyView emptyView = new PopupEmptyView(activity);
                emptyView.setRetryOnClickListener(new RetryClickListener(this));
                pageLoader.setEmptyView(emptyView, true);

                //设置适配器
                adapter = new PayTypeAdapter(activity);
                pageLoader.setAdapter(adapter);

                //设置项点击监听
                itemClickListener = new PayTypeItemClickListener(this, activity);
                pageLoader.setItemClickListener(itemClickListener);

                //设置网络请求构造器
                requestFactory = new PayTypeRequestFactory(this);
                pageLoader.setRequestFactory(requestFactory);
            }
        }
    }

    /**
     * 设置当前选中的付款方式类型
     */
    public void setSelectedType(int outpayType){
        // Stores the new type and then calls onDismissed. That reloads if no load has finished
        // yet, or else redraws the rows so the check marks follow the new type.
        selectedType = outpayType;
        onDismissed();
    }

    /**
     * 设置选择回调
     */
    public void setSelectListener(PayTypeSelectListener listener) {
        selectListener = listener;
    }

    /**
     * 刷新付款方式列表
     */
    @Override
    public void onDismissed() {
        // Once needsReload is cleared, the list keeps its loaded rows, and reopening only rebinds
        // them against the current selectedType.
        if (needsReload) {
            //若需要重新加载，则发起新的数据请求
            pageLoader.setRefreshing(true);
            pageLoader.requestData();
        } else {
            //刷新数据
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 付款方式选择回调
     */
    public interface PayTypeSelectListener extends Callback {
        /**
         * Receives the chosen payType, or 0 together with the all-types label when all types are
         * picked.
         */
        void onPayTypeSelected(int outpayType, String payTypeName);
    }

    /**
     * 项布局缓存
     */
    private class PayTypeViewHolder {
        private TextView titleText;
        private LinearLayout timeLayout;
        private ImageView checkIcon;
        private int payType;
    }

    /**
     * 付款方式项数据适配器
     */
    private class PayTypeAdapter extends ListViewAdapter<PayTypeListResponse.PayTypeItem> {

        public PayTypeAdapter(Context context) {
            super(context);
        }

        /**
         * 获取列表项视图
         *
         * @param position    当前项位置
         * @param convertView 复用视图
         * @param data        当前项数据
         * @return 返回当前项使用的视图
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, PayTypeListResponse.PayTypeItem data) {
            // A null row is replaced by a fresh item, so the binding below never dereferences
            // null.
            if (data == null) {
                //避免空指针
                data = new PayTypeListResponse.PayTypeItem();
            }

            PayTypeViewHolder holder;
            View v = convertView;
            // A recycled view is reused only when its tag is this holder type; otherwise a new row
            // is inflated and tagged.
            if (v == null || !(v.getTag() instanceof PayTypeViewHolder)) {
                holder = new PayTypeViewHolder();
                v = LayoutInflater.from(getContext()).inflate(R.layout.history_project_listview_item, null);
                v.setTag(holder);

                holder.titleText = (TextView) v.findViewById(R.id.dealTitleText);
                holder.timeLayout = (LinearLayout) v.findViewById(R.id.deal_time_layout);
                holder.checkIcon = (ImageView) v.findViewById(R.id.check);
                holder.payType = 0;
            }

            // The holder is read back from the tag in both branches, so new and recycled views
            // bind the same way.
            holder = (PayTypeViewHolder) v.getTag();
            holder.titleText.setText(data.payTypeDesc);
            holder.payType = data.payType;
            // The time row of the shared item layout is hidden for every payment type.
            holder.timeLayout.setVisibility(View.GONE);

            //根据当前选中类型和该条目的类型设置选中状态文字颜色
            if(selectedType == 0) {
                holder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                holder.checkIcon.setVisibility(View.INVISIBLE);
                headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.main));
            } else if(selectedType == data.payType) {
                holder.titleText.setTextColor(getContext().getResources().getColor(R.color.main));
                holder.checkIcon.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                ((TextView) headerView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
            } else {
                holder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                holder.checkIcon.setVisibility(View.INVISIBLE);
                headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                ((TextView) headerView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
            }

            return v;
        }
    }

}
