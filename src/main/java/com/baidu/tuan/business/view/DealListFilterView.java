/*
 * Popup list for choosing one deal, or the header row that stands for all deals, built on a
 * PullToRefreshLoader. The constructor wires the loader to a header view,
 * FinanceChooseDataProvider as data source, an empty view with a retry listener, FinanceAdapter,
 * DealSelectListener for clicks and DealListRequest as request factory; each helper is given this
 * view. A selectedDealId of 0 means the header row is chosen, and both the adapter and the data
 * provider toggle the header's check mark from it. needReload decides in onDismissed() whether to
 * reset the choice and fetch again or only redraw; the data provider clears it after a load or an
 * error.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.finance.model.DealListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

/**
 * 类描述：自定义弹窗 团单列表选择
 */
public class DealListFilterView extends FilterPopupWindow {

    /**
     * Loader that owns the list's header, paging, empty state and adapter; it stays null if the
     * activity or the list view was missing at construction.
     */
    PullToRefreshLoader<DealListResponse, DealListResponse.DealItem> pullToRefreshAdapter;
    /**
     * Header row for all deals; its headerCheck mark shows while selectedDealId is 0, and
     * FinanceChooseDataProvider reads it directly.
     */
    View headerView;

    //当前选择的团单ID
    long selectedDealId = 0;

    /**
     * Type given to the constructor or to setSelectedType; changing it marks the list for reload.
     */
    int selectedType;
    //数据是否需要重新加载
    boolean needReload = true;
    private PullToRefreshListView listView;
    private ListDataSource<DealListResponse, DealListResponse.DealItem> dataSource;
    private FinanceAdapter adapter;
    private ItemClickListener<DealListResponse.DealItem> itemClickListener;
    private PullToRefreshLoader.DataLoaderListener scrollListener;

    /**
     * Receiver for the chosen deal id, set through setOnSelectListener.
     */
    OnSelectListener onSelectListener;

    /**
     * The type is stored before initView runs. initView needs a non-null activity and a list view
     * from the superclass; otherwise the loader and the adapter stay null.
     */
    public DealListFilterView(BDActivity context, int type) {
        super(context);
        this.selectedType = type;
        initView(context);

    }

    private void initView(BDActivity activity) {
        if (activity != null) {
            listView = getListView();

            if (listView != null) {
                pullToRefreshAdapter = new PullToRefreshLoader<DealListResponse, DealListResponse.DealItem>(activity,
                        listView, activity.getMapiService());

                // Inflated without a parent and added as the list's first row.
                headerView = LayoutInflater.from(activity).inflate(R.layout.history_all_project_listview_item, null);
                if (selectedDealId == 0) {
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                }
                pullToRefreshAdapter.addHeaderView(headerView);

                // Each helper receives this view so its callbacks can read and change this view's
                // fields.
                dataSource = new FinanceChooseDataProvider(this);
                pullToRefreshAdapter.setLoadingListener(dataSource);

                PopupEmptyView emptyView = new PopupEmptyView(activity);
                emptyView.setRetryOnClickListener(new RefreshClickListener(this));

                pullToRefreshAdapter.setEmptyView(emptyView, true);

                adapter = new FinanceAdapter(activity);
                pullToRefreshAdapter.setAdapter(adapter);

                itemClickListener = new DealSelectListener(this, activity);
                pullToRefreshAdapter.setItemClickListener(itemClickListener);

                scrollListener = new DealListRequest(this);
                pullToRefreshAdapter.setRequestFactory(scrollListener);

            }

        }
    }

    public void setSelectedType(int t) {
        setSelectedType(t, false);
    }

    public void setSelectedType(int t, boolean foreRefresh) {
        // OR-ing keeps a pending reload: once true, it stays true until the data provider clears
        // it, even for a call that keeps the type and is not forced. Example: with needReload
        // false and selectedType 2, t 2 without force gives false, while t 3 gives true.
        needReload = needReload || selectedType != t || foreRefresh;
        selectedType = t;
        // onDismissed() runs at once, so a type change takes effect immediately rather than at the
        // next dismiss.
        onDismissed();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onDismissed() {
        // A reload sets the choice back to the header row before it fetches.
        if (needReload) {
            selectedDealId = 0;
            pullToRefreshAdapter.setRefreshing(true);
            pullToRefreshAdapter.requestData();
        } else {
            // Without a reload, the rows are only redrawn so their check marks follow
            // selectedDealId.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter for the deal rows; while binding, it also keeps the header's check mark in step with
     * selectedDealId.
     */
    private class FinanceAdapter extends ListViewAdapter<DealListResponse.DealItem> {

        public FinanceAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, DealListResponse.DealItem bean) {
            // A null item is bound as an empty DealItem so the row still renders.
            if (bean == null) {
                bean = new DealListResponse.DealItem();
            }

            FinanceItemViewHolder itemViewHolder;

            // A recycled view is reused only when its tag is a FinanceItemViewHolder; otherwise a
            // new row is inflated and tagged.
            if (convertView == null || !(convertView.getTag() instanceof FinanceItemViewHolder)) {
                itemViewHolder = new FinanceItemViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_project_listview_item, null);
                convertView.setTag(itemViewHolder);
                itemViewHolder.dealTitleText = (TextView) convertView.findViewById(R.id.dealTitleText);
                itemViewHolder.dealTimeLayout = (LinearLayout) convertView.findViewById(R.id.deal_time_layout);
                itemViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
                itemViewHolder.dealId = 0;
            }


            // The holder is read back from the tag so that new and reused rows bind through the
            // same path.
            itemViewHolder = (FinanceItemViewHolder) convertView.getTag();

            itemViewHolder.dealTitleText.setText(bean.dealName);
            itemViewHolder.dealId = bean.dealId;
            itemViewHolder.dealTimeLayout.setVisibility(View.GONE);

            // A selection of 0 hides every row mark and shows the header's mark. A matching row
            // shows its own mark and hides the header's. Other rows only hide their own mark and
            // leave the header as it is.
            if (selectedDealId == 0) {
                itemViewHolder.checkIcon.setVisibility(View.INVISIBLE);
                headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
            } else if (selectedDealId == bean.dealId) {
                itemViewHolder.checkIcon.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Cached views of one row, plus the deal id last bound to it.
     */
    private class FinanceItemViewHolder {
        private TextView dealTitleText;
        private LinearLayout dealTimeLayout;
        private ImageView checkIcon;
        private long dealId;
    }


    /**
     * Receives the id of the chosen deal.
     */
    public interface OnSelectListener extends Callback {

        void onSelect(long dealId);

    }
}
