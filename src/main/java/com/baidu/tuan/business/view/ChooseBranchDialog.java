/*
 * Shows a full-screen picker for one merchant branch, with cities in the left list and the
 * selected city's branches in the right. initViews wires the views to package-private helper
 * listeners. It then fills the lists from cached JSON or, when nothing is cached, from a network
 * request whose callback feeds preselectMerchant and applyResponse. selectedIndex is state shared
 * with the filter watcher and with preselection. selectedCity, set only by selectPrimary, supplies
 * the city that is reported when a branch is confirmed. The chosen branch, or a cancel, is
 * reported through BranchSelectListener.
 */
package com.baidu.tuan.business.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.branch.CityAdapter;
import com.baidu.tuan.business.branch.MerchantAdapter;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBaseDialog;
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
 * 选择门店的对话框。
 */
public class ChooseBranchDialog extends Dialog {

    private TextView cancelButton;
    private TextView titleView;
    private ImageView closeButton;
    private EditText filterEdit;
    private ListView primaryList;
    private ListView secondaryList;

    /**
     * Adapter for the left city list; package-private so the helper listeners in this package can
     * update it.
     */
    CityAdapter primaryAdapter;
    /**
     * Adapter for the right list, holding the selected city's merchants and the filter keyword.
     */
    MerchantAdapter secondaryAdapter;

    /**
     * Set by showWithListener; receives the chosen branch or a cancel.
     */
    BranchSelectListener selectListener;
    /**
     * Full city list from the last valid response; the filter builds its results from it without
     * changing it.
     */
    List<CityBranches> cityList = new ArrayList<CityBranches>();
    /**
     * Position of the selected city in the left list; changed by preselection, city taps and
     * filtering.
     */
    int selectedIndex = 0;

    /**
     * Created once and reused for every request, so the abort in cancelRequest passes the same
     * callback the request was started with.
     */
    private MapiCallback requestCallback;
    /**
     * The request in flight, or null when none is pending.
     */
    private MapiRequest pendingRequest;
    private NuomiBaseDialog loadingDialog;

    /**
     * Branch to preselect when data arrives; zero or less means none.
     */
    private long selectedMerchantId = 0;

    /**
     * Starts as an empty object so it is never null before the first selection.
     */
    private CityBranches selectedCity = new CityBranches();

    public ChooseBranchDialog(Context context, long selectedMerchantId) {
        super(context, R.style.dialog_notitle);
        this.selectedMerchantId = selectedMerchantId;
    }

