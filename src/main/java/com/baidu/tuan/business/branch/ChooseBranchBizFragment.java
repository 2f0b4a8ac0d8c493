/*
 * Shows a two-column picker of branches grouped by city and routes the chosen branch according to
 * where the page was opened from. Data comes from a cached JSON file when present, otherwise from
 * a network request whose callback is reused. onSelected marks the previously chosen branch before
 * applyBranchData fills the adapters, so selectedPosition is set first. The filter watcher and the
 * click listeners read and write the package-visible fields cities, selectedPosition, from and the
 * two adapters. The from value decides whether a pick is returned as a result, opens branch
 * management, or is saved as the current branch before going home.
 */
package com.baidu.tuan.business.branch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店
 */
public class ChooseBranchBizFragment extends BUFragment {
    /**
     * Read from BUNDLE_JUMP_HOME, defaulting to true; when true, goHome opens the home page before
     * closing.
     */
    private boolean jumpHome;
    private ListView primaryListView;
    private ListView secondListView;
    MerchantAdapter secondAdapter;
    CityAdapter primaryAdapter;
    /**
     * Full, unfiltered city list; the filter watcher always narrows from this list, never from the
     * adapter's current one.
     */
    List<CityBranches> cities = new ArrayList<CityBranches>();
    /**
     * Index into whatever list primaryAdapter currently shows, which after filtering is the
     * filtered list rather than cities.
     */
    int selectedPosition = 0;

    String from;
    /**
     * -1 when the extra is absent, but it stays 0 if the activity has no intent, and 0 disables
     * restoring a selection.
     */
    private long oldMerchantId;

    /**
     * Kept, together with the callback below, so a pending request can be aborted on refresh or in
     * onStop.
     */
    MapiRequest merchantRequest;
    MapiCallback requestCallback;

