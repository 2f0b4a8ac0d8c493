/*
 * Popup that lets the user pick a deal type, with a fixed all row as the list header and the types
 * fetched from the server below it. The constructor wires a PullToRefreshLoader to the popup's
 * list with a data source, a retry-capable empty view, a row adapter, a click handler and a
 * request factory, each of which reaches back into this view's package-visible fields.
 * selectedType is the shared state, with 0 for all, read or written by the adapter, the click
 * handler and the data source. needsReload decides whether onDismissed fetches from the server or
 * only redraws the current rows.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.finance.model.DealTypeResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.nuomi.merchant.R;

public class DealTypeFilterView extends FilterPopupWindow {
    private PullToRefreshListView listView;
    PullToRefreshLoader<DealTypeResponse, DealTypeResponse.DealTypeItem> dataLoader;
    private DealTypeAdapter adapter;
    private ListDataSource<DealTypeResponse, DealTypeResponse.DealTypeItem> dataListener;
    private PullToRefreshLoader.DataLoaderListener request;
    private ItemClickListener<DealTypeResponse.DealTypeItem> itemListener;
    
    View allItemView;
    DealTypeSelectListener selectListener;
    /**
     * Starts true so the first onDismissed fetches; DealTypeDataListener clears it after any load
     * result.
     */
    boolean needsReload = true;
    /**
     * 0 means all types; any other value is compared with each row's dealType.
     */
    int selectedType;
    
    public DealTypeFilterView(BDActivity activity) {
        super(activity);
        initViews(activity);
    }
    
    private void initViews(BDActivity activity) {
        // Returning early leaves dataLoader and adapter null; DealTypeRetryListener checks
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
        textView1.setText(R.string.finance_deal_type_all);
        // selectedType is still its default 0 here, since the constructor calls this before any
        // setter, so the all row starts checked.
        if (this.selectedType == 0) {
            this.allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        } else {
            this.allItemView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
        }
        
        this.dataLoader.addHeaderView(this.allItemView);

        this.dataListener = new DealTypeDataListener(this);
        this.dataLoader.setLoadingListener(dataListener);

        PopupEmptyView view = new PopupEmptyView(activity);
        view.setRetryOnClickListener(new DealTypeRetryListener(this));
        this.dataLoader.setEmptyView(view, true);

        this.adapter = new DealTypeAdapter(activity);
        this.dataLoader.setAdapter(adapter);

        this.itemListener = new DealTypeItemListener(this, activity);
        this.dataLoader.setItemClickListener(itemListener);

        this.request = new DealTypeListRequest(this);
        this.dataLoader.setRequestFactory(request);
    }
    
    /**
     * needsReload is left as it is, so once data is loaded a new type only redraws the check marks
     * through onDismissed.
     */
    public void setSelectedType(int type) {
        selectedType = type;
        this.onDismissed();
    }
    
    public void setSelectListener(DealTypeSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void onDismissed() {
        // With no load result yet, starts a refresh and a request; otherwise the adapter is
        // notified so visible rows redraw and their check marks follow selectedType.
        if (this.needsReload) {
            this.dataLoader.setRefreshing(true);
            this.dataLoader.requestData();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    private class DealTypeViewHolder {
        private TextView titleText;
        private LinearLayout timeLayout;
        private ImageView checkIcon;
        private int typeCode;
    }
    
    private class DealTypeAdapter extends ListViewAdapter<DealTypeResponse.DealTypeItem> {
        public DealTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, DealTypeResponse.DealTypeItem object) {
            DealTypeResponse.DealTypeItem demoItem = object;
            // A null item is drawn from a fresh DealTypeItem with default fields rather than
            // failing.
            if (demoItem == null) {
                demoItem = new DealTypeResponse.DealTypeItem();
            }
            DealTypeViewHolder viewHolder ;
            // Reuses convertView only when its tag is this holder type; otherwise inflates a new
            // row and fills a new holder.
            if (convertView == null || (!(convertView.getTag() instanceof DealTypeViewHolder)) ) {
                viewHolder = new DealTypeViewHolder();
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.history_project_listview_item, null);
                convertView.setTag(viewHolder);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.dealTitleText);
                viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.deal_time_layout);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
                viewHolder.typeCode = 0;
            }

            viewHolder = (DealTypeViewHolder) convertView.getTag();

            viewHolder.titleText.setText(demoItem.dealTypeName);
            viewHolder.typeCode = demoItem.dealType;
            viewHolder.timeLayout.setVisibility(View.GONE);
            // Three cases, e.g. rows with types 1, 3 and 5. With selectedType 0 no row is checked
            // and the all row is checked in the main color. With 3, only row 3 is checked and
            // colored. The other rows stay plain, and in both non-zero cases each row hides the
            // all row's check.
            if (selectedType == 0) {
                viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                // 如果全部选中，则设置全部选中图标
                allItemView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
                ((TextView) allItemView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.main));
            } else if (selectedType == demoItem.dealType) {
                viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.main));
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                allItemView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                ((TextView) allItemView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
            } else {
                viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                allItemView.findViewById(R.id.headerCheck).setVisibility(View.INVISIBLE);
                ((TextView) allItemView.findViewById(R.id.textView1)).setTextColor(getContext().getResources().getColor(R.color.text_black_b1));
            }
            return convertView;
        }
    }

    /**
     * Gets the chosen type code and its display name, with 0 for all.
     */
    public interface DealTypeSelectListener extends Callback {
        void onTypeSelected(int code, String name);
    }
}
