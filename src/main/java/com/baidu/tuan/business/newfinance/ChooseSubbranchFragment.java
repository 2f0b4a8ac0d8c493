/*
 * Lets the user search for a bank sub-branch by name within a bank, province and city passed in
 * the intent extras. Each non-blank edit of the filter aborts any pending request and sends a new
 * one with those three names and the trimmed text. Meanwhile the list shows the typed text itself
 * as a single row, highlighted. The request callback is built with this fragment, which exposes
 * the adapter, keyword list and loading view at package level. readIntentData must run before
 * initViews, because initViews uses keywords and initialKeyword.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.newfinance.settlement.BankListResponse;
import com.baidu.tuan.business.newfinance.settlement.CityListResponse;
import com.baidu.tuan.business.newfinance.settlement.SubBranchResponse;
import com.baidu.tuan.business.view.EditTextClearHelper;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ToastUtils;

public class ChooseSubbranchFragment extends BUFragment {

    private View rootView;

    private EditText filterEdit;
    private EditTextClearHelper clearButtonHelper;
    private SubbranchSearchWatcher searchWatcher;
    private ListView resultList;
    SubbranchAdapter adapter;
    ProgressBar loadingView;
    /**
     * Set from the intent extras, or to empty placeholders only when the activity has no intent at
     * all.
     */
    private BankListResponse.BankItem bank;
    private CityListResponse.ProvinceItem province;
    private CityListResponse.CityItem city;
    /**
     * Trimmed filter text. It is sent as the bankSubBranchName parameter and used as the highlight
     * keyword.
     */
    String currentKeyword;
    private String initialKeyword;
    /**
     * Rows backing the result list. Each edit refills it with just the current keyword.
     */
    ArrayList<String> keywords;

    private MapiRequest request;

    private BaseResponseCallback<SubBranchResponse> requestCallback;

    private void initViews() {
        filterEdit = (EditText) rootView.findViewById(R.id.filter_edit);
        filterEdit.setHint(R.string.subbranch_search_hint);
        // The text is set before the watcher is attached, so prefilling does not fire a search.
        // The block below issues that first request explicitly.
        filterEdit.setText(initialKeyword);
        // Puts the cursor after the prefilled text.
        Selection.setSelection(filterEdit.getText(), filterEdit.getText().length());
        View clearButton = rootView.findViewById(R.id.filter_clear);
        clearButtonHelper = new EditTextClearHelper(filterEdit, clearButton);
        searchWatcher = new SubbranchSearchWatcher();
        filterEdit.addTextChangedListener(searchWatcher);
        loadingView = (ProgressBar) rootView.findViewById(R.id.loading_view);
        resultList = (ListView) rootView.findViewById(R.id.subbranch_search_result_list);
        adapter = new SubbranchAdapter(getContext());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new ChooseSubbranchItemClickListener(this));

        // Unlike the watcher, the initial keyword is used without trimming.
        if (! TextUtils.isEmpty(initialKeyword)) {
            currentKeyword = initialKeyword;
            adapter.setKeyword(currentKeyword);
            keywords.clear();
            keywords.add(currentKeyword);
            adapter.clear();
            adapter.addAll(keywords);
            adapter.notifyDataSetChanged();
            requestSubbranches();
        }
    }

    private void readIntentData() {
        // Created here because initViews, which runs next, clears and adds to it.
        keywords = new ArrayList<String>();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            bank = (BankListResponse.BankItem) intent.getSerializableExtra("BUNDLE_CHOOSE_BANK");
            province = (CityListResponse.ProvinceItem) intent.getSerializableExtra("BUNDLE_PROVINCE_DATA");
            city = (CityListResponse.CityItem) intent.getSerializableExtra("BUNDLE_CITY_DATA");
            // The prefill keyword arrives as a serializable extra and is cast to String.
            initialKeyword = (String) intent.getSerializableExtra("BUNDLE_CHOOSE_SUBBRANCH");
        } else {
            bank = new BankListResponse.BankItem();
            province = new CityListResponse.ProvinceItem();
            city = new CityListResponse.CityItem();
            initialKeyword = "";
        }
    }

    private void requestSubbranches() {
        cancelRequest();
        if (requestCallback == null) {
            requestCallback = new ChooseSubbranchListCallback(this);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Missing names are sent as empty strings rather than omitted.
        params.put("bankName", TextUtils.isEmpty(bank.bankName) ? "" : bank.bankName);
        params.put("province", TextUtils.isEmpty(province.provinceName) ? "" : province.provinceName);
        params.put("city", TextUtils.isEmpty(city.cityName) ? "" : city.cityName);
        params.put("bankSubBranchName", currentKeyword);
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/subbranch/bankSubBranchInfoList",
                SubBranchResponse.class, params);
        getMapiService().exec(request, requestCallback);
    }

    private void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        request = null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_subbranch, container, false);
        // Opens the soft keyboard at once so the user can start typing a branch name.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        readIntentData();
        initViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.choose_open_subbranch_title);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        // Both right-hand title-bar buttons are hidden, so there is no retry action on this page.
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backButton = (TextView) view.findViewById(R.id.left_button);
        backButton.setText("");
        backButton.setOnClickListener(new ChooseSubbranchBackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }
    
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in stages. It first hides an open keyboard, then aborts a pending search
        // and hides the spinner, and only after that closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ToastUtils.isKeyboardShowing(getActivity())) {
                hideKeyboard();
                return true;
            } else if (request != null) {
                getMapiService().abort(request, requestCallback, true);
                request = null;
                loadingView.setVisibility(View.GONE);
                return true;
            } else {
                // After finishing the activity, the key still falls through to the superclass and
                // its result is returned.
                finishActivity();
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_choose_subbranch_pagename);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_choose_subbranch";
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRequest();
    }

    /**
     * Shows each row as text with every occurrence of the keyword coloured.
     */
    class SubbranchAdapter extends ListViewAdapter<String> {

        private String keyword;

        public SubbranchAdapter(Context activity) {
            super(activity);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent, String item) {
            SubbranchViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_branch_biz_item, null);
                holder = new SubbranchViewHolder();
                convertView.setTag(holder);
                holder.textView = (TextView) convertView.findViewById(R.id.txt);
            } else {
                holder = (SubbranchViewHolder) convertView.getTag();
            }

            if (item != null) {
                // A row is shown blank whenever the keyword is empty, even if the item has text.
                // For example, keyword "朝阳" in row "朝阳支行" wraps only "朝阳" in a font tag.
                if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(keyword)) {
                    String fontStart = "<font color=" + getSafeResources().getColor(R.color.main) + ">";
                    String fontEnd = "</font>";
                    String keyWord = keyword;
                    String itemStr = item.replace(keyWord, fontStart + keyWord + fontEnd);
                    holder.textView.setText(Html.fromHtml(itemStr));
                } else {
                    holder.textView.setText("");
                }
            }
            return convertView;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        private class SubbranchViewHolder {
            TextView textView;
        }
    }

    private class SubbranchSearchWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input counts as empty. The pending request is aborted and the list
            // hidden; keywords is cleared but the adapter is not refreshed.
            if (TextUtils.isEmpty(s.toString().trim())) {
                cancelRequest();
                loadingView.setVisibility(View.GONE);
                keywords.clear();
                resultList.setVisibility(View.GONE);
            } else {
                // The spinner is hidden again before each new search starts.
                loadingView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                currentKeyword = s.toString().trim();
                adapter.setKeyword(currentKeyword);
                String add_bank = s.toString();
                // The limit is checked on the untrimmed text, so surrounding spaces count toward
                // the 50 characters.
                if(add_bank.length() <= 50){ //银行支行最多输入50文字
                    keywords.clear();
                    keywords.add(currentKeyword);
                    adapter.clear();
                    adapter.addAll(keywords);
                    adapter.notifyDataSetChanged();
                    requestSubbranches();
                }else{
                    // Setting the truncated text fires this method again. For example, pasting 60
                    // characters is cut to 50, and that second call passes the check and sends the
                    // request before the toast appears.
                    filterEdit.setText(add_bank.substring(0, 50));
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.add_bank_subbranch_max_input);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
