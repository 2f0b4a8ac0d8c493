/*
 * Shows a merchant's customer comments in six filtered lists (all, new, good, bad, with pictures,
 * unreplied). Each list has its own pull-to-refresh view, loader, request factory, load listener
 * and adapter, and only the list whose CommentType id equals currentType is visible. onCreate
 * reads the launching intent and arguments into the shared FilterState, the title and subIndex.
 * createContentView then builds a branch or deal selector, the six lists and the tab row, clicks
 * the starting tab and asks CommentNumsPresenter for per-tab counts, which CommentHandler writes
 * back. Reply results arrive as IdNameResult events on the default EventBus, and onStop resets
 * every loader and aborts the visit-time request.
 */
package com.baidu.tuan.business.newcomment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newcomment.model.CommentListResponse;
import com.baidu.tuan.business.newcomment.model.CommentNumsResponse;
import com.baidu.tuan.business.newcomment.model.IdNameResult;
import com.baidu.tuan.business.newcomment.presenter.CommentNumsPresenter;
import com.baidu.tuan.business.newcomment.reply.DealSelectPopup;
import com.baidu.tuan.business.newcomment.reply.MerchantSelectPopup;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.PopupEmptyView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.VipSubTitleIndicatorView;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshListView;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter, currentType, position and the six count fields are shared between the fragment, its
 * handler, its adapters and the listener classes built with `this`, so they are package-visible or
 * public.
 */
public class CommentCustomerFragment extends BUFragment {

    /**
     * Holds the fragment through WeakOwnerHandler and skips every message once getOwner() yields
     * null, so a message that arrives after the fragment is gone changes nothing.
     */
    private static class CommentHandler extends WeakOwnerHandler<CommentCustomerFragment> {

