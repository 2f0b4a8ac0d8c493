/*
 * Shows a screen for picking an account-opening bank: an expandable list of banks grouped under
 * letter headers, a letter sidebar, and a search box that swaps the grouped list for a flat list
 * of matches. createContentView binds the views first and then loads data, either by parsing a
 * cached JSON file or by sending a network request. Loaded data is kept twice: as groups for the
 * grouped list and as a flat list for the search. Listener classes receive this fragment for taps
 * on groups, banks, letters, search results and the title bar. Stopping the fragment aborts any
 * bank list request still in flight.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse.BankCharacterGroup;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse.BankItem;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.LetterSortView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.business.branch.PinyinConverter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择开户行界面
 */
public class ChooseBankFragment extends BUFragment {

    private View rootView; // 界面的根View

    private EditText filterEdit; // 搜索框

    private LinearLayout searchLayout; // 搜索结果布局

    private ListView searchResultList; // 搜索结果列表

    private EditTextClearHelper clearHelper; // EditText清除回调

    private SearchTextWatcher searchWatcher; // EditText输入监听器

    private TextView searchTip; // 暂无结果显示

    SearchResultAdapter searchAdapter; // 搜索结果列表的adapter

    /**
     * Filled only by buildBankItems and read only by SearchTextWatcher, so until it runs a search
     * finds nothing; it starts as an empty list in initData, not null.
     */
    private List<BankListResponse.BankItem> bankItems; // 所有开户行，扁平的结构，供搜索使用

    ExpandableListView bankListView; // 默认开户行展示界面

    TextView selectLetterView; // 开户行选择字母

    private LetterSortView letterSortView; // 按照字母排序的侧边栏

    BankListAdapter bankListAdapter; // 默认开户行列表Adapter

    private LetterSortView.OnTouchingLetterChangedListener letterListener; // 侧边栏监听

    List<BankListResponse.BankCharacterGroup> bankGroups; // 按照字母归类的纵列结构

    /**
     * Read from the launching intent; it may stay null when the extra is absent, which
     * getChildView checks for before comparing names.
     */
    private BankListResponse.BankItem selectedBank; // 已经选中的开户行

    /* 开户行列表相关 */
    MapiRequest request; // MAPI请求对象
    /**
     * Created once by requestBankList and reused for later requests, so cancelRequest can pass the
     * same instance to abort.
     */
    private BaseResponseCallback<BankListResponse> callback; // BankListResponse回调

