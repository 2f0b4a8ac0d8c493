/*
 * Shows a pull-to-refresh page of column groups for the signed-in account, either the root page or
 * a child page whose parentId is not "0". Creating the view registers for bus events and reads
 * parentId and title from the launching activity's URI. It then builds the views and posts
 * parentId with the login ticket to the list endpoint. The callback and bus events feed showData,
 * which swaps the shared items list and redraws the top and column views. onStop and onResume
 * decide whether a list that never arrived is asked for again, and child pages hide the account
 * bar and get their own title bar.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.extra.MineRefreshEvent;
import com.baidu.tuan.business.mine.extra.PlaceholderModel;
import com.baidu.tuan.business.mine.model.ColumnResponse;
import com.baidu.tuan.business.view.MineColumnView;
import com.baidu.tuan.business.view.MineTopView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BUFragment implements View.OnClickListener {
    private View rootView;
    // about refresh
    private PullToRefreshScrollView refreshLayout;
    private ScrollView scrollView;

    private View contentView;

    /**
     * The list request in flight, or null; cancelRequest clears it before each new load and on
     * stop, so only the newest request is kept.
     */
    private Request2 request;
    /**
     * Current column groups with null entries already dropped. It starts empty in initData and is
     * replaced whole by showData rather than edited in place, and its emptiness at onStop decides
     * whether onResume reloads.
     */
    private List<ColumnResponse.ColumnGroup> items;
    /**
     * Created on the first load and reused for every later request from this fragment.
     */
    private BaseCallback<ColumnResponse> listCallback;
    // 父ID, 默认为0
    String parentId = "0";
    // 页面标题
    private String title;

    private LinearLayout accountLayout;
    private TextView accountTypeView;
    private TextView accountInfoView;
    private MineTopView topView;
    private MineColumnView columnView;
    private BUPreference preference;
    // 是否展示账号栏
    private boolean showAccount = true;
    /**
     * Holds the showErrorMsg argument of the latest loadData call; the loads from creation, resume
     * and PlaceholderModel events all pass false.
     */
    boolean refreshing;
    /** onStop cancelled the list before it came (a page opened over this one): it is asked for again on return. */
    private boolean reloadOnResume;

    /**
     * Pairs a numeric id (1 or 2) with a label; only the id has a getter.
     */
    public enum MineItemType {
        TYPE_COUPON(1, "团购券"),
        TYPE_STORECARD(2, "储值卡");

        private int id;
        private String name;

        MineItemType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Overrides parentId and title only with non-empty query parameters, so a missing intent, URI
     * or parameter keeps parentId at "0" and title null; e.g. "?parentId=12" makes this a child
     * page.
     */
    private void parseIntent(Intent i) {
        if (i != null) {
            Uri data = i.getData();
            if (data != null) {
                String parentIdValue = data.getQueryParameter("parentId");
                String titleValue = data.getQueryParameter("title");
                if (!CommonUtils.isEmpty(parentIdValue)) {
                    parentId = parentIdValue;
                }
                if (!CommonUtils.isEmpty(titleValue)) {
                    title = titleValue;
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_fragment_pulltorefresh_scrollview, container, false);
        preference = BUApplication.getPreference();
        // Registers before the first load so PlaceholderModel and MineRefreshEvent posts reach
        // this page; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initData must run before loadData, which sends the parentId it parses, and before
        // onResume, which reads the showAccount flag it sets.
        initData();
        initViews();
        loadData(false);
        return rootView;
    }


    // Only child pages use a custom title bar
    @Override
    public TitleBarModel getSource() {
        TitleBarModel.Builder builder;
        // The root page (parentId "0") returns null and supplies no custom bar. Child pages show
        // the URI title, falling back to the default mine title, with both right buttons hidden
        // and the back button shown.
        if (!TextUtils.equals(parentId, "0")) {
            View customView = getActivity().getLayoutInflater().inflate(
                    R.layout.common_detail_titlebar, null);
            TextView titleName = (TextView) customView.findViewById(R.id.title_name);
            if (!CommonUtils.isEmpty(title)) {
                titleName.setText(title);
            } else {
                titleName.setText(R.string.mine_title);
            }
            customView.findViewById(R.id.right_button).setVisibility(View.GONE);
            customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
            TextView leftButton = (TextView) customView.findViewById(R.id.left_button);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new MineClickListener(this));
            builder = new TitleBarModel.Builder();
            builder.setCustomView(customView);
        } else {
            return null;
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageName() {
        if (!CommonUtils.isEmpty(title)) {
            return title;
        }
        return getString(R.string.mine_title);
    }

    @Override
    protected String getPageTag() {
        return "page_mine";
    }

    /**
     * Any parentId other than "0" turns off the account bar, e.g. parentId=12 leads onResume to
     * hide accountLayout.
     */
    private void initData() {
        items = new ArrayList<ColumnResponse.ColumnGroup>();
        parseIntent(getActivity().getIntent());
        if (!TextUtils.equals(parentId, "0")) {
            showAccount = false;
        }
    }

    private void initViews() {
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.column_list_pulltorefresh_scroll);
        refreshLayout.setOnRefreshListener(new MineRefreshListener(this));
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView = refreshLayout.getRefreshableView();

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.new_mine_fragment, null);
        scrollView.addView(contentView);

        accountLayout = (LinearLayout) contentView.findViewById(R.id.account_layout);
        accountTypeView = (TextView) contentView.findViewById(R.id.account_type);
        accountInfoView = (TextView) contentView.findViewById(R.id.account_info);
        accountLayout.setOnClickListener(this);

        topView = (MineTopView) contentView.findViewById(R.id.mine_top_view);
        columnView = (MineColumnView) contentView.findViewById(R.id.column_layout);
    }

    /**
     * Any earlier request is cancelled first, then a POST to the http2 base plus
     * /homepage/mine/getList carries the login ticket and parentId. The response class is
     * ColumnResponse, and results go through the shared listCallback.
     */
    void loadData(boolean showErrorMsg) {
        refreshing = showErrorMsg;
        cancelRequest();
        if (listCallback == null) {
            listCallback = new MineInfoCallback(this);
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ticket", BUApplication.getPreference().getLoginTicket());
        body.put("parentId", parentId);
        String path = ApiUrlProvider.getInstance().getHttp2Url();
        Request2.Builder builder = new Request2.Builder().post(path + "/homepage/mine/getList", body);

        request = builder.setResponseClass(ColumnResponse.class).build();
        getAccountManager().execute(request, listCallback);
    }

    /**
     * Clears request even when nothing was pending, so repeated calls are harmless and loadData
     * always starts from null.
     */
    final void cancelRequest() {
        if (request != null) {
            getAccountManager().cancel(request, true);
        }
        request = null;
    }

    /**
     * A null response, res or data gives an empty list, so both views are redrawn empty. Null
     * groups are skipped, e.g. data [A, null, B] gives items [A, B].
     */
    void showData(ColumnResponse mineInfoResponse) {
        List<ColumnResponse.ColumnGroup> itemList = new ArrayList<ColumnResponse.ColumnGroup>();
        if (mineInfoResponse != null && mineInfoResponse.res != null
                && mineInfoResponse.res.data != null) {
            for (ColumnResponse.ColumnGroup item : mineInfoResponse.res.data) {
                if (item != null) {
                    itemList.add(item);
                }
            }
        }

        items = itemList;
        updateTopView();
        updateColumnView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_layout:// 账号管理
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://myaccount")));
                ActionLogManager mgr = ActionLogManager.getInstance();
                mgr.logActionValue("page_mine/account", 1, 0.0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading so a later resume repeats the load only if onStop
        // sets it again.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadData(false);
        }
        // The account bar is refreshed on every resume. getLoginIsMaster() equal to 1 picks the
        // main-account label and any other value picks the branch label, followed by the login
        // username.
        if (showAccount) {
            if (preference.getLoginIsMaster() == 1) {
                accountTypeView.setText(getString(R.string.more_base_account_label));
            } else {
                accountTypeView.setText(getString(R.string.more_brach_account_label));
            }
            accountInfoView.setText(preference.getLoginUsername());
        } else {
            accountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A shown list is not refetched on return. A new load comes only from a pull, a
        // PlaceholderModel event or view recreation.
        reloadOnResume = items.isEmpty();
        cancelRequest();
    }

    /**
     * Any PlaceholderModel post triggers a silent reload with the current parentId.
     */
    @Subscribe
    public void onEvent(PlaceholderModel event) {
        // 加载最新数据
        loadData(false);
    }

    /**
     * Hides the loading indicator for every result, but finishRefresh ends the pull animation only
     * when the event reports a refresh.
     */
    @Subscribe
    public void onEvent(MineRefreshEvent event) {
        dismissLoading();
        finishRefresh(event.isSuccess(), event.isRefresh());
    }

    private void finishRefresh(boolean success, boolean refresh) {
        if (refresh) {
            refreshLayout.onRefreshComplete();
        }
    }

    private void updateTopView() {
        topView.setTopItems(items);
    }

    /**
     * rebuild follows setColumnListData so the column layout is redrawn from the new list.
     */
    private void updateColumnView() {
        columnView.setColumnListData(items);
        columnView.rebuild();
    }
}