        protected CommentHandler(CommentCustomerFragment cls) {
            super(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentCustomerFragment fragment = getOwner();
            if (fragment != null) {
                switch (msg.what) {
                    // performClick goes through the tab's CommentFilterClickListener, exactly as a
                    // user tap on the all tab would.
                    case WEAK_REFRESH:
                        fragment.allTab.performClick();
                        break;
                    case WEAK_LOAD_NUM:
                        // msg.obj is cast without a check, so a WEAK_LOAD_NUM message must carry a
                        // CommentNums; any other object throws ClassCastException and a null obj
                        // fails on the next line.
                        CommentNumsResponse.CommentNums result = (CommentNumsResponse.CommentNums) msg.obj;
                        fragment.totalCount = result.totalCmtNums;
                        fragment.newCount = result.newCmtNums;
                        fragment.goodCount = result.goodCmtNums;
                        fragment.badCount = result.badCmtNums;
                        fragment.picCount = result.hasPicCmtNums;
                        fragment.unreplyCount = result.noReplyCmtNums;
                        // Labels are refreshed before any tab switch, so the new tab already shows
                        // its count when it is clicked below.
                        fragment.updateTabCounts();
                        // switch to the "new" tab when there are new comments and no tab was requested
                        if (fragment.newCount > 0 && fragment.subIndex <= 0) {
                            // Example: newCmtNums 3 with subIndex 0 clicks the new tab; with
                            // subIndex 2 the good tab picked in initTabs stays selected.
                            fragment.newTab.performClick();
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Message codes read in CommentHandler.handleMessage; any other what value falls through to
     * the default case and is ignored.
     */
    private static final int WEAK_REFRESH = 3;
    private static final int WEAK_LOAD_NUM = 2;

    /**
     * The six list views, one per CommentType; updateListVisibility shows exactly one of them when
     * currentType matches a tab id.
     */
    private PullToRefreshListView allList;

    private PullToRefreshListView newList;

    private PullToRefreshListView goodList;

    private PullToRefreshListView badList;

    private PullToRefreshListView picList;

    private PullToRefreshListView unreplyList;

    /**
     * One loader per list, all created in initListViews and reset in onStop; loadCurrentList
     * starts a refresh only on the loader of the current tab.
     */
    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> allHelper;

    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> newHelper;

    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> goodHelper;

    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> badHelper;

    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> picHelper;

    PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment> unreplyHelper;

    /**
     * Request factories for the loaders; buildCommentRequest reads getStartPage() from them, so
     * they must exist before the first comment request is built.
     */
    private PullToRefreshLoader.DataLoaderListener allPager;

    private PullToRefreshLoader.DataLoaderListener newPager;

    private PullToRefreshLoader.DataLoaderListener goodPager;

    private PullToRefreshLoader.DataLoaderListener badPager;

    private PullToRefreshLoader.DataLoaderListener picPager;

    private PullToRefreshLoader.DataLoaderListener unreplyPager;

    /**
     * onEvent reads the replied comment out of one of these by position and then notifies them to
     * redraw.
     */
    private ListViewAdapter<CommentListResponse.Comment> allAdapter;

    private ListViewAdapter<CommentListResponse.Comment> newAdapter;

    private ListViewAdapter<CommentListResponse.Comment> goodAdapter;

    private ListViewAdapter<CommentListResponse.Comment> badAdapter;

    private ListViewAdapter<CommentListResponse.Comment> picAdapter;

    private ListViewAdapter<CommentListResponse.Comment> unreplyAdapter;

    /**
     * Load listeners handed to each loader with setLoadingListener; each list has its own listener
     * instance.
     */
    private ListDataSource<CommentListResponse, CommentListResponse.Comment> allRefreshListener;

    private ListDataSource<CommentListResponse, CommentListResponse.Comment> newRefreshListener;

    private ListDataSource<CommentListResponse, CommentListResponse.Comment> goodRefreshListener;

    private ListDataSource<CommentListResponse, CommentListResponse.Comment> badRefreshListener;

    private ListDataSource<CommentListResponse, CommentListResponse.Comment> picRefreshListener;

    private ListDataSource<CommentListResponse, CommentListResponse.Comment> unreplyRefreshListener;

    /**
     * The index is stored under "subindex" and read back in onCreate; CommentType.fromId later
     * turns it into the starting tab, so 5 opens the unreplied tab and an unknown value such as 9
     * opens the all tab.
     */
    public static CommentCustomerFragment newInstance(int subIndex) {
        CommentCustomerFragment fragment = new CommentCustomerFragment();
        Bundle args = new Bundle();
        args.putInt("subindex", subIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = layoutInflater.inflate(R.layout.comment_customer_fragment, null);
        dealListLayout = (RelativeLayout) contentView.findViewById(R.id.deal_list_layout);
        branchLayout = (RelativeLayout) contentView.findViewById(R.id.deal_branches_layout);

        // Type 0 means onCreate stored a deal id, so the branch selector is shown and scoped to
        // that deal by resetBranchFilter.
        if (filter.getType() == 0) {
            dealListLayout.setVisibility(View.GONE);
            branchLayout.setVisibility(View.VISIBLE);
            initBranchList(contentView);
            resetBranchFilter();
        } else if (filter.getType() == 1) {
            dealListLayout.setVisibility(View.VISIBLE);
            branchLayout.setVisibility(View.GONE);
            initDealList(contentView);
            resetDealFilter();
        } else {
            contentView.findViewById(R.id.pop_window_layout).setVisibility(View.GONE);
            dealListLayout.setVisibility(View.GONE);
            branchLayout.setVisibility(View.GONE);
        }
        // The lists are created first because updateListVisibility and the loaders used by
        // loadCurrentList dereference them.
        initListViews(contentView);

        initTabs(contentView);
        // If no tab click has changed currentType, it is still -1, no branch matches, and every
        // list keeps the visibility its layout gives it.
        updateListVisibility();

        // The handler field is already set by its initializer, so the presenter can report counts
        // back through CommentHandler; the first counts use the merchant and deal ids from
        // onCreate.
        loader = new CommentNumsPresenter(getMapiService(), this, handler);
        loader.loadCommentNums(filter.getMerchantId(), filter.getDealId());

        return contentView;
    }

    /**
     * Title bar text, taken from the bundleName extra, the merchantname query parameter or a
     * string resource in onCreate, and shown by getSource.
     */
    private String title;
    private LinearLayout indicatorLayout;
    // The tab selected last; CommentFilterClickListener moves the selection.
    View titleView;
    View rootView;

    /**
     * One tab per CommentType, created in initTabs; CommentHandler, updateTabCounts and onEvent
     * relabel them with setTitles.
     */
    VipSubTitleIndicatorView allTab;
    VipSubTitleIndicatorView newTab;
    VipSubTitleIndicatorView goodTab;
    VipSubTitleIndicatorView badTab;
    VipSubTitleIndicatorView picTab;
    VipSubTitleIndicatorView unreplyTab;

    @Override
    public TitleBarModel getSource() {
        // This local titleView is separate from the field of the same name, which this method does
        // not set.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);

        ((TextView) titleView.findViewById(R.id.title_name)).setText(title);

        View.OnClickListener l = new CommentCustomerRefreshClickListener(this);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView left = (TextView) titleView.findViewById(R.id.left_button);
        left.setOnClickListener(l);

        return new TitleBarModel.Builder()
                .setCustomView(titleView)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy on the same default bus.
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing bundleType extra yields -1, which createContentView treats as "no
            // selector".
            int type = intent.getIntExtra("bundleType", -1);
            filter.setType(type);
            // The meaning of bundleId depends on the type: 0 stores it as the deal id and 1 as the
            // merchant id, with -1 when the extra is missing.
            if (type == 0) {
                filter.setDealId(getActivity().getIntent().getLongExtra("bundleId", -1));
            } else if (type == 1) {
                filter.setMerchantId(getActivity().getIntent().getLongExtra("bundleId", -1));
            }

            // Any type other than -1 takes the title from bundleName, which is null if that extra
            // is absent.
            if (type != -1) {
                title = getActivity().getIntent().getStringExtra("bundleName");
            } else {
                title = getString(R.string.comment_customer_bar);
            }
            // A deep-link URI overrides the extras only when it carries both a parsable merchantid
            // of 0 or more and a non-empty merchantname; for example
            // "merchantid=12&merchantname=X" gives merchant 12, title X and type 1.
            Uri uri = intent.getData();
            if (uri != null) {
                long merchantid = -1;
                String merchantName = null;
                if (uri.getQueryParameter("merchantid") != null) {
                    try {
                        // A value that is not a number is caught here and leaves merchantid at -1,
                        // so the override below is skipped.
                        merchantid = Long.parseLong(uri.getQueryParameter("merchantid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (uri.getQueryParameter("merchantname") != null) {
                    merchantName = uri.getQueryParameter("merchantname");
                }
                if (merchantid > -1 && !CommonUtils.isEmpty(merchantName)) {
                    filter.setMerchantId(merchantid);
                    title = merchantName;
                    filter.setType(1);
                }
            }
        }

        // buildCommentRequest reads the login ticket from this preference, so it must be set
        // before any list loads.
        preference = new BUPreference(getActivity());

        // getInt returns 0 when the key is missing, which selects the all tab.
        Bundle args = getArguments();
        if (args != null) {
            subIndex = args.getInt("subindex");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same default bus used in onCreate, so no further IdNameResult
        // events reach this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the one list whose tab id equals currentType and hides the other five; a currentType
     * matching no CommentType id leaves every list as it was.
     */
    final void updateListVisibility() {
        if (currentType == CommentType.ALL.getId()) {
            allList.setVisibility(View.VISIBLE);
            newList.setVisibility(View.GONE);
            goodList.setVisibility(View.GONE);
            badList.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            unreplyList.setVisibility(View.GONE);
        } else if (currentType == CommentType.NEW.getId()) {
            allList.setVisibility(View.GONE);
            newList.setVisibility(View.VISIBLE);
            goodList.setVisibility(View.GONE);
            badList.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            unreplyList.setVisibility(View.GONE);
        } else if (currentType == CommentType.GOOD.getId()) {
            allList.setVisibility(View.GONE);
            newList.setVisibility(View.GONE);
            goodList.setVisibility(View.VISIBLE);
            badList.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            unreplyList.setVisibility(View.GONE);
        } else if (currentType == CommentType.BAD.getId()) {
            allList.setVisibility(View.GONE);
            newList.setVisibility(View.GONE);
            goodList.setVisibility(View.GONE);
            badList.setVisibility(View.VISIBLE);
            picList.setVisibility(View.GONE);
            unreplyList.setVisibility(View.GONE);
        } else if (currentType == CommentType.PIC.getId()) {
            allList.setVisibility(View.GONE);
            newList.setVisibility(View.GONE);
            goodList.setVisibility(View.GONE);
            badList.setVisibility(View.GONE);
            picList.setVisibility(View.VISIBLE);
            unreplyList.setVisibility(View.GONE);
        } else if (currentType == CommentType.UNREPLY.getId())  {
            allList.setVisibility(View.GONE);
            newList.setVisibility(View.GONE);
            goodList.setVisibility(View.GONE);
            badList.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            unreplyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one equal-width tab per CommentType in enum declaration order, stores each view in its
     * matching tab field, and then clicks the tab that subIndex selects.
     */
    private void initTabs(View contentView) {
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.indicator);
        List<CommentType> titles = new ArrayList<CommentType>();
        for (CommentType type : CommentType.values()) {
            titles.add(type);
        }

        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i) == null) {
                continue;
            }
            CommentType type = titles.get(i);
            VipSubTitleIndicatorView view = new VipSubTitleIndicatorView(getActivity());
            if (type.getId() == CommentType.ALL.getId()) {
                allTab = view;
            } else if (type.getId() == CommentType.NEW.getId()) {
                newTab = view;
            } else if (type.getId() == CommentType.GOOD.getId()) {
                goodTab = view;
            } else if (type.getId() == CommentType.BAD.getId()) {
                badTab = view;
            } else if (type.getId() == CommentType.PIC.getId()) {
                picTab = view;
            } else if (type.getId() == CommentType.UNREPLY.getId()) {
                unreplyTab = view;
            }
            // Each tab carries its CommentType as its tag and gets its own
            // CommentFilterClickListener bound to this fragment.
            view.setTag(titles.get(i));
            // Reads the enum's private name field, the display label given in its constructor, not
            // the constant name returned by Enum.name().
            view.setTitle(titles.get(i).name);
            view.setOnClickListener(new CommentFilterClickListener(this));

            // Zero width with weight 1 splits the indicator row evenly, so each of the six tabs
            // takes a sixth of it.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1.0f;
            indicatorLayout.addView(view, param);
        }
        // fromId never returns null, so the switch always clicks one tab; an out-of-range subIndex
        // falls back to ALL.
        CommentType type = CommentType.fromId(subIndex);
        switch (type) {
            case ALL:
                allTab.performClick();
                break;

            case NEW:
                newTab.performClick();
                break;

            case GOOD:
                goodTab.performClick();
                break;

            case BAD:
                badTab.performClick();
                break;

            case PIC:
                picTab.performClick();
                break;

            case UNREPLY:
                unreplyTab.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the current filter: type, city, shop, deal and merchant. dirty starts true and each id
     * setter only ORs into it, so isDirty() returns true from construction on.
     */
    static class FilterState {
        private int type;
        private long cityId;
        private long shopId;
        private long dealId;
        private long merchantId;
        private boolean dirty = true;

        private FilterState() {
        }

        public int getType() {
            return type;
        }

        /**
         * Unlike the id setters, changing the type does not touch dirty.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setShopId(long shopId) {
            // Example: shopId 0 set to 5 marks dirty; setting 5 again leaves dirty as it was, and
            // it was already true.
            dirty = this.shopId != shopId || dirty;
            this.shopId = shopId;
        }

        public long getDealId() {
            return dealId;
        }

        public void setDealId(long dealId) {
            dirty = this.dealId != dealId || dirty;
            this.dealId = dealId;
        }

        public long getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(long merchantId) {
            dirty = this.merchantId != merchantId || dirty;
            this.merchantId = merchantId;
        }

        public void setCityId(long cityId) {
            dirty = this.cityId != cityId || dirty;
            this.cityId = cityId;
        }

        public boolean isDirty() {
            return dirty;
        }
    }

    private RelativeLayout dealListLayout;
    private RelativeLayout branchLayout;

    CheckedTextView dealListText;
    CheckedTextView branchText;

    private DealSelectPopup dealPresenter;
    private MerchantSelectPopup branchPresenter;

    private NuomiPopupWindowCommonList.OnSelectListener dealPopup;
    private NuomiPopupWindowCommonList.OnSelectListener branchPopup;

    /**
     * Id of the selected tab, compared against CommentType ids 0 to 5; -1 until a tab click sets
     * it.
     */
    int currentType = -1;
    private BUPreference preference;
    /**
     * Starting tab index from the fragment arguments; CommentHandler also reads it, so arriving
     * new comments switch to the new tab only when this is 0 or less.
     */
    private int subIndex = 0;
    /**
     * Shared with the adapters, which pick the merchant and deal text by its type, and with
     * buildCommentRequest, which sends its merchant and deal ids.
     */
    FilterState filter = new FilterState();

    private CommentNumsPresenter loader;

    /**
     * Tab kinds in display order; the ids 0 to 5 are what currentType, subIndex and fromId compare
     * against.
     */
    public enum CommentType {

        ALL(0, "全部", "all"), NEW(1, "新评价", "new"), GOOD(2, "好评", "good"), BAD(3, "差评", "bad"), PIC(4, "有图", "pic"), UNREPLY(5, "未回复", "unReply");


        CommentType(int id, String name, String value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }

        private String name;
        int id;
        private String value;

        /**
         * Linear scan over the six constants; an id that matches none, such as -1 or 6, returns
         * ALL instead of null.
         */
        public static CommentType fromId(int id) {
            for (CommentType type : CommentType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return ALL;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Both constants carry id 0; resetBranchFilter uses ALL_CITY's name as the branch selector
     * label.
     */
    public enum CityFilter {
        ALL_CITY(0, "全部门店"), ALL_CITY_BRANCH(0, "全城分店");

        private long id;
        private String name;

        CityFilter(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Both constants carry id 0, and ALL_DEAL has an empty name.
     */
    public enum DealFilter {
        ALL_DEAL_TYPE(0, "全部项目"), ALL_DEAL(0, "");

        private long id;
        private String name;

        DealFilter(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Needs initBranchList to have run, which createContentView does only for type 0; it resets
     * the label and reloads the branch choices for the current deal id.
     */
    private void resetBranchFilter() {
        branchText.setText(CityFilter.ALL_CITY.getName());
        branchPresenter.setDealId(filter.getDealId());
        branchPresenter.refresh();
    }

    /**
     * Needs initDealList to have run, which createContentView does only for type 1; it resets the
     * label and reloads the deal choices for the current merchant id.
     */
    private void resetDealFilter() {
        dealListText.setText(getString(R.string.history_all_proj));
        dealPresenter.setMerchantId(filter.getMerchantId());
        dealPresenter.refresh();
    }

    /**
     * Binds the deal selector to its CheckedTextView and anchors its popup to dealListLayout, so
     * that field must already be set; picks go to CustomerDealChooseListener.
     */
    private void initDealList(View contentView) {
        dealListText = (CheckedTextView) contentView.findViewById(R.id.deal_list);
        dealPresenter = new DealSelectPopup(getActivity(), getMapiService());
        dealPresenter.setTitleView(dealListText);
        dealPresenter.setAnchor(dealListLayout);

        dealPopup = new CustomerDealChooseListener(this);
        dealPresenter.setOnSelectListener(dealPopup);
    }

    /**
     * Binds the branch selector the same way, anchored to branchLayout, with picks going to
     * CustomerBranchChooseListener.
     */
    private void initBranchList(View contentView) {
        branchText = (CheckedTextView) contentView.findViewById(R.id.deal_branches);
        branchPresenter = new MerchantSelectPopup(getActivity(), getMapiService());
        branchPresenter.setTitleView(branchText);
        branchPresenter.setAnchor(branchLayout);

        branchPopup = new CustomerBranchChooseListener(this);
        branchPresenter.setOnSelectListener(branchPopup);

    }

    /**
     * onEvent reads the item at this index from the visible tab's adapter; if it points at another
     * comment, the id check fails and the event changes nothing.
     */
    int position;

    @Subscribe
    public void onEvent(IdNameResult result) {
        CommentListResponse.Comment comment = null;
        if (currentType == CommentType.ALL.getId()) {
            comment = allAdapter.getItem(position);
        } else if (currentType == CommentType.NEW.getId()) {
            comment = newAdapter.getItem(position);
        } else if (currentType == CommentType.GOOD.getId()) {
            comment = goodAdapter.getItem(position);
        } else if (currentType == CommentType.BAD.getId()) {
            comment = badAdapter.getItem(position);
        } else if (currentType == CommentType.PIC.getId()) {
            comment = picAdapter.getItem(position);
        } else if (currentType == CommentType.UNREPLY.getId()) {
            comment = unreplyAdapter.getItem(position);
            if (comment != null && comment.commentId == result.id) {
                unreplyAdapter.remove(comment);
                unreplyAdapter.notifyDataSetChanged();
                unreplyCount--;
                // A count that has gone below zero is shown as an empty label rather than a
                // negative number.
                unreplyTab.setTitles(getString(R.string.comment_unreply_comment), unreplyCount < 0 ? "" : String.valueOf(unreplyCount));
            }
            return;
        }

        // result.id is matched against the comment id and is also stored as the reply id below; a
        // positive value then makes the adapter show the reply block.
        if (comment != null && comment.commentId == result.id) {
            // With no reply yet, a one-element array is created; otherwise only the first reply is
            // overwritten, since the adapter shows only reply[0].
            if (comment.reply == null || comment.reply.length == 0) {
                CommentListResponse.CommentReply reply = new CommentListResponse.CommentReply();
                reply.replyId = result.id;
                reply.content = result.name;
                comment.reply = new CommentListResponse.CommentReply[1];
                comment.reply[0] = reply;
            } else {
                CommentListResponse.CommentReply reply = comment.reply[0];
                reply.replyId = result.id;
                reply.content = result.name;
            }
            // Notifying all five, not only the current one, redraws any of them that holds the
            // same Comment object.
            allAdapter.notifyDataSetChanged();
            newAdapter.notifyDataSetChanged();
            goodAdapter.notifyDataSetChanged();
            badAdapter.notifyDataSetChanged();
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the filter reports dirty, which FilterState does from construction on, this reloads the
     * tab counts and refreshes only the visible list; the other five lists are not reloaded here.
     */
    final void loadCurrentList() {
        if (filter.isDirty()) {
            loader.loadCommentNums(filter.getMerchantId(), filter.getDealId());
            if (currentType == CommentType.ALL.getId()) {
                allHelper.setRefreshing(true);
                allHelper.requestData();
            } else if (currentType == CommentType.NEW.getId()){
                newHelper.setRefreshing(true);
                newHelper.requestData();
            } else if (currentType == CommentType.GOOD.getId()) {
                goodHelper.setRefreshing(true);
                goodHelper.requestData();
            } else if (currentType == CommentType.BAD.getId()) {
                badHelper.setRefreshing(true);
                badHelper.requestData();
            } else if (currentType == CommentType.PIC.getId()) {
                picHelper.setRefreshing(true);
                picHelper.requestData();
            } else if (currentType == CommentType.UNREPLY.getId()) {
                unreplyHelper.setRefreshing(true);
                unreplyHelper.requestData();
            }
        }
    }

    /**
     * Inner class, so it reads the fragment's filter, formatTime and resources when binding rows.
     */
    class CommentAdapter extends ListViewAdapter<CommentListResponse.Comment> {

        final CommentCustomerFragment fragment = CommentCustomerFragment.this;

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, CommentListResponse.Comment item) {

            ViewHolder holder;

            // Views are looked up once per inflated row and kept in the holder, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_listview_item2, null);
                convertView.setTag(holder);

                holder.nickname = (TextView) convertView.findViewById(R.id.comment_user_name);
                holder.date = (TextView) convertView.findViewById(R.id.comment_date);
                holder.score = (TextView) convertView.findViewById(R.id.comment_score);
                holder.scoreUnit = (TextView) convertView.findViewById(R.id.comment_score_unit);
                holder.content = (TextView) convertView.findViewById(R.id.comment_content);

                holder.imagesLayout = convertView.findViewById(R.id.layout_imgs);
                holder.image1 = (ImageView) convertView.findViewById(R.id.comment_img_1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.comment_img_2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.comment_img_3);
                holder.image4 = (ImageView) convertView.findViewById(R.id.comment_img_4);
                holder.imageCountText = (TextView) convertView.findViewById(R.id.comment_img_left);

                holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
                holder.replyContainer = convertView.findViewById(R.id.reply_container);

                holder.merchantAndDeal = (TextView) convertView.findViewById(R.id.comment_merchant_name_and_deal);
                holder.contentState = (TextView) convertView.findViewById(R.id.content_state);

                holder.replyButton = (TextView) convertView.findViewById(R.id.comment_reply);
                holder.modifyButton = (TextView) convertView.findViewById(R.id.reply_modify);
            }
            // A null item is replaced by an empty Comment so the bindings below never dereference
            // null; its fields then show their default values.
            if (item == null) {
                item = new CommentListResponse.Comment();
            }
            holder = (ViewHolder) convertView.getTag();
            holder.nickname.setText(item.nickname);
            holder.date.setText(formatTime(item.updateTime));
            holder.score.setText(String.valueOf(item.score));
            // Colors the score and its unit by the 4.0 threshold in applyScoreColor.
            applyScoreColor(holder, item);

            if (TextUtils.isEmpty(item.content)) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(item.content);
            }
            // Images are shown only when picNums agrees with the URL array length; picNums 3 with
            // two URLs falls through to the last branch and hides them all.
            if (item.picNums == 1 && item.picUrl != null && item.picUrl.length == 1) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                holder.image4.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().display(item.picUrl[0], holder.image1);
            } else if (item.picNums == 2 && item.picUrl != null && item.picUrl.length == 2) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.GONE);
                holder.image4.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().display(item.picUrl[0], holder.image1);
                ImageLoaderHelper.getInstance().display(item.picUrl[1], holder.image2);
            } else if (item.picNums == 3 && item.picUrl != null && item.picUrl.length == 3) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().display(item.picUrl[0], holder.image1);
                ImageLoaderHelper.getInstance().display(item.picUrl[1], holder.image2);
                ImageLoaderHelper.getInstance().display(item.picUrl[2], holder.image3);
            } else if (item.picNums == 4 && item.picUrl != null && item.picUrl.length == 4) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.GONE);
                ImageLoaderHelper.getInstance().display(item.picUrl[0], holder.image1);
                ImageLoaderHelper.getInstance().display(item.picUrl[1], holder.image2);
                ImageLoaderHelper.getInstance().display(item.picUrl[2], holder.image3);
                ImageLoaderHelper.getInstance().display(item.picUrl[3], holder.image4);
            } else if (item.picNums > 4 && item.picUrl != null && item.picUrl.length == item.picNums) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                holder.image4.setVisibility(View.VISIBLE);
                holder.imageCountText.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().display(item.picUrl[0], holder.image1);
                ImageLoaderHelper.getInstance().display(item.picUrl[1], holder.image2);
                ImageLoaderHelper.getInstance().display(item.picUrl[2], holder.image3);
                ImageLoaderHelper.getInstance().display(item.picUrl[3], holder.image4);

                holder.imageCountText.setText("+" + String.valueOf(item.picNums));
            } else {
                holder.imagesLayout.setVisibility(View.GONE);
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                holder.image4.setVisibility(View.GONE);
                holder.imageCountText.setVisibility(View.GONE);
            }
            // Every image slot gets the item and a listener even when hidden, so a recycled row
            // never keeps an earlier comment's tag.
            holder.image1.setTag(item);
            holder.image1.setOnClickListener(new FirstActionClickListener(this));
            holder.image2.setTag(item);
            holder.image2.setOnClickListener(new SecondActionClickListener(this));
            holder.image3.setTag(item);
            holder.image3.setOnClickListener(new ThirdActionClickListener(this));
            holder.image4.setTag(item);
            holder.image4.setOnClickListener(new FourthActionClickListener(this));

            holder.contentState.setText(item.getAuditStatusText());

            // The reply block appears only when the first reply has a positive replyId; otherwise
            // the reply button is offered instead.
            if (item.reply == null || item.reply.length <= 0 || item.reply[0].replyId <= 0) {
                holder.replyContainer.setVisibility(View.GONE);
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.modifyButton.setVisibility(View.GONE);
            } else {
                CommentListResponse.CommentReply reply = item.reply[0];
                holder.replyContainer.setVisibility(View.VISIBLE);
                // The reply text has escaped newlines unescaped, is placed into a string resource
                // and parsed as HTML before display.
                holder.replyContent.setText(Html.fromHtml(getString(R.string.comment_reply_content, CommonUtils.unescapeNewlines(reply.content))));
                holder.replyButton.setVisibility(View.GONE);
                // Editing is offered only when canModify is exactly 1.
                if (reply.canModify == 1) {
                    holder.modifyButton.setVisibility(View.VISIBLE);
                } else {
                    holder.modifyButton.setVisibility(View.GONE);
                }

            }
            // For a single deal (type 0) the row shows the branch name with the price; for a
            // single merchant (type 1) the deal description; otherwise the branch name with the
            // deal description, dropping the name when it is empty.
            if (filter.getType() == 0) {
                holder.merchantAndDeal.setText(TextUtils.isEmpty(item.poiName) ? item.getPriceText() : item.poiName + " " + item.getPriceText());
            } else if (filter.getType() == 1){
                holder.merchantAndDeal.setText(item.getDealDescription());
            } else {
                holder.merchantAndDeal.setText(TextUtils.isEmpty(item.poiName) ? item.getDealDescription() : item.poiName + " " + item.getDealDescription());
            }
            holder.replyButton.setTag(item);
            holder.modifyButton.setTag(item);

            // Both listeners get the row position, which is an index into this adapter.
            holder.replyButton.setOnClickListener(new ReplyButtonClickListener(this, position));
            holder.modifyButton.setOnClickListener(new ModifyButtonClickListener(this, position));
            return convertView;
        }

        /**
         * Scores of 4.0 or more use the main color and lower ones gray; for example 4.0 is colored
         * and 3.5 is gray.
         */
        private void applyScoreColor(ViewHolder holder, CommentListResponse.Comment item) {
            int colorId;
            if (item.score >= 4.0) {
                colorId = R.color.main;
            } else {
                colorId = R.color.text_gray;
            }
            holder.score.setTextColor(getSafeResources().getColor(colorId));
            holder.scoreUnit.setTextColor(getSafeResources().getColor(colorId));

        }

        /**
         * Per-row cache of the views found in getItemView, kept as the row view's tag.
         */
        private class ViewHolder {

            private TextView contentState;
            private TextView merchantAndDeal;

            private TextView nickname;

            private TextView date;

            private TextView score;

            private TextView scoreUnit;

            private TextView content;

            private View imagesLayout;

            private ImageView image1;

            private TextView imageCountText;

            private ImageView image2;

            private ImageView image3;

            private ImageView image4;

            private TextView replyContent;

            private View replyContainer;

            private TextView replyButton;

            private TextView modifyButton;
        }
    }

    public final int TYPE_NONE = 0;
    /**
     * Per-list end times sent as endTime with each request; buildCommentRequest resets a list's
     * value to 0 whenever its first page is requested.
     */
    long allEndTime = -1;
    long newEndTime = -1;
    long goodEndTime = -1;
    long badEndTime = -1;
    long picEndTime = -1;
    long unreplyEndTime = -1;

    /**
     * Tab counts filled by CommentHandler from CommentNums; onEvent also decrements unreplyCount,
     * and a negative value is shown as an empty label.
     */
    public long totalCount;
    public long goodCount;
    public long badCount;
    public long picCount;
    public long unreplyCount;
    public long newCount;

    /**
     * Passed to CommentNumsPresenter in createContentView so count results come back through
     * CommentHandler.
     */
    private Handler handler = new CommentHandler(this);

    /**
     * Each tab gets its string-resource title plus a count; for example unreplyCount 12 shows "12"
     * and -1 shows an empty count.
     */
    private void updateTabCounts() {
        allTab.setTitles(getString(R.string.comment_all_comment), totalCount < 0 ? "" : String.valueOf(totalCount));
        newTab.setTitles(getString(R.string.comment_new_comment), newCount < 0 ? "" : String.valueOf(newCount));
        goodTab.setTitles(getString(R.string.comment_good_comment), goodCount < 0 ? "" : String.valueOf(goodCount));
        badTab.setTitles(getString(R.string.comment_bad_comment), badCount < 0 ? "" : String.valueOf(badCount));
        picTab.setTitles(getString(R.string.comment_pic_comment), picCount < 0 ? "" : String.valueOf(picCount));
        unreplyTab.setTitles(getString(R.string.comment_unreply_comment), unreplyCount < 0 ? "" : String.valueOf(unreplyCount));
    }

    /**
     * Builds all six lists with the same wiring: full-line divider of height 1, a loader on the
     * mapi service, a request factory built with this fragment and the numbers 0 and 20, a load
     * listener, an empty view and a CommentAdapter.
     */
    private void initListViews(View contentView) {
        if (contentView != null) {
            // all
            allList = (PullToRefreshListView) contentView.findViewById(R.id.listview_all_comment);
            allList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            allList.getRefreshableView().setDividerHeight(1);
            allHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), allList, getMapiService());
            allPager = new CustomerCommentRequest(this, 0, 20);
            allHelper.setRequestFactory(allPager);
            allRefreshListener = new CustomerCommentLoadCallback(this);
            allHelper.setLoadingListener(allRefreshListener);
            allHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
            allAdapter = new CommentAdapter(getActivity());
            allHelper.setAdapter(allAdapter);

            // new
            newList = (PullToRefreshListView) contentView.findViewById(R.id.listview_new_comment);
            newList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            newList.getRefreshableView().setDividerHeight(1);
            newHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), newList, getMapiService());
            newPager = new ProjectCommentRequest(this, 0, 20);
            newHelper.setRequestFactory(newPager);
            newRefreshListener = new ProjectCommentLoadCallback(this);
            newHelper.setLoadingListener(newRefreshListener);
            newHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
            newAdapter = new CommentAdapter(getActivity());
            newHelper.setAdapter(newAdapter);


            // good
            goodList = (PullToRefreshListView) contentView.findViewById(R.id.listview_good_comment);
            goodList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            goodList.getRefreshableView().setDividerHeight(1);
            goodHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), goodList, getMapiService());
            goodPager = new StoreCommentRequest(this, 0, 20);
            goodHelper.setRequestFactory(goodPager);
            goodRefreshListener = new CommentCustomerResponseParser(this);
            goodHelper.setLoadingListener(goodRefreshListener);
            goodHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
            goodAdapter = new CommentAdapter(getActivity());
            goodHelper.setAdapter(goodAdapter);


            // bad
            badList = (PullToRefreshListView) contentView.findViewById(R.id.listview_bad_comment);
            badList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            badList.getRefreshableView().setDividerHeight(1);
            badHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), badList, getMapiService());
            badPager = new CommentCustomerRequestProvider(this, 0, 20);
            badHelper.setRequestFactory(badPager);
            badRefreshListener = new BadCommentListConverter(this);
            badHelper.setLoadingListener(badRefreshListener);
            // Only the bad-comment list uses its own empty-view text.
            badHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_bad_comment)));
            badAdapter = new CommentAdapter(getActivity());
            badHelper.setAdapter(badAdapter);
            
            // pic
            picList = (PullToRefreshListView) contentView.findViewById(R.id.listview_pic_comment);
            picList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            picList.getRefreshableView().setDividerHeight(1);
            picHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), picList, getMapiService());
            picPager = new BadCommentRequest(this, 0, 20);
            picHelper.setRequestFactory(picPager);
            picRefreshListener = new PicCommentListConverter(this);
            picHelper.setLoadingListener(picRefreshListener);
            picHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
            picAdapter = new CommentAdapter(getActivity());
            picHelper.setAdapter(picAdapter);

