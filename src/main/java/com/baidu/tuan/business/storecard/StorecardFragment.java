/*
 * Shows a paged list of store cards for the logged-in user, with a header of totals above it.
 * createContentView reads preferences, builds the list, header and adapter, and wires
 * StorecardPageLoader to build page requests and StorecardDataCallback to take results. It then
 * asks for the first page. Each page result refreshes the header and logs a statistic. Reaching
 * the start page also calls requestCardCount, whose StorecardCountCallback fills cardDetail and
 * posts to handler so updateHeader runs with the new totals. onStop aborts the count request and
 * resets the loader.
 */
package com.baidu.tuan.business.storecard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.storecard.model.StoreCardListResponse;
import com.baidu.tuan.business.storecard.model.StoreCardSummaryResponse;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class StorecardFragment extends BUFragment {
    private TextView cardNameView;
    private TextView saleNumView;
    private TextView saleCardNumView;
    private TextView balanceView;

    private PullToRefreshLoader<StoreCardListResponse, StoreCardListResponse.StoreCardItem> pullToRefreshView;

    private BUPreference userPref;

    private View headerView;
    private PullToRefreshListView listView;
    private ListViewAdapter<StoreCardListResponse.StoreCardItem> adapter;
    /**
     * Set to 0 in initData and sent with both requests. At 0 each row shows its card's deal name;
     * any other value hides that name.
     */
    private long dealId;
    private String selectAllText;

    /**
     * The count request in flight, kept so a later requestCardCount or onStop can abort it.
     */
    private MapiRequest countRequest;

    /**
     * Last summary from the count request, package-visible so StorecardCountCallback can write it.
     * It is null until the first success, and while null updateHeader leaves the three totals
     * untouched.
     */
    StoreCardSummaryResponse.StoreCardSummary cardDetail;

    /**
     * False until the first start-page result, so only later start-page loads are logged as
     * refreshes.
     */
    private boolean hasLoaded = false;

    /**
     * Must run before initListView and any request, because both request builders read userPref
     * and dealId.
     */
    private void initData() {
        userPref = BUApplication.getPreference();
        dealId = 0;
        selectAllText = getString(R.string.storecard_select_card_item_all);
    }

    /**
     * Order matters here: headerView must exist before addHeaderView, and pageLoader and
     * dataCallback are set before createContentView calls requestData.
     */
    private void initListView(View innerView) {
        listView = (PullToRefreshListView) innerView.findViewById(R.id.storecard_card_listview);
        adapter = new CardDetailAdapter(getActivity());

        initHeaderView();
        listView.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
        listView.getRefreshableView().setDividerHeight(1);

        pullToRefreshView = new PullToRefreshLoader<StoreCardListResponse, StoreCardListResponse.StoreCardItem>(getActivity(), listView, getMapiService());
        pullToRefreshView.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.storecard_card_empty)));
        pullToRefreshView.addHeaderView(headerView);
        pullToRefreshView.setAdapter(adapter);

        pageLoader = new StorecardPageLoader(this);
        pullToRefreshView.setRequestFactory(pageLoader);

        dataCallback = new StorecardDataCallback(this);

        pullToRefreshView.setLoadingListener(dataCallback);
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.storecard_card_header_view, null);
        cardNameView = (TextView) headerView.findViewById(R.id.storecard_card_name);
        saleCardNumView = (TextView) headerView.findViewById(R.id.storecard_sale_card_num);
        saleNumView = (TextView) headerView.findViewById(R.id.storecard_sale_num);
        balanceView = (TextView) headerView.findViewById(R.id.storecard__balance);
    }

    /**
     * Runs from both the page callback and the handler. The name line always shows the select-all
     * text. userCount, sellSum and balanceSum are written only when cardDetail is non-null, with
     * the sums formatted to two decimals inside the price string.
     */
    final void updateHeader() {
        cardNameView.setText(selectAllText);
        if (cardDetail != null) {
            saleCardNumView.setText(getString(R.string.storecard_sale_num_posfix, String.valueOf(cardDetail.userCount)));
            saleNumView.setText(getString(R.string.comment_price, CommonUtils.formatTwoDecimals(cardDetail.sellSum)));
            balanceView.setText(getString(R.string
                    .comment_price, CommonUtils.formatTwoDecimals(cardDetail.balanceSum)));
        }
    }

    /**
     * Any earlier count request is aborted before countRequest is replaced, so at most one count
     * request is tracked at a time.
     */
    final void requestCardCount() {
        if (countRequest != null) {
            getMapiService().abort(countRequest, countCallback, true);
        }
        // Uses the same base URL, login userId, ticket and dealId as the detail request, but sends
        // no paging parameters.
        String url = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userPref.getLoginUserId());
        params.put("ticket", userPref.getLoginTicket());
        params.put("dealId", dealId);
        countRequest = MapiRequestFactory.create(url +
                "/tapi/tuan/app/storecard/query/cardcount.action", StoreCardSummaryResponse.class, params);

        getMapiService().exec(countRequest, countCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View innerView = inflater.inflate(R.layout.storecard_tab_fragment, container, false);
        initData();
        initListView(innerView);
        // Only the list request starts here; requestCardCount is called later from
        // StorecardDataCallback.notifyLoadState when the start page loads.
        pullToRefreshView.requestData();
        return innerView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar. The left button closes the page through
        // StorecardRetryListener, and both right-side controls are hidden.
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleView = (TextView) view.findViewById(R.id.title_name);
        titleView.setText(R.string.storecard_card_detail);
        TextView left2Button = (TextView) view.findViewById(R.id.left_button);
        left2Button.setOnClickListener(new StorecardRetryListener(this));
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);

        TitleBarModel.Builder toolbarModelBuilder = new TitleBarModel.Builder();
        toolbarModelBuilder.setCustomView(view);
        return toolbarModelBuilder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.storecard_name);
    }

    @Override
    protected String getPageTag() {
        return "page_ecard";
    }

    /**
     * Called by StorecardPageLoader for each page; curPage and pageSize come from the
     * pull-to-refresh loader and are sent unchanged.
     */
    MapiRequest buildDetailRequest(int curPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userPref.getLoginUserId());
        params.put("ticket", userPref.getLoginTicket());
        params.put("dealId", dealId);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        return MapiRequestFactory.create(url +
                "/tapi/tuan/app/storecard/query/carddetail.action", StoreCardListResponse.class, params);
    }

    /**
     * Field initializers run in declaration order, so handler already exists when countCallback is
     * created below.
     */
    Handler handler = new handlerMsgCallback(this);

    private static class handlerMsgCallback extends WeakOwnerHandler<StorecardFragment> {
        protected handlerMsgCallback(StorecardFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // getOwner can return null once the fragment is gone, and the message is then dropped.
            StorecardFragment fragment = getOwner();
            if (fragment == null) {
                return;
            }


            // Message 2 (count loaded) and message 3 (count failed) both just redraw the header;
            // any other value is ignored.
            switch (msg.what) {
                case 2: {
                    fragment.updateHeader();
                    break;
                }
                case 3: {
                    fragment.updateHeader();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The same instance is passed to both exec and abort, so an abort names the callback the
     * request was started with.
     */
    private MapiCallback countCallback = new StorecardCountCallback(this);

    private class CardDetailAdapter extends ListViewAdapter<StoreCardListResponse.StoreCardItem> {

        public CardDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, StoreCardListResponse.StoreCardItem item) {
            CardDetailHolder holder = null;
            View view = convertView;
            // A recycled view is reused only when its tag is a CardDetailHolder; otherwise a fresh
            // row is inflated and tagged.
            if (view == null || !(view.getTag() instanceof CardDetailHolder)) {
                holder = new CardDetailHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.storecard_card_detail_item, null);
                holder.phoneView = (TextView) view.findViewById(R.id.storecard_customer_phone);
                holder.cardNameView = (TextView) view.findViewById(R.id.storecard_card_name);
                holder.lastRechargeView = (TextView) view.findViewById(R.id.storecard_last_recharge);
                holder.balanceView = (TextView) view.findViewById(R.id.storecard_cur_balance);

                // Visibility is set here for a new row, and the binding below sets it again, so
                // reused rows also follow dealId.
                if (dealId != 0) {
                    holder.cardNameView.setVisibility(View.GONE);
                } else {
                    holder.cardNameView.setVisibility(View.VISIBLE);
                }

                view.setTag(holder);
            } else {
                holder = (CardDetailHolder) view.getTag();
            }

            if (item != null && holder != null) {
                holder.phoneView.setText(CommonUtils.isEmpty(item.customerPhone) ?
                        "" : String.valueOf(item.customerPhone));
                // A latestChargeDate of zero or less puts an empty date into the label; any other
                // value is formatted as yyyy-MM-dd HH:mm:ss.
                holder.lastRechargeView.setText(getString(R.string.storecard_last_recharge_time,
                        item.latestChargeDate <= 0 ? "" : CommonUtils.formatDate(item
                                .latestChargeDate, "yyyy-MM-dd HH:mm:ss")));
                holder.balanceView.setText(getString(R.string.storecard_cur_balance_num,
                        CommonUtils.formatTwoDecimals(item.balanceCur)));

                // The deal name is shown only when dealId is 0, and a blank name is shown as empty
                // text.
                if (dealId == 0) {
                    holder.cardNameView.setVisibility(View.VISIBLE);
                    holder.cardNameView.setText(CommonUtils.isEmpty(item.dealName) ?
                            "" : item.dealName);
                } else {
                    holder.cardNameView.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }

    private class CardDetailHolder {
        TextView phoneView;
        TextView cardNameView;
        TextView lastRechargeView;
        TextView balanceView;
    }

    private ListDataSource<StoreCardListResponse, StoreCardListResponse.StoreCardItem> dataCallback;

    /**
     * curPage is an offset from the start page. Offset 0 logs a refresh only once hasLoaded is
     * true, so the very first load logs nothing and only sets the flag. Offsets 1, 2 and 3 each
     * log their own load event, and larger offsets log nothing.
     */
    void showLoadToast(int curPage) {
        switch (curPage) {
            case 0: {
                if (hasLoaded) {
                    String eventId = getString(R.string.ecard_fragment_all_id);
                    String eventLabel = getString(R.string.ecard_fragment_refresh_name);
                    StatHelper2.onEvent(BUApplication.getInstance2(), eventId, eventLabel);
                }
                hasLoaded = true;
            }
            break;
            case 1: {
                String eventId = getString(R.string.ecard_fragment_all_id);
                String eventLabel = getString(R.string.ecard_fragment_load1_name);
                StatHelper2.onEvent(BUApplication.getInstance2(), eventId, eventLabel);
            }
            break;
            case 2: {
                String eventId = getString(R.string.ecard_fragment_all_id);
                String eventLabel = getString(R.string.ecard_fragment_load2_name);
                StatHelper2.onEvent(BUApplication.getInstance2(), eventId, eventLabel);
            }
            break;
            case 3: {
                String eventId = getString(R.string.ecard_fragment_all_id);
                String eventLabel = getString(R.string.ecard_fragment_load3_name);
                StatHelper2.onEvent(BUApplication.getInstance2(), eventId, eventLabel);
            }
            break;
        }
    }

    /**
     * Package-visible so StorecardDataCallback can call getStartPage. It is assigned in
     * initListView and stays null before that.
     */
    PullToRefreshLoader.DataLoaderListener pageLoader;


    @Override
    public void onStop() {
        super.onStop();

        // The pending count request is aborted with the same callback and then forgotten, so the
        // next requestCardCount has nothing left to cancel. pullToRefreshView is null if the
        // content view was never created.
        if (countRequest != null) {
            getMapiService().abort(countRequest, countCallback, true);
        }
        countRequest = null;
        if (pullToRefreshView != null) {
            pullToRefreshView.reset();
        }
    }
}
