package com.baidu.tuan.business.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.merchant.widget.dialog.DialogFactory2;
import com.baidu.merchant.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchListResponse;
import com.baidu.tuan.business.branch.model.BranchListResponse.CityInfo;
import com.baidu.tuan.business.branch.model.BranchListResponse.MerchantInfo;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.CommonUtils.CacheUtils;
import com.baidu.tuan.business.common.CommonUtils.FeatureSwitch;
import com.baidu.tuan.business.common.CommonUtils.StringUtils;
import com.baidu.tuan.business.common.CommonUtils.ToastUtils;
import com.baidu.tuan.business.common.ServerConfig;
import com.baidu.tuan.business.shop.model.PoiPhotoResponse;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.QrShareView;
import com.baidu.tuan.business.view.TitleBar;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.RequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiClient;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店信息
 */
public class ShopFragment extends BUFragment {

    // view
    CheckedTextView titleText;

    TextView branchNameView;

    TextView addrView;

    TextView phoneView;

    ImageView qrcodeView;

    private NuomiPopupWindowCommonList branchList;

    // data
    private NuomiBottomBaseDialog shareDialog;
    private QrShareView shareView;

    String shareTitle;
    long poiId = 0;
    PoiPhotoResponse shopInfo;

    // dataservice
    MapiRequest poiRequest;

    private MapiCallback poiCallback;

    private View rootView;

    private View leftButton;

    private View shareButton;

    private View arrowDown;

    /**
     * 显示分店信息.
     *
     * @param response 分店数据
     */
    private void showBranchList(BranchListResponse response) {
        List<NuomiPopupWindowCommonList.Item> items = new ArrayList<>();
        // A null response, a missing res or value, or an empty city array all collapse to null,
        // and the popup then gets an empty list.
        if (response != null && response.res != null && response.res.value != null && response.res.value.length != 0) {
        } else {
            response = null;
        }

        if (response != null) {
            // Only the first city's merchant list is checked. If it is null or empty, the whole
            // response is dropped, even when later cities have branches.
            if (response.res.value[0].merchantList == null || response.res.value[0].merchantList.length == 0) {
                response = null;
            }
        }

        if (response != null) {
            List<CityInfo> cityInfos = Arrays.asList(response.res.value);
            for (CityInfo cityInfo : cityInfos) {
                if (cityInfo != null) {
                    NuomiPopupWindowCommonList.Item cityItem = new NuomiPopupWindowCommonList.Item();
                    items.add(cityItem);
                    cityItem.id = cityInfo.cityId;
                    cityItem.name = cityInfo.cityName;
                    cityItem.children = new ArrayList<>();
                    if (cityInfo.merchantList != null && cityInfo.merchantList.length > 0) {
                        for (MerchantInfo merchantInfo : cityInfo.merchantList) {
                            if (merchantInfo != null) {
                                NuomiPopupWindowCommonList.Item branchItem = new NuomiPopupWindowCommonList.Item();
                                cityItem.children.add(branchItem);
                                branchItem.id = merchantInfo.id;
                                branchItem.name = merchantInfo.name;
                                // A branch is checked when its id equals the stored poi id. A city
                                // becomes checked once any of its branches is, and stays checked
                                // for the rest of its loop.
                                branchItem.checked = BUApplication.getPreference().getPoiId() == merchantInfo.id;
                                cityItem.checked = cityItem.checked || branchItem.checked ? true : false;
                            }
                        }
                    }
                }
            }
        }
        // This runs even with an empty list, so entries from an earlier call are replaced.
        branchList.setItems(items);
    }

    private void initViews() {
        // createTitleBar dereferences branchList and branchNameView, so these must be set before
        // it runs.
        branchList = new NuomiPopupWindowCommonList(getActivity());
        branchNameView = (TextView) rootView.findViewById(R.id.branch_name);
        addrView = (TextView) rootView.findViewById(R.id.addr);
        phoneView = (TextView) rootView.findViewById(R.id.phone);
        qrcodeView = (ImageView) rootView.findViewById(R.id.qrcode);
    }

