/*
 * Shows the growth-ranking tab: a pull-to-refresh list of ranked shops, a header summarising the
 * current shop's own rank, and a bottom dialog of growth ideas. createContentView builds the
 * header, wires the loader to RankListRequest and RankListConverter, creates the dialog and starts
 * the first load. setShopId reloads when the tab activity passes a different shop. The header's
 * advice label calls requestRankIdeas, which needs rankInfo to be non-null and drops any ideas
 * request still in flight. onStop resets the loader and aborts the ideas request.
 */
package com.baidu.tuan.business.bizinsight;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.bizinsight.model.AdviceResult;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.BizInsightAdviceListView;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class BizIncreaseRankFragment extends BUFragment {

    PullToRefreshLoader.DataLoaderListener requestFactory;
    private ListDataSource<ShopRankResult, ShopRankResult.ShopItem> dataConverter;
    private PullToRefreshListView listView;
    private PullToRefreshLoader<ShopRankResult, ShopRankResult.ShopItem> adapter;
    private ShopInfoAdapter rankListAdapter;
    private TextView rankNumberText;
    private TextView shopInfoText;
    private TextView noRankText;
    private View headerView;
    private View rootView;
    /**
     * Shop whose ranking is shown; set by initShopId, then replaced through setShopId.
     */
    long shopId;

    /**
     * Own-shop rank data; requestRankIdeas does nothing while it is null and otherwise sends its
     * city, category and flag fields.
     */
    ShopRankResult.SelfShopInfo rankInfo;
    NuomiBottomBaseDialog adviceDialog;
    BizInsightAdviceListView adviceListView;

    /**
     * With showHeader false the whole header is hidden. Otherwise the content shows only for a
     * shopInfo with a positive poiId. isIn == 1 shows the rank number and its label, and any other
     * value shows the not-ranked text instead.
     */
    void updateRankHeader(boolean showHeader, ShopRankResult.SelfShopInfo shopInfo) {
        if (!showHeader) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            View contentLayout = headerView.findViewById(R.id.shop_header_layout);
            if (shopInfo != null && shopInfo.poiId > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                if (shopInfo.isIn == 1) {
                    rankNumberText.setVisibility(View.VISIBLE);
                    noRankText.setVisibility(View.GONE);
                    rootView.findViewById(R.id.rank_number_label).setVisibility(View.VISIBLE);
                    rankNumberText.setText(String.valueOf(shopInfo.rank));
                } else {
                    rankNumberText.setVisibility(View.GONE);
                    rootView.findViewById(R.id.rank_number_label).setVisibility(View.GONE);
                    noRankText.setVisibility(View.VISIBLE);
                }
                // Empty content clears the info text; anything else is rendered as HTML.
                shopInfoText.setText(CommonUtils.isEmpty(shopInfo.content) ? "" : Html.fromHtml(shopInfo.content));
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: initListView attaches headerView and builds ShopInfoAdapter with shopId, so
     * both must be ready first. requestData runs only after the request factory and converter are
     * installed.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.biz_info_list_fragment, container, false);
        initShopId();
        initHeaderView();
        initListView();
        initAdviceDialog();
        adapter.requestData();
        return rootView;
    }

    private void initShopId() {
        // A positive branch id wins; otherwise the first branch's id is used, e.g. branch id 0 and
        // first branch id 42 give shopId 42.
        long tempShopId = BUApplication.getPreference().getBranchBizId();
        if (tempShopId > 0) {
            shopId = tempShopId;
        } else {
            shopId = BUApplication.getPreference().getFirstBranchInfoId();
        }
    }

    private void initHeaderView() {
        // Inflated without a parent because it is attached to the list through addHeaderView
        // rather than placed in the layout.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.biz_rank_header_view, null);
        rankNumberText = (TextView) headerView.findViewById(R.id.rank_number);
        shopInfoText = (TextView) headerView.findViewById(R.id.shop_info);
        noRankText = (TextView) headerView.findViewById(R.id.no_rank);
        headerView.findViewById(R.id.advice_label).setOnClickListener(new AdviceClickListener(this));
        headerView.findViewById(R.id.info_img).setOnClickListener(new RankInfoClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.biz_info_listview);
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);

        adapter = new PullToRefreshLoader<>(getActivity(), listView, getMapiService());
        // The header becomes the list's first row, so it scrolls with the ranked shops.
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.biz_insight_rank_no_data), R.drawable.biz_rank_empty_view), true);
        // The adapter also receives shopId, which setShopId keeps in step.
        rankListAdapter = new ShopInfoAdapter(getActivity(), 2, shopId);
        adapter.setAdapter(rankListAdapter);
        requestFactory = new RankListRequest(this);
        adapter.setRequestFactory(requestFactory);
        dataConverter = new RankListConverter(this);
        adapter.setLoadingListener(dataConverter);
    }

    /**
     * Repeating the current id does nothing, so reselecting the tab with the same shop does not
     * reload. A new id updates the adapter's source, shows the refreshing indicator and requests
     * data again.
     */
    public void setShopId(long id) {
        if (shopId != id){
            shopId = id;
            rankListAdapter.setSourceId(id);
            adapter.setRefreshing(true);
            adapter.requestData();
        }
    }

    private void initAdviceDialog() {
        // Any dialog still showing is dismissed before being replaced, so a rebuilt view does not
        // leave the old one on screen.
        if (adviceDialog != null && adviceDialog.isShowing()) {
            adviceDialog.dismiss();
        }
        adviceDialog = null;
        adviceDialog = DialogFactory.createBottomDialog(getActivity());

        adviceListView = new BizInsightAdviceListView(getActivity());
        adviceListView.addCloseHeader(new DismissDialogClickListener(this));
        adviceListView.bindAdapter();
        adviceListView.setOnItemClickListener(new AdviceItemClickListener(this));

        adviceDialog.setContentView(adviceListView);
        adviceDialog.setOnCancelListener(new DialogCancelDismissListener(this));
        adviceDialog.setCanceledOnTouchOutside(true);
        adviceDialog.setCancelable(true);
        // Title and message are set to empty strings, leaving the advice list as the dialog's
        // content.
        adviceDialog.setMessage("");
        adviceDialog.setTitle("");
    }


    /**
     * The one ideas request in flight, kept so it can be aborted; null when none is pending.
     */
    private MapiRequest ideasRequest;
    private BaseResponseCallback<AdviceResult> ideasCallback;

    /**
     * Builds the ideas request from rankInfo's city, second category and the hasWp and hasZtc
     * flags, and runs it through the fragment's mapi service.
     */
    final void requestRankIdeas(){
        if(rankInfo != null){
            // Aborting first means only one ideas request runs at a time, so a second tap replaces
            // the first.
            cancelRankIdeas();
            // The callback is created once and reused, so abort always receives the same instance
            // that exec was given.
            if (ideasCallback == null){
                ideasCallback = new AdviceListRequestCallback(this);
            }
            Map<String,Object> jsonParams = new HashMap<>();
            jsonParams.put("ticket", BUApplication.getPreference().getLoginTicket());
            jsonParams.put("cityId", rankInfo.cityId);
            jsonParams.put("secondCategoryId",rankInfo.secondCategoryId);
            jsonParams.put("hasWp",rankInfo.hasWp);
            jsonParams.put("hasZtc",rankInfo.hasZtc);
            String requestUrl = ApiUrlProvider.getInstance().getApiUrl(false) + "/businessData/growthList/getIdeas";
            ideasRequest = MapiRequestFactory.create(requestUrl, AdviceResult.class, jsonParams);
            getMapiService().exec(ideasRequest, ideasCallback);
        }
    }

    final void cancelRankIdeas(){
        if (ideasRequest != null){
            getMapiService().abort(ideasRequest, ideasCallback, true);
        }
        // Cleared whether or not a request existed, so a repeated cancel is harmless.
        ideasRequest = null;
    }


    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        // This tag matches the prefix of this page's action keys, such as
        // page_bizinsight_rank/biz_advice_click.
        return "page_bizinsight_rank";
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list loader is reset and the pending ideas request is aborted each time the fragment
        // stops.
        adapter.reset();
        cancelRankIdeas();
    }

}
