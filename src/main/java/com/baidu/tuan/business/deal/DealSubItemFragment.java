/*
 * Shows a pull-to-refresh list of deals filtered by a list type. The type comes from the launching
 * intent's "type" extra, or else from the "type" query parameter of the intent's URI.
 * createContentView resolves the type and picks the title from it. It then wires the
 * PullToRefreshLoader with an adapter, an empty view and helper listener objects, and asks for the
 * first page. buildDealListRequest builds each page request from the login preferences, the paging
 * values, the shared endTime field and the list key. When a launched screen returns RESULT_OK, the
 * row at the position given by the request code is removed and success is passed up to the
 * activity.
 */
package com.baidu.tuan.business.deal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

public class DealSubItemFragment extends BUFragment {
    private PullToRefreshListView listView;
    /**
     * Drives paging and refresh for listView. It is created in initListView, so requestData in
     * createContentView must come after that call.
     */
    private PullToRefreshLoader<DealProcessResult, DealProcessResult.DealInfo> listController;
    ListViewAdapter<DealProcessResult.DealInfo> adapter;
    /**
     * Page provider that also serves as the loader's request factory; buildDealListRequest
     * compares curPage with its start page.
     */
    private PullToRefreshLoader.DataLoaderListener pageCallback;
    /**
     * Set by updateTitle. It stays null for an empty or unrecognised type, and then the title bar
     * and page name show an empty string.
     */
    private String title;
    /**
     * Row sub-views for one deal item; the fields are plain holders with no logic.
     */
    class ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView priceView;
        public TextView countView;
        public ImageView iconView;
    }
    /**
     * Resolved list type; it selects the title and the analytics page tag.
     */
    String type;
    /**
     * Value sent as the endTime parameter. It is zeroed whenever the start page is requested, so a
     * fresh listing never carries a value left over from earlier paging.
     */
    long endTime;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.deal_subitem_fragment, container, false);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        } else {
            type = "";
        }

        // 通过URI类型传递参数
        if (TextUtils.isEmpty(type)) {
            // The URI is consulted only when no "type" extra was given. A URI without the
            // parameter leaves type null, and then no title is chosen.
            Uri uri = intent.getData();
            if (uri != null) {
                type = uri.getQueryParameter("type");
            }
        }
        // The title is fixed here once from the resolved type; getSource and getPageName only read
        // it.
        updateTitle(type);
        initListView(contentView);

        // The first load is triggered only after initListView has created and configured the
        // loader.
        listController.requestData();
        return contentView;

    }

    @Override
    public TitleBarModel getSource() {
        View tabView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView title_name = (TextView) tabView.findViewById(R.id.title_name);
        // A null or empty title is shown as empty text rather than failing.
        String showName = TextUtils.isEmpty(title) ? "" : title;
        title_name.setText(showName);
        TextView left_button = (TextView) tabView.findViewById(R.id.left_button);
        left_button.setVisibility(View.VISIBLE);
        tabView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        // Only the back button stays visible; both right-hand controls are hidden because this
        // list has no title-bar action.
        left_button.setOnClickListener(new BackClickListener(this));
        TextView right_button = (TextView) tabView.findViewById(R.id.right_button);
        right_button.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(tabView);
        return builder.build();
    }

    private void updateTitle(String type) {
        if (!TextUtils.isEmpty(this.type)) {
            // Each recognised type maps to one string resource. Any other value leaves title as it
            // was.
            if (type.equals("online")) {
                title = getResources().getString(R.string.deal_online);
            } else if (type.equals("confirmDeal")) {
                title = getResources().getString(R.string.deal_confirm);
            } else if (type.equals("confirmModifiedDeal")) {
                title = getResources().getString(R.string.deal_modify);
            } else if (type.equals("extendDeal")) {
                title = getResources().getString(R.string.deal_delay);
            } else if (type.equals("reSaleDeal")) {
                title = getResources().getString(R.string.deal_re_online);
            } else if (type.equals("promotionPrivilege")) {
                title = getResources().getString(R.string.market_scard_privilege);
            } else if (type.equals("promotionCoupon")) {
                title = getResources().getString(R.string.market_promotion);
            }
        }
        return;
    }

    private void initListView(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.deal_subitem_listview);
        // Full-width divider image with a fixed height of 1 pixel between rows.
        listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);

        // The loader sends requests through the fragment's mapi service. When a load returns no
        // rows, the empty view shows the deal_no_data text.
        listController = new PullToRefreshLoader<DealProcessResult, DealProcessResult.DealInfo>(getActivity(),
                listView,
                getMapiService());
        listController.setEmptyView(new PopupEmptyView(getActivity(),
                getString(R.string.deal_no_data)));

        listController.setLoadingListener(new DealRefreshListener(this));
        adapter = new DealListAdapter(this, getActivity());
        listController.setAdapter(adapter);
        pageCallback = new PageIndexProvider(this);
        listController.setRequestFactory(pageCallback);
        // Row taps are handed to ItemRemoveCallback.
        listController.setItemClickListener(new ItemRemoveCallback(this));
    }

    public MapiRequest buildDealListRequest(int curPage, int pageSize, String key) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        // 请求第一页时重置endTime
        if (curPage == pageCallback.getStartPage()) {
            // Only the start page resets the value. For any later page the endTime currently
            // stored in the field is sent unchanged.
            endTime = 0;
        }
        params.put("endTime", endTime);
        params.put("listType", key);

        String url;
        // 促销券与促销权益的处理方法
        if (key.equals("promotionCoupon") || key.equals("promotionPrivilege")) {
            // The two promotion keys go to the dealList.action path with the plain parameter map.
            // Every other key goes to the /bmapi/dist endpoint and also carries callId and bmv;
            // for example, key "online" produces the base URL plus /bmapi/dist with callId
            // yy.deal.dealList.
            StringBuilder sb = new StringBuilder();
            sb.append(ApiUrlProvider.getInstance().getApiUrl(false));
            sb.append("/napi/tuan/deal/dealList.action");
            url = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(ApiUrlProvider.getInstance().getApiUrl(false));
            sb.append("/bmapi/dist");
            params.put("callId", "yy.deal.dealList");
            params.put("bmv", "1.0.0");
            url = sb.toString();
        }

        // The response is parsed into DealProcessResult, whose DealInfo entries fill the adapter.
        return MapiRequestFactory.create(url, DealProcessResult.class, params);
    }

    @Override
    protected String getPageName() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    protected String getPageTag() {
        // Maps each of the seven known types to its page tag. TextUtils.equals accepts a null
        // type, which falls through to the unknown-list tag.
        return TextUtils.equals(this.type, "online") ? "page_project_online_list" :
                TextUtils.equals(this.type, "reSaleDeal") ? "page_project_reonline_list" :
                TextUtils.equals(this.type, "confirmDeal") ? "page_project_confirm_first_list" :
                TextUtils.equals(this.type, "confirmModifiedDeal") ? "page_project_confirm_second_list" :
                TextUtils.equals(this.type, "extendDeal") ? "page_project_delay_list" :
                TextUtils.equals(this.type, "promotionPrivilege") ? "page_project_ecard_privilege_list" :
                TextUtils.equals(this.type, "promotionCoupon") ? "page_project_promotion_list" : "page_project_unknow_list";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 操作成功后，移除相应列表项
        if (resultCode == Activity.RESULT_OK) {
            // The request code is used as the adapter position of the row to drop. The bounds
            // check means a negative, stale or out-of-range code removes nothing.
            if (adapter != null && adapter.getCount() > requestCode && requestCode >= 0) {
                DealProcessResult.DealInfo dealItem = adapter.getItem(requestCode);
                if (dealItem != null) {
                    adapter.remove(dealItem);
                }
            }
            // This is set even when no row was removed, so this activity's caller still learns
            // that an operation succeeded.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the loader whenever the fragment stops. The null check covers a stop before
        // createContentView has built it.
        if (listController != null)
            listController.reset();
    }
}