    /**
     * 显示门店分享弹框.
     */
    final void showShareDialog() {
        // Sharing needs loaded shop info. Until then only a toast is shown.
        if (shopInfo == null || shopInfo.res == null) {
            ToastUtils.showToast(getActivity(), R.string.shop_share_error_tip);
        } else {
            // The dialog and share view are built once. Later calls only refresh the content from
            // the current shopInfo, for example the address prefix, address, a space, the phone
            // prefix and the phones.
            if (shareDialog == null) {
                // init dialog
                shareDialog = DialogFactory2.createBottomDialog(getActivity());
                shareView = new QrShareView(getActivity(), shareDialog, QrShareView.ShareType.QRCODE, this);
                shareView.setShareContent(shareTitle, getString(R.string.shop_share_address_pre) + shopInfo.res.address + " "
                        + getString(R.string.shop_share_phone_pre) + shopInfo.res.phones, shopInfo.res.merchantUrl,
                    shopInfo.res.merchantPhotoUrl);
                shareDialog.setContentView(shareView);
            } else {
                shareView.setShareContent(shareTitle, getString(R.string.shop_share_address_pre) + shopInfo.res.address + " "
                        + getString(R.string.shop_share_phone_pre) + shopInfo.res.phones, shopInfo.res.merchantUrl,
                    shopInfo.res.merchantPhotoUrl);
            }
            // This avoids calling show on a dialog that is already open.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * 加载门店图片信息.
     */
    final void loadPoiPhotos() {
        // A pending photo request is cancelled first, so only the latest poiId result reaches the
        // callback.
        cancelPoiRequest();
        if (poiCallback == null) {
            poiCallback = new PoiPhotoCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getUserId());
        params.put("ticket", BUApplication.getPreference().getTicket());
        // This stays 0 unless createTitleBar found a stored branch name.
        params.put("poiId", poiId);
        poiRequest = MapiClient.create(ServerConfig.getInstance().getBaseUrl(false) + "/napi/poi/queryPoiPhotoById",
            RequestType.NORMAL, PoiPhotoResponse.class, params);
        getDataService().send(poiRequest, poiCallback);
    }

    /**
     * 取消门店信息查询.
     */
    final void cancelPoiRequest() {
        if (poiRequest != null) {
            getDataService().cancel(poiRequest, poiCallback, true);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_fragment, container, false);

        initViews();
        return rootView;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.shop_title_name);
    }

    @Override
    protected String getPageName() {
        return "page_shop";
    }

    @Override
    public TitleBar createTitleBar() {
        View homeTitle = LayoutInflater.from(getActivity()).inflate(R.layout.shop_title, null);
        titleText = (CheckedTextView) homeTitle.findViewById(R.id.home_title_txt);
        leftButton = homeTitle.findViewById(R.id.left_button);
        shareButton = homeTitle.findViewById(R.id.share);
        arrowDown = homeTitle.findViewById(R.id.arrow_down);

        // Visibility follows the feature switch. The click listener is attached either way.
        boolean showShare = FeatureSwitch.isShareEnabled();
        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new ShareClickListener(this));
        leftButton.setOnClickListener(new LeftClickListener(this));

        // This is the default label, used when no branch name is stored.
        titleText.setText(R.string.branch_choose);

        BUPreference sp = BUApplication.getPreference();
        String branchName = sp.getBranchName();
        if (!TextUtils.isEmpty(branchName)) {
            titleText.setText(branchName);
            branchNameView.setText(branchName);
            // poiId and shareTitle are only set when a branch name is stored.
            poiId = sp.getPoiId();

            shareTitle = branchName;
        }

        branchList.setTitleView(titleText);
        branchList.attachTo((View) titleText);

        // The cached branch list decides whether the title acts as a dropdown. With no cache the
        // title is not clickable.
        String json = CacheUtils.readCache(getActivity(), "branch_json");
        if (!TextUtils.isEmpty(json)) {
            BranchListResponse response = StringUtils.fromJson(BranchListResponse.class, json);
            showBranchList(response);
            if (BUApplication.getPreference().getRole() != 1 && StringUtils.isEmpty
                (response)) {
                arrowDown.setVisibility(View.GONE);
                titleText.setClickable(false);
            } else {
                arrowDown.setVisibility(View.VISIBLE);
                titleText.setClickable(true);
            }
        } else {
            arrowDown.setVisibility(View.GONE);
            titleText.setClickable(false);
        }

        // This check comes after the cache check so that a negative poi id wins: the title is
        // hidden and selection is disabled whatever the cache said.
        if (BUApplication.getPreference().getPoiId() < 0) {
            arrowDown.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            titleText.setClickable(false);
        }

        branchList.setOnItemSelectListener(new BranchSelectListener(this));
        // The load starts here, after poiId was read from preferences above, because the request
        // sends poiId.
        loadPoiPhotos();

        TitleBar.Builder builder = new TitleBar.Builder();
        builder.setView(homeTitle);

        return builder.build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The photo request is cancelled on stop so its callback does not run while the page is
        // not visible.
        cancelPoiRequest();
    }
}