    /**
     * 选择城市
     */
    void selectCity(int position) {
        // Updates the stored position and the adapter highlight before swapping the merchant list;
        // neither list redraws until the notify calls below.
        selectedPosition = position;
        primaryAdapter.setSelectedIndex(selectedPosition);
        CityBranches cityBranch = (CityBranches) primaryAdapter.getItem(position);
        List<BranchItem> items = cityBranch.merchants();
        secondAdapter.setMerchants(items);
        primaryAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.branch_fragment_all_id),
                getString(R.string.branch_fragment_check_city_name));
        ActionLogManager.getInstance().logActionValue("page_choose_biz/city_click", 1, 0.0);
    }

    /**
     * 根据上次选择门店的ID，恢复选择的项目
     */
    void onSelected(BranchResponse branchResult) {
        long poiId;
        // A negative id means none came in the intent, so the branch saved in preferences is used
        // instead; for example, the default -1 falls back to getBranchBizId().
        if (oldMerchantId < 0) {
            poiId = BUApplication.getPreference().getBranchBizId();
        } else {
            poiId = oldMerchantId;
        }
        boolean invalid = branchResult == null ||
                branchResult.res == null || branchResult.res.value == null
                || branchResult.res.value.length == 0;
        // Nothing is marked when the id is 0 or negative or the response is empty;
        // selectedPosition then keeps its current value.
        if (poiId > 0 && !invalid) {
            int cityIndex = 0;
            // Labelled so the first match ends both loops; only that branch and its city get
            // checked.
            outer:
            for (CityBranches cityBranch : branchResult.res.value) {
                if (cityBranch.merchantList != null && cityBranch.merchantList.length > 0) {
                    for (BranchItem branch : cityBranch.merchantList) {
                        if (branch.id == poiId) {
                            selectedPosition = cityIndex;
                            branch.checked = true;
                            cityBranch.checked = true;
                            break outer;
                        }
                    }
                }
                // Counted for every city, including those without merchants, so cityIndex stays
                // equal to the array index; for example, a match in the third city sets
                // selectedPosition to 2.
                cityIndex++;
            }

        }
    }

    /**
     * 读取界面传值
     */
    private void readIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            from = intent.getStringExtra("BUNDLE_FROM");
            oldMerchantId = intent.getLongExtra("BUNDLE_OLD_SELECTED_MERCHANT_ID", -1);
        }
    }

    /**
     * 用户选择了门店
     */
    void onBranchItemClick(int index) {
        // Drops clicks that arrive while the fragment is not visible.
        if (isVisible() == false) {
            return;
        }
        // Reads from the list view's adapter, so the index refers to the merchant list currently
        // shown, whether filtered or not.
        BranchItem item = (BranchItem) secondListView.getAdapter().getItem(index);
        // Branch management opens its own page with the selected item attached and keeps this page
        // open, waiting for its result.
        if (TextUtils.equals(from, "BRANCH_MANAGEMENT")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bnm://branchmanagement"));
            intent.putExtra("BUNDLE_BRANCH_INFO", item);
            startActivityForResult(intent, 0);
            ActionLogManager.getInstance().logActionValue(
                    "page_choose_biz/branch_manage_click", 1, 0.0);
            return;
        } else if (TextUtils.equals(from, "BRANCH_BIZINSIGHT")) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_MERCHANT_NAME", item.name);
            intent.putExtra("INTENT_MERCHANT_ID", item.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            closePage();
            return;
        } else if (TextUtils.equals(from, "BRANCH_FREEPAY_NOTICE")) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_MERCHANT_NAME", item.name);
            intent.putExtra("INTENT_MERCHANT_ID", item.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            closePage();
            return;
        }

        // 保存当前选择的门店信息
        BUPreference preference = BUApplication.getPreference();
        // Reached only when from matches none of the three flows above.
        preference.setBranchBiz(item);

        StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.branch_fragment_all_id),
                getString(R.string.branch_fragment_check_branch_name));
        ActionLogManager.getInstance().logActionValue("page_choose_biz/branch_click", 1, 0.0);
        goHome();
    }

    /**
     * 填充门店列表
     */
    void applyBranchData(BranchResponse tmpResult) {
        boolean invalid = tmpResult == null ||
                tmpResult.res == null || tmpResult.res.value == null
                || tmpResult.res.value.length == 0;
        // Besides an empty response, data whose first city has no merchants is rejected with a
        // toast, and the adapters keep their previous lists; this also ensures the filter watcher
        // can wrap the first city's merchantList.
        if (invalid || tmpResult.res.value[0].merchantList == null
                || tmpResult.res.value[0].merchantList.length == 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.branch_sys_data_error);
        } else {
            // Arrays.asList returns a fixed-size list backed by the response array, so cities
            // cannot grow or shrink.
            cities = Arrays.asList(tmpResult.res.value);
            primaryAdapter.setCities(cities);
            // Uses selectedPosition as restored by onSelected, or its previous value when nothing
            // matched.
            CityBranches city = (CityBranches) primaryAdapter.getItem(selectedPosition);
            secondAdapter.setMerchants(city.merchants());
            // selectCity re-applies the same city, sets the highlight, notifies both adapters and
            // records a city-click statistic.
            selectCity(selectedPosition);
        }
    }

    /**
     * 返回首页
     */
    final void goHome() {
        // Opens the home deep link when jumpHome is set or the app's start count is 1 or lower;
        // either way, the page then closes.
        if (jumpHome || BUApplication.getInstance2().getStartCount() <= 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bnm://home"));
            startActivity(intent);
        }
        closePage();
    }

    /**
     * 请求门店数据
     */
    final void requestBranches() {
        // Aborts any request still in flight, so only one callback can deliver branch data.
        if (merchantRequest != null && requestCallback != null) {
            getMapiService().abort(merchantRequest, requestCallback, true);
        }

        // The callback is created once and reused for every later request and abort.
        if (requestCallback == null) {
            requestCallback = new BranchUpdateCallback(this);
        }

        BUPreference preference = new BUPreference(getActivity());
        String userId = preference.getLoginUserId();
        String ticket = preference.getLoginTicket();

        String urlApi = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("ticket", ticket);
        merchantRequest = MapiRequestFactory.create(urlApi + "/napi/tuan/merchant/getUserMerchant.action",
                BranchResponse.class, params);
        getMapiService().exec(merchantRequest, requestCallback);
    }

    /**
     * 初始化界面
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View view = inflater.inflate(R.layout.choose_branch, container, false);
        // Read here rather than in readIntent; a missing extra means true.
        jumpHome = getActivity().getIntent().getBooleanExtra("BUNDLE_JUMP_HOME", true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs before any data is applied, because onSelected and the click handlers depend on
        // from and oldMerchantId.
        readIntent();

        EditText filterText = (EditText) view.findViewById(R.id.filter_edit);
        filterText.setOnClickListener(new SearchClickListener(this));
        filterText.addTextChangedListener(new FilterTextWatcher(this));

        primaryListView = (ListView) view.findViewById(R.id.primary_index);
        primaryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        primaryListView.setOnItemClickListener(new CityClickListener(this));

        secondListView = (ListView) view.findViewById(R.id.second_index);
        secondListView.setOnItemClickListener(new MerchantClickListener(this));

        primaryAdapter = new CityAdapter(new ArrayList<CityBranches>(), getActivity());
        secondAdapter = new MerchantAdapter(new ArrayList<BranchItem>(), getActivity());
        primaryListView.setAdapter(primaryAdapter);
        secondListView.setAdapter(secondAdapter);

        // A non-empty cache is used with no network request; the refresh button still fetches
        // fresh data.
        String jsonCache = JsonFileCache.readFile(getActivity(), "branch_json");
        if (!TextUtils.isEmpty(jsonCache)) {
            BranchResponse tmpResult = CommonUtils.fromJson2(BranchResponse.class, jsonCache);
            // Order matters: onSelected sets selectedPosition and the checked flags, which
            // applyBranchData and the adapters then read.
            onSelected(tmpResult);
            applyBranchData(tmpResult);
        } else {
            requestBranches();
        }
        return view;
    }

    /**
     * 返回界面标题
     */
    @Override
    public TitleBarModel getSource() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) customView.findViewById(R.id.title_name)).setText(R.string.branch_choose);
        // The text right button is hidden; the image button next to it serves as refresh.
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        ImageView refreshBtn = (ImageView) customView.findViewById(R.id.right_button_img);
        refreshBtn.setOnClickListener(new RefreshClickListener(this));
        TextView cancelBtn = (TextView) customView.findViewById(R.id.left_button);
        cancelBtn.setText(R.string.branch_title_cancel);
        cancelBtn.setCompoundDrawables(null, null, null, null);
        // Cancel follows the same routing as the back key in handleKeyDown.
        cancelBtn.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    /**
     * 后退键处理
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (TextUtils.equals(from, "BRANCH_MANAGEMENT")
                || TextUtils.equals(from, "BRANCH_BIZINSIGHT")
                || TextUtils.equals(from, "BRANCH_FREEPAY_NOTICE")) {
            closePage();
        } else {
            goHome();
        }
        // Consumes the event for every key code it receives, so default key handling never runs.
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.branch_choose);
    }

    @Override
    protected String getPageTag() {
        return "page_choose_biz";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.equals(from, "BRANCH_MANAGEMENT")) {
            if (resultCode == Activity.RESULT_OK && data != null) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels an unfinished branch request so its callback does not run after the page stops.
        if (merchantRequest != null && requestCallback != null) {
            getMapiService().abort(merchantRequest, requestCallback, true);
        }
    }
}
