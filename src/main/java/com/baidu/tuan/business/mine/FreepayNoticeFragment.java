package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.mine.model.MerchantStatusResponse;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class FreepayNoticeFragment extends BUFragment implements View.OnClickListener {
    private CheckedTextView freepayCheckbox;
    RelativeLayout storeSelector;
    TextView storeNameView;
    private ImageView nextImage;
    private String merchantName;
    /**
     * The merchant the setting applies to. A value of 0 or below stops updateFreepayStatus from
     * sending anything.
     */
    long merchantId;
    View divider;
    Request2 fetchRequest;
    Request2 updateRequest;
    /**
     * Both callbacks are created once at field initialization and reused for every fetch and
     * update.
     */
    private BaseCallback<MerchantStatusResponse> fetchCallback = new FreepayNoticeCallback(this);
    private BaseCallback<BaseResponse2> updateCallback = new FreepayRetryCallback(this);

    /**
     * 请求开启或关闭通知
     */
    private void updateFreepayStatus(boolean check) {
        // Without a positive merchant id, only a toast is shown.
        if (merchantId <= 0) {
            ToastUtils.showCenterToastContext(getActivity(),
                    getSafeResources().getString(R.string.no_merchantid_tip));
            return;
        }
        if (updateRequest != null) {
            getAccountManager().cancel(updateRequest, true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // The casts keep both branches boxed Integers, so 1 is sent for on and 0 for off.
        params.put("status", check ? (Integer) 1 : (Integer) 0);
        params.put("merchantId", merchantId);

        updateRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url()
                + "/homepage/phonetics/merchant/set", params).setResponseClass(BaseResponse2.class).build();
        getAccountManager().execute(updateRequest, updateCallback);
    }

    /**
     * Priority order: first the merchant id saved for this notice, then the branch business id if
     * its name is non-empty, then the first branch info id if its name is non-empty. If none
     * apply, merchantId keeps its current value, which is 0 on a new fragment.
     */
    private void loadMerchantId() {
        if (BUApplication.getPreference().getFreepayNoticeMerchantId() != 0) {
            merchantId = BUApplication.getPreference().getFreepayNoticeMerchantId();
        } else if (!TextUtils.isEmpty(BUApplication.getPreference().getBranchBizName())) {
            merchantId = BUApplication.getPreference().getBranchBizId();
        } else if (!TextUtils.isEmpty(BUApplication.getPreference().getFirstBranchInfoName())) {
            merchantId = BUApplication.getPreference().getFirstBranchInfoId();
        }
    }

    /**
     * The null check lets this run before createContentView has bound the view. The state comes
     * from preferences, not from the server.
     */
    final void refreshCheckState() {
        if (freepayCheckbox != null) {
            boolean check = BUApplication.getPreference().isOpenFreepayNotice();
            freepayCheckbox.setChecked(check);
        }
    }

    /**
     * Only ever makes the divider and store row visible; when the notice is off it leaves them as
     * the layout set them. A single-branch account shows the branch name; otherwise the saved
     * notice merchant name is shown when it is non-empty.
     */
    private void refreshStoreViews() {
        if (BUApplication.getPreference().isOpenFreepayNotice()) {
            divider.setVisibility(View.VISIBLE);
            storeSelector.setVisibility(View.VISIBLE);
            if (BUApplication.getPreference().isSingleBranch()) {
                storeNameView.setText(BUApplication.getPreference().getBranchBizName());
            } else if (!TextUtils.isEmpty(BUApplication.getPreference().getFreepayNoticeMerchantName())) {
                storeNameView.setText(BUApplication.getPreference().getFreepayNoticeMerchantName());
            }
        }
    }

    /**
     * 获取商家免费买单和接收信息通知开关状态
     */
    final void fetchMerchantInfo() {
        if (fetchRequest != null) {
            getAccountManager().cancel(fetchRequest, true);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        fetchRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url()
                + "/homepage/phonetics/merchant/get", params).setResponseClass(MerchantStatusResponse.class).build();
        getAccountManager().execute(fetchRequest, fetchCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.freepay_notice_fragment, container, false);
        freepayCheckbox = (CheckedTextView) ret.findViewById(R.id.freepay_notice);
        divider = ret.findViewById(R.id.divider);
        storeSelector = (RelativeLayout) ret.findViewById(R.id.select_store);
        storeNameView = (TextView) ret.findViewById(R.id.store_name);
        nextImage = (ImageView) ret.findViewById(R.id.next_img);
        freepayCheckbox.setOnClickListener(this);
        storeNameView.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        // Views are filled from preferences first, so the page shows the last known state while
        // fetchMerchantInfo asks the server.
        refreshCheckState();
        loadMerchantId();
        refreshStoreViews();
        fetchMerchantInfo();
        return ret;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View customView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) customView.findViewById(R.id.title_name);
        title.setText(R.string.setting_freepay_notice);
        View submitButton = customView.findViewById(R.id.right_button);
        submitButton.setVisibility(View.GONE);
        View rightIcon = customView.findViewById(R.id.right_button_img);
        rightIcon.setVisibility(View.GONE);
        TextView cancelButton = (TextView) customView.findViewById(R.id.left_button);
        cancelButton.setOnClickListener(new FreepayNoticeClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        return builder.setCustomView(customView).build();
    }

    @Override
    protected String getPageName() {
        return getSafeResources().getString(R.string.setting_freepay_notice);
    }

    @Override
    protected String getPageTag() {
        return "page_freepay_notice_setting";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 matches the startActivityForResult call in onClick. The id and name are saved to
        // preferences before the update, and a missing id extra becomes 0, which
        // updateFreepayStatus then rejects. Picking a store always requests status 1.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    merchantId = data.getLongExtra("INTENT_MERCHANT_ID", 0);
                    merchantName = data.getStringExtra("INTENT_MERCHANT_NAME");
                    BUApplication.getPreference().setFreepayNoticeMerchantId(merchantId);
                    BUApplication.getPreference().setFreepayNoticeMerchantName(merchantName);
                    updateFreepayStatus(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freepay_notice:
                StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.freepay_notice_setting_fragment),
                        getString(R.string.setting_fragment_freepay_notice_name));
                ActionLogManager.getInstance().logActionValue("page_freepay_notice_setting/press_freepay_notice", 1, 0.0);
                // The new value is the inverse of the stored preference, not of the checkbox, and
                // the checkbox itself is not changed here.
                boolean checked = !BUApplication.getPreference().isOpenFreepayNotice();
                updateFreepayStatus(checked);
                break;
            // Both the store name and the arrow open the picker, passing the current merchantId as
            // BUNDLE_OLD_SELECTED_MERCHANT_ID.
            case R.id.store_name:
            case R.id.next_img:
                ActionLogManager.getInstance().logActionValue("page_freepay_notice_setting/choose_branch_click", 1, 0.0);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://choosebranchbiz"));
                intent.putExtra("BUNDLE_FROM", "BRANCH_FREEPAY_NOTICE");
                intent.putExtra("BUNDLE_OLD_SELECTED_MERCHANT_ID", merchantId);
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both requests are cancelled and cleared, so neither callback receives a result after the
        // page stops.
        if (fetchRequest != null) {
            getAccountManager().cancel(fetchRequest, true);
        }
        fetchRequest = null;
        if (updateRequest != null) {
            getAccountManager().cancel(updateRequest, true);
        }
        updateRequest = null;
    }
}