    /**
     * 更新银行列表
     */
    void updateBankList(final BankListResponse response) {
        // The flag becomes false only when the response, its res and a non-empty data array all
        // exist; otherwise the short-circuit on the next line stops before data[0] is read.
        boolean empty = true;
        if (response != null && response.res != null) {
            if (response.res.data != null && response.res.data.length != 0) {
                empty = false;
            }
        }
        // Only the first letter group is checked for banks: if it has none, a toast is shown and
        // the adapter keeps its previous groups. Later groups may still be empty.
        if (empty || response.res.data[0].getBankList() == null || response.res.data[0].getBankList().size() == 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.bank_no_data);
            return;
        }
        // Arrays.asList wraps the array as a fixed-size list, so the adapter reads the response's
        // group objects directly.
        bankGroups = Arrays.asList(response.res.data);
        // setGroups does not call notifyDataSetChanged, so a caller whose list is already on
        // screen must refresh or expand the groups itself.
        bankListAdapter.setGroups(bankGroups);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Set before any load path, so buildBankItems and a search typed early see an empty list
        // rather than null.
        bankItems = new ArrayList<BankListResponse.BankItem>();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the key is missing, so selectedBank can be
            // null even with a non-null intent.
            selectedBank = (BankListResponse.BankItem) intent.getSerializableExtra("BUNDLE_CHOOSE_BANK");
        } else {
            selectedBank = new BankListResponse.BankItem();
        }
        // A non-empty cache skips the network completely; a fresh request happens only when the
        // cached text is null or empty.
        String cacheValue = JsonFileCache.readFile(getActivity(), "banklist_json");
        boolean noCache = TextUtils.isEmpty(cacheValue);
        if (noCache) {
            requestBankList();
        } else {
            BankListResponse bankListResponse = CommonUtils.fromJson2(BankListResponse.class, cacheValue);
            // Order matters: the groups must be in the adapter before expandAllGroups reads the
            // group count, or nothing would be expanded.
            updateBankList(bankListResponse);
            expandAllGroups();
            // Runs even if updateBankList returned early, so the search can still list banks that
            // the grouped view does not show.
            buildBankItems(bankListResponse);
        }
    }

    /**
     * Flattens every group's banks field, in order, into bankItems and skips null groups, null
     * lists and null items; for example, groups A with two banks and B with one give a list of
     * three. It clears first, so calling it again replaces the list instead of adding duplicates.
     */
    void buildBankItems(BankListResponse response) {
        if (response == null || response.res == null || response.res.data == null || response.res.data.length == 0 || bankItems == null) {
            return;
        }
        bankItems.clear();
        for (BankListResponse.BankCharacterGroup group : response.res.data) {
            if (group != null && group.banks != null) {
                for (BankListResponse.BankItem item : group.banks) {
                    if (item != null) {
                        bankItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must run before initData, which uses bankListAdapter and bankListView that are created
        // here.
        filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);
        View clearBtn = rootView.findViewById(R.id.filter_clear);
        clearHelper = new EditTextClearHelper(filterEdit, clearBtn);
        searchWatcher = new SearchTextWatcher();
        filterEdit.addTextChangedListener(searchWatcher);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        searchTip = (TextView) rootView.findViewById(R.id.search_tip);
        searchResultList = (ListView) rootView.findViewById(R.id.search_result_list);
        // 搜索结果列表
        searchAdapter = new SearchResultAdapter(getContext());
        searchResultList.setAdapter(searchAdapter);

        bankListView = (ExpandableListView) rootView.findViewById(R.id.bank_list);
        bankListAdapter = new BankListAdapter();
        bankListView.setAdapter(bankListAdapter);

        letterSortView = (LetterSortView) rootView.findViewById(R.id.letter_sort);
        selectLetterView = (TextView) rootView.findViewById(R.id.select_letter_view);
        // The large letter overlay stays hidden until the sidebar listener shows it.
        selectLetterView.setVisibility(View.GONE);

        bankListView.setOnGroupClickListener(new ChooseBankGroupClickListener(this));
        bankListView.setOnChildClickListener(new ChooseBankChildClickListener(this));
        letterListener = new ChooseBankLetterSortListener(this);
        letterSortView.setOnTouchingLetterChangedListener(letterListener);
        searchResultList.setOnItemClickListener(new ChooseBankItemClickListener(this));
    }

    /**
     * Headers are the groups' character strings and children are their bank lists. Group and child
     * ids are plain positions.
     */
    class BankListAdapter extends BaseExpandableListAdapter {

        private List<BankListResponse.BankCharacterGroup> groups;

        private BankListAdapter() {
        }

        public BankCharacterGroup getGroupItem(int position) {
            return groups.get(position);
        }

        public BankItem getChildItem(int groupPosition, int childPosition) {
            // Throws if the groups or the bank list are null, so it relies on getChildrenCount
            // reporting zero for those cases so that no child is asked for.
            return groups.get(groupPosition).getBankList().get(childPosition);
        }

        public void setGroups(List<BankListResponse.BankCharacterGroup> groups) {
            this.groups = groups;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is built only when no recycled view is given. The holder is tagged before
            // its fields are set, which works because the tag is the same object.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
                ChildViewHolder holder = new ChildViewHolder();
                convertView.setTag(holder);
                holder.text = (TextView) convertView.findViewById(R.id.txt);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
            }
            ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
            BankListResponse.BankItem item = getChildItem(groupPosition, childPosition);
            if (item != null) {
                holder.text.setText(CommonUtils.isEmpty(item.bankName) ? "" : item.bankName);
                // The selected bank is matched by name, not by identity, so every bank with the
                // same name is marked. It gets the main color, a visible check mark and side
                // padding.
                if (selectedBank != null && CommonUtils.equalsText(selectedBank.bankName, item.bankName)) {
                    holder.text.setTextColor(getSafeResources().getColor(R.color.main));
                    holder.check.setVisibility(View.VISIBLE);
                    holder.check.setPadding(getSafeResources().getDimensionPixelOffset(R.dimen.view_padding_xxx), 0,
                            getSafeResources().getDimensionPixelOffset(R.dimen.view_padding_xxx), 0);
                } else {
                    // The padding set above is not reset here, so a reused row keeps it, but the
                    // check view is hidden.
                    holder.text.setTextColor(getSafeResources().getColor(R.color.text_black_b1));
                    holder.check.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null group or a null bank list counts as zero children, so such a group shows only
            // its header.
            return groups.get(groupPosition) == null || groups.get(groupPosition).getBankList() == null ? 0 : groups.get(groupPosition).getBankList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Zero before any data arrives, which also makes expandAllGroups do nothing.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_phone_list_right_parent, null);
                GroupViewHolder holder = new GroupViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.branch);
                convertView.setTag(holder);
            }
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            BankCharacterGroup group = getGroupItem(groupPosition);
            if (group != null) {
                // A null or empty letter is shown as an empty header rather than the text "null".
                holder.text.setText(CommonUtils.isEmpty(group.character) ? "" : group.character);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Rows in the flat search list use the same row layout as the grouped list; the check mark is
     * always hidden and the typed text is highlighted inside each name.
     */
    class SearchResultAdapter extends ListViewAdapter<BankItem> {

        private String filter; // 搜索内容

        public SearchResultAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent,
                                BankItem item) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
                holder = new ChildViewHolder();
                convertView.setTag(holder);
                holder.text = (TextView) convertView.findViewById(R.id.txt);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (item != null) {
                // Every occurrence of the filter in the name is wrapped in a font tag carrying the
                // color resource's int value, and the result is parsed as HTML. When a bank
                // matched only through its pinyin form, replace finds nothing and the name is
                // shown without a highlight.
                if (!CommonUtils.isEmpty(item.bankName) && !CommonUtils.isEmpty(filter)) {
                    int color = getSafeResources().getColor(R.color.main);
                    String word = "<font color=" + color + ">" + filter + "</font>";
                    String content = item.bankName.replace(filter, word);
                    holder.text.setText(Html.fromHtml(content));
                } else {
                    // A row with an empty name or no filter is blanked, so a reused view never
                    // shows another bank's text.
                    holder.text.setText("");
                }
                holder.check.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

    }

    /**
     * EditTextView输入监听器
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box brings back the grouped list and the sidebar and hides the search
            // area. The old search results stay in the adapter until the next search.
            if (TextUtils.isEmpty(s)) {
                bankListView.setVisibility(View.VISIBLE);
                letterSortView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            } else {
                bankListView.setVisibility(View.GONE);
                letterSortView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.VISIBLE);
                final PinyinConverter converter = PinyinConverter.getInstance();
                List<BankItem> filteredBankItems = new ArrayList<BankItem>();
                // A bank matches when the typed text is a substring of its name or of the cached
                // pinyin form of that name. For example, typing 工商 matches 中国工商银行. Banks that are
                // null or have empty names are skipped.
                for (BankItem bankItem : bankItems) {
                    if (bankItem == null || CommonUtils.isEmpty(bankItem.bankName)) {
                        continue;
                    }
                    if (bankItem.bankName.contains(s) || converter.toPinyinCached(bankItem.bankName).contains(s)) {
                        // The filter is set only when something matches, so a search with no
                        // results leaves the previous filter in place; this has no visible effect
                        // because the list is empty.
                        searchAdapter.setFilter(s.toString());
                        filteredBankItems.add(bankItem);
                    }
                }
                // The whole result list is replaced on each keystroke instead of being narrowed
                // step by step, so deleting characters widens the results again.
                searchAdapter.clear();
                searchAdapter.addAll(filteredBankItems);
                searchAdapter.notifyDataSetChanged();

                // An empty result shows the no-bank tip above the empty list.
                if (filteredBankItems.size() <= 0) {
                    searchTip.setVisibility(View.VISIBLE);
                    searchTip.setText(R.string.finance_search_no_bank_tip);
                } else {
                    searchTip.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 展开所有的开户行
     */
    final void expandAllGroups() {
        // Reads the adapter from the view, so it must run after initViews has attached
        // bankListAdapter.
        ExpandableListAdapter adapter = bankListView.getExpandableListAdapter();
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            bankListView.expandGroup(i);
        }
    }

    /**
     * 请求开户银行列表
     */
    final void requestBankList() {
        // Any earlier request is aborted first, so a retry never leaves two bank list requests
        // running against the shared callback.
        cancelRequest();
        if (callback == null) {
            callback = new ChooseBankListCallback(this);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The login ticket from preferences is the only parameter; the full URL is the base API
        // URL plus the bank list path.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/account/bankList", BankListResponse.class, params);
        getMapiService().exec(request, callback);
    }

    /**
     * 取消银行列表请求
     */
    final void cancelRequest() {
        if (request != null) {
            // Aborting with the callback keeps a cancelled request from delivering a late result.
            // The field is cleared either way, so calling this with nothing in flight only resets
            // it.
            getMapiService().abort(request, callback, true);
        }
        request = null;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before data is loaded, because the cache path fills and expands the
        // adapter at once.
        rootView = inflater.inflate(R.layout.bank_list_fragment, container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) titleView.findViewById(R.id.title_name)).setText(R.string.choose_bank_title);
        // The right button is hidden, but a retry listener is still attached to its image.
        View rightButton = titleView.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        ImageView rightButtonImage = (ImageView) titleView.findViewById(R.id.right_button_img);
        rightButtonImage.setOnClickListener(new ChooseBankRetryClickListener(this));
        TextView leftButton = (TextView) titleView.findViewById(R.id.left_button);
        // The back button's text is cleared; tapping it is passed to the back listener along with
        // this fragment.
        leftButton.setText("");
        leftButton.setOnClickListener(new ChooseBankBackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.finance_choose_bank_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_choose_bank";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after the superclass's onStop, so a request cannot call back into a fragment that
        // is no longer visible.
        cancelRequest();
    }

    private class GroupViewHolder {
        TextView text;
    }

    /**
     * Shared by both adapters, because grouped rows and search rows inflate the same layout with a
     * text view and a check image.
     */
    private class ChildViewHolder {
        TextView text;
        ImageView check;
    }

}