            // unreply
            unreplyList = (PullToRefreshListView) contentView.findViewById(R.id.listview_unreply_comment);
            unreplyList.getRefreshableView().setDivider(getSafeResources().getDrawable(R.drawable.listview_divider_full_line));
            unreplyList.getRefreshableView().setDividerHeight(1);
            unreplyHelper = new PullToRefreshLoader<CommentListResponse, CommentListResponse.Comment>(getActivity(), unreplyList, getMapiService());
            unreplyPager = new PicCommentRequest(this, 0, 20);
            unreplyHelper.setRequestFactory(unreplyPager);
            unreplyRefreshListener = new UnreplyCommentListConverter(this);
            unreplyHelper.setLoadingListener(unreplyRefreshListener);
            unreplyHelper.setEmptyView(new PopupEmptyView(getActivity(), getString(R.string.comment_detail_no_comment)));
            unreplyAdapter = new CommentAdapter(getActivity());
            unreplyHelper.setAdapter(unreplyAdapter);
        }
    }

    /**
     * The visit-time request still in flight, kept so a new call or onStop can abort it.
     */
    MapiRequest pendingRequest;
    private BaseResponseCallback<BaseResponse2> callback = new VisitTimeCallback(this);

    /**
     * Aborts any earlier visit-time request before sending a new one, so at most one is in flight;
     * the request carries only the login ticket.
     */
    public void updateVisitTime() {
        if (pendingRequest != null) {
            getMapiService().abort(pendingRequest, callback, true);
        }
        Map<String, String> requestData = new HashMap<String, String>();
        // Reads the ticket from the application-wide preference rather than this fragment's
        // preference field.
        requestData.put("ticket", BUApplication.getPreference().getLoginTicket());
        pendingRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/updateUserVisitTime",
                BaseResponse2.class, requestData);
        getMapiService().exec(pendingRequest, callback);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.comment_customer_bar);
    }

    @Override
    protected String getPageTag() {
        // Fixed tag string returned to the BUFragment base.
        return "page_customer_evaluate";
    }

    /**
     * Builds a comment-list request from the login ticket, filter ids, comment type and page.
     * commentType 1 to 6 selects the all, new, good, bad, picture and unreplied end time in that
     * order; other values send no endTime.
     */
    MapiRequest buildCommentRequest(int commentType, int curPage, int pageSize) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("ticket", preference.getLoginTicket());
        data.put("merchantId", String.valueOf(filter.getMerchantId()));
        data.put("dealId", String.valueOf(filter.getDealId()));
        data.put("commentType", String.valueOf(commentType));
        data.put("curPage", String.valueOf(curPage));
        data.put("pageSize", String.valueOf(pageSize));
        // loading the first page resets the paging end time of that list
        if (commentType == 1) {
            // Example: commentType 4 with curPage equal to badPager's start page sets badEndTime
            // to 0 and sends "0"; a later page sends badEndTime as it stands.
            if (curPage == allPager.getStartPage()){
                allEndTime = 0;
            }
            data.put("endTime", String.valueOf(allEndTime));
        } else if (commentType == 2) {
            if (curPage == newPager.getStartPage()){
                newEndTime = 0;
            }
            data.put("endTime", String.valueOf(newEndTime));
        } else if (commentType == 3) {
            if (curPage == goodPager.getStartPage()){
                goodEndTime = 0;
            }
            data.put("endTime", String.valueOf(goodEndTime));
        } else if (commentType == 4) {
            if (curPage == badPager.getStartPage()){
                badEndTime = 0;
            }
            data.put("endTime", String.valueOf(badEndTime));
        } else if (commentType == 5) {
            if (curPage == picPager.getStartPage()){
                picEndTime = 0;
            }
            data.put("endTime", String.valueOf(picEndTime));
        } else if (commentType == 6) {
            if (curPage == unreplyPager.getStartPage()){
                unreplyEndTime = 0;
            }
            data.put("endTime", String.valueOf(unreplyEndTime));
        }
        // The base URL comes from getApiUrl(false), and the response is parsed as
        // CommentListResponse.
        MapiRequest request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/comment/getCommentList",
                CommentListResponse.class, data);

        return request;
    }

    /**
     * Opens the picture viewer only for a comment with pictures, a non-empty large-image array and
     * an index inside it; with three large URLs, index 3 does nothing.
     */
    void openGallery(CommentListResponse.Comment item, int index) {
        if (item != null && item.picNums > 0
                && item.picUrlBig.length > 0
                && index >= 0 && index < item.picUrlBig.length) {
            // The viewer is reached through an implicit view intent on the commentgallery URI,
            // with the whole comment and the start index as extras.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://commentgallery"));
            intent.putExtra("commonBean", item);
            intent.putExtra("commonGalleryIndex", index);
            startActivity(intent);
        }
    }

    /**
     * A time of 0 gives an empty string; any other value uses the "yyyy-MM-dd HH:mm" pattern, and
     * any exception while formatting also yields an empty string.
     */
    private String formatTime(long time) {
        String timeStr = "";
        try {
            if (time == 0) {
                timeStr = "";
            } else {
                timeStr = CommonUtils.formatDate(time, "yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {
        }
        return timeStr;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (allHelper != null) {
            allHelper.reset();
        }
        if (newHelper != null) {
            newHelper.reset();
        }
        if (goodHelper != null) {
            goodHelper.reset();
        }
        if (badHelper != null) {
            badHelper.reset();
        }
        if (picHelper != null) {
            picHelper.reset();
        }
        if (unreplyHelper != null) {
            unreplyHelper.reset();
        }
        // The counts presenter is refreshed as well, and the visit-time request is aborted and
        // cleared so the next updateVisitTime has nothing stale to abort.
        if (loader != null) {
            loader.refresh();
        }
        if (pendingRequest != null) {
            getMapiService().abort(pendingRequest, callback, true);
        }
        pendingRequest = null;
    }
}
