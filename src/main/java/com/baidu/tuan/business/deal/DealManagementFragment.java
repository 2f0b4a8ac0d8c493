package com.baidu.tuan.business.deal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.deal.presenter.DealPresenter;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.nuomi.merchant.R;
import android.text.TextUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 项目管理模块
 * 
 */
public class DealManagementFragment extends BUFragment implements
        View.OnClickListener {

    private PullToRefreshScrollView scrollView;
    private BUPreference preferences;

    /**
     * Filled by initItems in display order; refreshBadges addresses slots 0 to 6 by index, so the
     * order of entries there and here must match.
     */
    private ItemHolder[] itemHolders;
    DealPresenter presenter;

    /**
     * typeKey is the string onClick sends as the type extra and compares to choose which
     * statistics event to log.
     */
    private class ItemHolder {
        LinearLayout layout;
        TextView nameView;
        TabRedView redView;

        String typeKey;

    }

    /**
     * px is a dimension resource id resolved to pixels for the height, and resDrawableId is passed
     * to getColor, so it must name a colour resource; the divider spans the parent's width.
     */
    private View createDivider(int px, int resDrawableId) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(px));
        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(getResources().getColor(resDrawableId));
        dividerView.setLayoutParams(layoutParams);
        return dividerView;
    }

    /**
     * Inflates one entry, fills the given holder with its views, label, click listener, key and
     * starting badge count, and returns the inflated view; a null holder yields null.
     */
    private View createItem(ItemHolder itemHolder, int nameResId,
            View.OnClickListener clickListener, String key,
            int unreadCount) {
        if (itemHolder == null) {
            return null;
        }

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.deal_management_item, null);
        itemHolder.layout = (LinearLayout) view
                .findViewById(R.id.deal_item_layout);
        itemHolder.layout.setOnClickListener(clickListener);
        itemHolder.nameView = (TextView) view
                .findViewById(R.id.deal_item_name);
        itemHolder.nameView.setText(getResources().getString(nameResId));
        itemHolder.redView = (TabRedView) view
                .findViewById(R.id.deal_item_num);
        itemHolder.redView.setShowType(TabRedView.ShowType.SMALL);
        itemHolder.redView.setMessageUnreadCount(unreadCount);
        itemHolder.typeKey = key;
        view.setTag(itemHolder);
        return view;
    }

    private void initScrollView(View contentView) {
        if (contentView == null) {
            return;
        }

        // Seven slots, one per entry created in initItems.
        itemHolders = new ItemHolder[7];

        scrollView = (PullToRefreshScrollView) contentView
                .findViewById(R.id.deal_pulltorefresh_scroll);
        scrollView
                .setOnRefreshListener(new DealManagementRefreshListener(this));

        // Only pulling down from the top starts a refresh; the DealManagementRefreshListener
        // handles it.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View contentLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.deal_management_content, null);
        // The content layout is attached before initItems runs, so lookups through contentView can
        // reach views inside it.
        scrollView.getRefreshableView().addView(contentLayout);

        initItems(contentView);
    }

    // 初始化item
    private void initItems(View contentView) {
        if (contentView == null) {
            return;
        }

        LinearLayout rootLayout = (LinearLayout) contentView
                .findViewById(R.id.deal_root_layout);
        // Each group of entries is preceded by a tall background-coloured spacer and a thin
        // divider line.
        rootLayout.addView(createDivider(
                R.dimen.view_margin_xxxx, R.color.activity_bg));
        rootLayout.addView(createDivider(R.dimen.divider_line,
                R.color.divider_line));
        // The online entry always starts with a badge of 0.
        itemHolders[0] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[0],
                R.string.deal_online,
                this, "online", 0));

        rootLayout.addView(createDivider(
                R.dimen.view_margin_xxxx, R.color.activity_bg));
        rootLayout.addView(createDivider(R.dimen.divider_line,
                R.color.divider_line));

        // The four confirmation-type entries take their starting badge counts from the stored
        // preferences.
        itemHolders[1] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[1],
                R.string.deal_confirm,
                this, "confirmDeal", preferences
                        .getConfirmDealCount()));
        itemHolders[2] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[2],
                R.string.deal_modify, this,
                "confirmModifiedDeal", preferences
                        .getConfirmModifiedDealCount()));
        itemHolders[3] = new ItemHolder();
        rootLayout
                .addView(createItem(itemHolders[3],
                        R.string.deal_delay, this, "extendDeal",
                        preferences.getExtendDealCount()));
        itemHolders[4] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[4],
                R.string.deal_re_online,
                this, "reSaleDeal",
                preferences.getReSaleDealCount()));

        rootLayout.addView(createDivider(R.dimen.view_margin_xxxx, R.color.activity_bg));
        rootLayout.addView(createDivider(R.dimen.divider_line, R.color.divider_line));

        // 电子卡券优惠
        itemHolders[5] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[5],
                R.string.market_scard_privilege, this, "promotionPrivilege", 0));
        // 代金券优惠
        itemHolders[6] = new ItemHolder();
        rootLayout.addView(createItem(itemHolders[6],
                R.string.market_promotion, this, "promotionCoupon", 0));
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.deal_management_fragment, container, false);
        // Must be set before initScrollView, because initItems reads the badge counts from it.
        preferences = BUApplication.getPreference();
        initScrollView(contentView);
        // The presenter is created after the views exist and receives this fragment along with the
        // mapi service.
        presenter = new DealPresenter(this, getMapiService());
        presenter.load();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name))
                .setText(R.string.deal);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        // Unlike the data pages, this title bar hides both right-side controls and shows no tip.
        view.findViewById(R.id.right_button_img)
                .setVisibility(View.GONE);

        TextView backButton = ((TextView) view
                .findViewById(R.id.left_button));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    /**
     * Overwrites all seven badges from preferences, with online fixed at 0. itemHolders is filled
     * only in createContentView, so this must not be called before the views are built.
     */
    public void refreshBadges() {
        itemHolders[0].redView.setMessageUnreadCount(0L);
        itemHolders[1].redView.setMessageUnreadCount(preferences.getConfirmDealCount());
        itemHolders[2].redView.setMessageUnreadCount(preferences.getConfirmModifiedDealCount());
        itemHolders[3].redView.setMessageUnreadCount(preferences.getExtendDealCount());
        itemHolders[4].redView.setMessageUnreadCount(preferences.getReSaleDealCount());
        itemHolders[5].redView.setMessageUnreadCount(preferences.getPromotionPrivilegeCount());
        itemHolders[6].redView.setMessageUnreadCount(preferences.getPromotionCouponCount());

    }

    public void stopRefreshing() {
        // scrollView is assigned only in createContentView, hence the null check.
        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.deal);
    }

    @Override
    protected String getPageTag() {
        return "page_project";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode
            , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only an OK result reloads, so a cancelled list screen leaves
        // the badges as they are.
        if (resultCode == Activity.RESULT_OK) {
            presenter.load();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                "bnm://dealmanagerlist"));
        ItemHolder tag = (ItemHolder) view.getTag();
        // An empty key is sent as an empty string; the comparisons below then match none of the
        // branches.
        intent.putExtra("type", TextUtils.isEmpty(tag.typeKey) ? "" : tag.typeKey);
        // Each known key logs a StatHelper2 event under the shared project statistics id with an
        // entry-specific name, plus an action-log value of 1 under a page_project path.
        if (tag.typeKey.equals("online")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_zaixianxiangmu_name));
            ActionLogManager.getInstance().logActionValue("page_project/online", 1, 0.0);
        } else if (tag.typeKey.equals("confirmDeal")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_fanganqueren_name));
            ActionLogManager.getInstance().logActionValue("page_project/confirm_first", 1, 0.0);
        } else if (tag.typeKey.equals("confirmModifiedDeal")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_fanganxiugai_name));
            ActionLogManager.getInstance().logActionValue("page_project/confirm_second", 1, 0.0);
        } else if (tag.typeKey.equals("extendDeal")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_xiangmuyanqi_name));
            ActionLogManager.getInstance().logActionValue("page_project/delay", 1, 0.0);
        } else if (tag.typeKey.equals("reSaleDeal")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_chongxinshangxian_name));
            ActionLogManager.getInstance().logActionValue("page_project/reonline", 1, 0.0);
        } else if (tag.typeKey.equals("promotionPrivilege")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_scard_privilege_name));
            ActionLogManager.getInstance().logActionValue("page_project/ecard_privilege", 1, 0.0);
        } else if (tag.typeKey.equals("promotionCoupon")) {
            StatHelper2.onEvent(
                    BUApplication.getInstance(),
                    getString(R.string.xiangmu_stat_all_id),
                    getString(R.string.xiangmu_promotion_name));
            ActionLogManager.getInstance().logActionValue("page_project/promotion", 1, 0.0);
        }
        // Request code 0; the result comes back to onActivityResult above, which may reload the
        // presenter.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // presenter exists only after createContentView, so the null check covers a stop that
        // comes before any view was built.
        if (presenter != null) {
            presenter.cancel();
        }
    }

}
