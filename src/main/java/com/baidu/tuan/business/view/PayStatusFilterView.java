/*
 * Popup for picking a payout status, with a fixed all row as the list header and the statuses
 * fetched from the server below it. It wires a PullToRefreshLoader with a data source, a
 * retry-capable empty view, an adapter, a click handler and a request factory, each reaching back
 * into this view's package-visible fields. These parts share selectedStatus, with 0 for all.
 * needsReload picks between fetching again and only redrawing when onDismissed runs.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newfinance.settlement.PayStatusListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

public class PayStatusFilterView extends FilterPopupWindow {
    private PullToRefreshListView listView;
    PullToRefreshLoader<PayStatusListResponse, PayStatusListResponse.PayStatusItem> dataLoader;
    private PayStatusAdapter adapter;
    private ListDataSource<PayStatusListResponse, PayStatusListResponse.PayStatusItem> dataListener;
    private PullToRefreshLoader.DataLoaderListener request;
    private ItemClickListener<PayStatusListResponse.PayStatusItem> itemListener;
    
    View allItemView;
    PayStatusSelectListener selectListener;
    /**
     * 0 means all statuses; other values are matched against each row's payStatus.
     */
    int selectedStatus = 0;
    /**
     * True until the first load result; setSelectedStatus can raise it again.
     */
    boolean needsReload = true;
    
    public PayStatusFilterView(BDActivity activity, int status) {
        super(activity);
        // Set before initViews so the all row's check starts in the right state.
        this.selectedStatus = status;
        initViews(activity);
    }
    
    private void initViews(BDActivity activity) {
        // An early return leaves dataLoader and adapter null; PayStatusRetryListener checks
        // dataLoader for that case.
        if (null == activity) {
            return;
        }
        this.listView = getListView();
        if (null == this.listView) {
            return;
        }
        
        this.dataLoader = new PullToRefreshLoader<>(activity, this.listView, activity.getMapiService());
        
        this.allItemView = LayoutInflater.from(activity).inflate(R.layout.history_all_project_listview_item, null);
        TextView textView1 = (TextView) this.allItemView.findViewById(R.id.textView1);
        textView1.setText(R.string.finance_outpay_status_all);
        if (this.selectedStatus == 0) {
            this.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        } else {
            this.allItemView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
        }
        
        this.dataLoader.addHeaderView(this.allItemView);

        this.dataListener = new PayStatusDataListener(this);
        this.dataLoader.setLoadingListener(dataListener);

        PopupEmptyView view = new PopupEmptyView(activity);
        view.setRetryOnClickListener(new PayStatusRetryListener(this));
        this.dataLoader.setEmptyView(view, true);

        this.adapter = new PayStatusAdapter(activity);
        this.dataLoader.setAdapter(adapter);

        this.itemListener = new PayStatusItemListener(this, activity);
        this.dataLoader.setItemClickListener(itemListener);

        this.request = new PayStatusRequest(this);
        this.dataLoader.setRequestFactory(request);
    }
    
    /**
     * The flag only rises here: it becomes true if it already was, if the status changed or if
     * forceReload is set. E.g. after a load with status 2, calling with 2 and false keeps it false
     * and only redraws, while calling with 3 fetches again.
     */
    public void setSelectedStatus(int status, boolean forceReload) {
        this.needsReload = this.needsReload
                || this.selectedStatus != status || forceReload;
        this.selectedStatus = status;
        this.onDismissed();
    }
    
    public void setSelectListener(PayStatusSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onDismissed() {
        // Fetches when a reload is due; otherwise the adapter is notified so visible rows redraw
        // and their check marks follow selectedStatus.
        if (this.needsReload) {
            this.dataLoader.setRefreshing(true);
            this.dataLoader.requestData();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    private class PayStatusViewHolder {
        private TextView titleText;
        private LinearLayout timeLayout;
        private ImageView checkIcon;
    }
    
    private class PayStatusAdapter extends ListViewAdapter<PayStatusListResponse.PayStatusItem> {
        public PayStatusAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, PayStatusListResponse.PayStatusItem object) {
            PayStatusListResponse.PayStatusItem demoItem = object;
            // A null item is drawn from a default PayStatusItem instead of failing.
            if (demoItem == null) {
                demoItem = new PayStatusListResponse.PayStatusItem();
            }
            PayStatusViewHolder viewHolder;
            // Reuses convertView only when its tag is this holder type; otherwise inflates a new
            // row.
            if (convertView == null || (!(convertView.getTag() instanceof PayStatusViewHolder))) {
                viewHolder = new PayStatusViewHolder();
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.history_project_listview_item, null);
                convertView.setTag(viewHolder);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.dealTitleText);
                viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.deal_time_layout);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
            }

            viewHolder = (PayStatusViewHolder) convertView.getTag();

            viewHolder.titleText.setText(demoItem.payStatusDesc);
            viewHolder.timeLayout.setVisibility(View.GONE);
            // E.g. rows with statuses 1 and 2. With selectedStatus 0 no row is checked and the all
            // row is. With 2, row 2 is checked and hides the all row's check, while row 1 only
            // hides its own. Unlike the deal type popup, no text colors change here.
            if (selectedStatus == 0) {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                // 如果全部选中，则设置全部选中图标
                allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
            } else if (selectedStatus == demoItem.payStatus) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                allItemView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Gets the chosen status, with 0 for all.
     */
    public interface PayStatusSelectListener extends Callback {
        void onStatusSelected(int status);
    }
}