    /**
     * Makes the city at position the selection and shows its merchants on the right. For example,
     * tapping the third city sets selectedIndex to 2 and loads that city's branches.
     */
    void selectPrimary(int position) {
        selectedIndex = position;
        primaryAdapter.setSelectedIndex(selectedIndex);
        selectedCity = (CityBranches) primaryAdapter.getItem(position);
        List<BranchItem> data = selectedCity.merchants();
        secondaryAdapter.setMerchants(data);

        primaryAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the branch whose id equals selectedMerchantId, and its city, as checked, and moves
     * selectedIndex to that city. Only the first match counts. With no match, no id or an empty
     * response, nothing changes.
     */
    void preselectMerchant(BranchResponse response) {
        boolean invalidated = selectedMerchantId <= 0
                || (response == null || response.res == null || response.res.value == null
                        || response.res.value.length == 0);
        if (invalidated) {
            return;
        }

        CityBranches[] cities = response.res.value;
        if (cities != null && cities.length > 0) {
            final int citysz = cities.length;
            for (int i = 0; i < citysz; ++i) {
                CityBranches city = cities[i];
                BranchItem[] tempList = city.merchantList;
                // Cities without merchants are skipped, but the loop index still counts them, so
                // selectedIndex stays equal to the city's position in the array.
                if (tempList == null || tempList.length <= 0) {
                    continue;
                }

                for (BranchItem item : tempList) {
                    if (item.id == selectedMerchantId) {
                        item.checked = true;
                        city.checked = true;
                        selectedIndex = i;

                        return;
                    }
                }
            }
        }
    }

    /**
     * Reports the tapped branch together with selectedCity, then aborts any pending request and
     * closes the dialog. selectListener is called without a null check, so showWithListener must
     * have supplied one.
     */
    void confirmMerchant(int index) {
        BranchItem currentMerchant = (BranchItem) secondaryList.getAdapter().getItem(
                index);
        selectListener.onBranchSelected(currentMerchant.id, currentMerchant.name,
                selectedCity.cityId, selectedCity.cityName);

        cancelRequest();
        dismiss();
    }

    /**
     * Loads a response into both lists. A missing or empty city array, or a first city without
     * merchants, counts as bad data: a toast is shown and the current lists are kept.
     */
    void applyResponse(BranchResponse response) {
        boolean invalidated = response == null || response.res == null
                || response.res.value == null || response.res.value.length == 0;
        if (!invalidated) {
            invalidated = response.res.value[0].merchantList == null
                    || response.res.value[0].merchantList.length == 0;
        }

        if (invalidated) {
            ToastUtils.showCenterToastContextRes(getContext(), R.string.branch_sys_data_error);
            return;
        }

        // Arrays.asList gives a fixed-size list backed by the response array, so the city objects
        // are shared with the response.
        cityList = Arrays.asList(response.res.value);
        primaryAdapter.setCities(cityList);

        // selectedIndex must be a valid position here; it is 0 or the city found by
        // preselectMerchant.
        CityBranches firstEntry = (CityBranches) primaryAdapter.getItem(selectedIndex);
        List<BranchItem> defaultSelectedData = firstEntry.merchantList == null
                ? new ArrayList<BranchItem>() : Arrays.asList(firstEntry.merchantList);

        secondaryAdapter.setMerchants(defaultSelectedData);

        // selectPrimary records selectedCity and notifies both adapters, which the steps above
        // leave undone.
        selectPrimary(selectedIndex);
    }

    @SuppressWarnings("unchecked")
    final void requestBranches() {
        cancelRequest();

        if (requestCallback == null) {
            requestCallback = new BranchRequestCallback(this);
        }

        BUPreference pref = new BUPreference(getContext());

        String userId = pref.getLoginUserId();

        String ticket = pref.getLoginTicket();
        String apiUrl = ApiUrlProvider.getInstance().getApiUrl(false);

        // The login user id and ticket from preferences are the only request parameters.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", userId);
        parameters.put("ticket", ticket);

        String url = apiUrl + "/napi/tuan/merchant/getUserMerchant.action";

        pendingRequest = MapiRequestFactory.create(url, BranchResponse.class, parameters);
        BUApplication.getInstance().getMapiService().exec(pendingRequest, requestCallback);
    }

    /**
     * Aborts the pending request, if any. With nothing pending it only clears the field.
     */
    final void cancelRequest() {
        if (pendingRequest != null) {
            BUApplication.getInstance().getMapiService().abort(pendingRequest, requestCallback, true);
        }

        pendingRequest = null;
    }

    /**
     * 初始化相关的 view。
     */
    public void initViews() {

        View container = LayoutInflater.from(getContext()).inflate(
                R.layout.choose_branch_h5_view, null);
        this.setContentView(container);

        // Removing the decor padding and using MATCH_PARENT lets the dialog fill the screen; the
        // soft keyboard starts hidden.
        if (getWindow().getDecorView() != null) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setWindowAnimations(R.style.dialog_x_anim);

        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(R.string.branch_choose);

        closeButton = (ImageView) findViewById(R.id.right_button_img);
        // Tapping the right title image re-requests the branch list from the server.
        closeButton.setOnClickListener(new BranchRefreshClickListener(this));

        cancelButton = (TextView) findViewById(R.id.left_button);
        cancelButton.setText(R.string.branch_title_cancel);
        cancelButton.setCompoundDrawables(null, null, null, null);
        cancelButton.setOnClickListener(new BranchCancelClickListener(this));

        filterEdit = (EditText) container.findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new BranchFilterWatcher(this));

        primaryList = (ListView) container.findViewById(R.id.primary_index);
        primaryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        primaryList.setOnItemClickListener(new PrimaryItemClickListener(this));
        secondaryList = (ListView) container.findViewById(R.id.second_index);
        secondaryList.setOnItemClickListener(new SecondaryItemClickListener(this));
        // Both adapters start empty, so the lists show nothing until a response is applied.
        List<CityBranches> defaultPrimaryData = new ArrayList<CityBranches>();
        primaryAdapter = new CityAdapter(defaultPrimaryData, getContext());
        List<BranchItem> defaultSecondData = new ArrayList<BranchItem>();
        secondaryAdapter = new MerchantAdapter(defaultSecondData, getContext());
        primaryList.setAdapter(primaryAdapter);
        secondaryList.setAdapter(secondaryAdapter);

        // A back-key or other cancel goes through BranchDialogCancelListener, which also aborts a
        // pending request.
        this.setOnCancelListener(new BranchDialogCancelListener(this));

        // A cached response from an earlier success is used without any network call; only an
        // absent or empty cache triggers requestBranches.
        String cachedBranches = JsonFileCache.readFile(getContext(), "branch_json");
        if (TextUtils.isEmpty(cachedBranches)) {
            requestBranches();
        } else {
            BranchResponse response = CommonUtils.fromJson2(BranchResponse.class,
                    cachedBranches);
            preselectMerchant(response);

            applyResponse(response);
        }
    }

    /**
     * Stores the listener and shows the dialog; the first show() runs onCreate, which builds the
     * views and loads the data.
     */
    public void showWithListener(BranchSelectListener selectListener) {
        this.selectListener = selectListener;

        show();
    }

    /**
     * Shows a progress dialog, or updates the one already showing. enableCancelByKey is passed to
     * setCanceledOnTouchOutside, and cancelListener is attached only when a new dialog is created.
     * Does nothing when there is no context.
     */
    public void showLoadingDialog(CharSequence message, boolean enableCancelByKey,
            DialogInterface.OnCancelListener cancelListener) {
        if (getContext() == null) {
            return;
        }

        boolean invalidated = loadingDialog == null || !loadingDialog.isShowing();
        if (invalidated) {
            loadingDialog = DialogFactory.createProgressDialogV(getContext());
            loadingDialog.setCanceledOnTouchOutside(enableCancelByKey);
            if (cancelListener != null) {
                loadingDialog.setOnCancelListener(cancelListener);
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.setCanceledOnTouchOutside(enableCancelByKey);
            loadingDialog.setMessage(message);
        }
    }

    public void showDefaultLoading(boolean enableCancelByKey,
            DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialog(null, enableCancelByKey, cancelListener);
    }

    /**
     * Dismisses the progress dialog if it is visible and always drops the reference, so the next
     * call creates a new one.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and data are set up here, on the dialog's first show.
        initViews();
    }

    /**
     * 选择门店时的回调处理。
     */
    public interface BranchSelectListener {
        /**
         * 门店选择完毕之后的逻辑。
         * 
         * @param id 门店的id
         * @param name 门店的名称
         * @param cityId 城市id
         * @param cityName 城市的名称
         */
        public void onBranchSelected(long id, String name, long cityId, String cityName);

        /**
         * Called when the user leaves without choosing, either through the cancel button or a
         * dialog cancel.
         */
        public void onCancel();
    }
}
