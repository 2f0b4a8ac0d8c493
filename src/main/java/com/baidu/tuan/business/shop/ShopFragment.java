/*
 * Builds the shop info page: a title bar with a branch chooser popup filled from the cached
 * "branch_json" file, an optional share button, and a request for the selected branch's photo and
 * shop data. getSource reads the stored branch name and id into the title, branchNameView, poiId
 * and shareTitle, then calls loadPoiPhotos, so the request is sent with the id that getSource just
 * set. showShareDialog builds its share text from shopInfo and shareTitle, and reuses a single
 * bottom dialog across calls. The photo request is aborted in onStop.
 */
package com.baidu.tuan.business.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.branch.model.BranchResponse;
import com.baidu.tuan.business.branch.model.BranchResponse.BranchItem;
import com.baidu.tuan.business.branch.model.BranchResponse.CityBranches;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.DebugFlags;
import com.baidu.tuan.business.common.util.JsonFileCache;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.shop.model.PoiPhotoResponse;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.ShareDialog;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;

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
    private ShareDialog shareView;

    /**
     * Null until getSource finds a stored branch name; it is passed to the share dialog as the
     * title.
     */
    String shareTitle;
    long poiId = 0;
    /**
     * showShareDialog needs this and its res to be non-null before it shows a dialog.
     */
    PoiPhotoResponse shopInfo;

    // dataservice
    MapiRequest poiRequest;

    /**
     * Created on the first load and reused, so abort receives the same callback object that exec
     * did.
     */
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
    private void showBranchList(BranchResponse response) {
        // Each city becomes a top-level entry, and its branches become that entry's children.
        List<NuomiPopupWindowCommonList.CommonListItem> items = new ArrayList<>();
        // A null response, a null res, or a null or empty city array makes the list empty.
        if (response != null && response.res != null && response.res.value != null && response.res.value.length != 0) {
        } else {
            response = null;
        }

        if (response != null) {
            // Only the first city's branch list is checked here. Later cities with no branches
            // still produce a city entry with no children.
            if (response.res.value[0].merchantList == null || response.res.value[0].merchantList.length == 0) {
                response = null;
            }
        }

        if (response != null) {
            List<CityBranches> cityInfos = Arrays.asList(response.res.value);
            for (CityBranches cityInfo : cityInfos) {
                if (cityInfo != null) {
                    NuomiPopupWindowCommonList.CommonListItem cityItem = new NuomiPopupWindowCommonList.CommonListItem();
                    items.add(cityItem);
                    cityItem.itemId = cityInfo.cityId;
                    cityItem.label = cityInfo.cityName;
                    cityItem.children = new ArrayList<>();
                    if (cityInfo.merchantList != null && cityInfo.merchantList.length > 0) {
                        for (BranchItem merchantInfo : cityInfo.merchantList) {
                            if (merchantInfo != null) {
                                NuomiPopupWindowCommonList.CommonListItem branchItem = new NuomiPopupWindowCommonList.CommonListItem();
                                cityItem.children.add(branchItem);
                                branchItem.itemId = merchantInfo.id;
                                branchItem.label = merchantInfo.name;
                                // A branch is selected when its id equals the stored branch id.
                                // For example, if the stored id is 42 and a city holds branches 41
                                // and 42, branch 42 and its city are both marked selected.
                                branchItem.selected = BUApplication.getPreference().getBranchBizId() == merchantInfo.id;
                                // Once any branch in the city matches, the city stays selected;
                                // the ternary is the same as a plain OR.
                                cityItem.selected = cityItem.selected || branchItem.selected ? true : false;
                            }
                        }
                    }
                }
            }
        }
        // Called even when items is empty, which replaces any earlier data with an empty list.
        branchList.setData(items);
    }

    private void initViews() {
        // getSource dereferences branchList and branchNameView, so these must be set before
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
        // Without loaded shop data, a toast is shown instead of the dialog.
        if (shopInfo == null || shopInfo.res == null) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.shop_share_error_tip);
        } else {
            // The dialog and its view are built on the first call only; later calls just refresh
            // the share data with the current title, address, phones and URLs.
            if (shareDialog == null) {
                // init dialog
                shareDialog = DialogFactory.createBottomDialog(getActivity());
                shareView = new ShareDialog(getActivity(), shareDialog, ShareDialog.ShareStyle.QRCODE, this);
                // The share text is the address prefix, the address, a space, the phone prefix,
                // then the phones.
                shareView.setShareData(shareTitle, getString(R.string.shop_share_address_pre) + shopInfo.res.address + " "
                        + getString(R.string.shop_share_phone_pre) + shopInfo.res.phones, shopInfo.res.merchantUrl,
                    shopInfo.res.merchantPhotoUrl);
                shareDialog.setContentView(shareView);
            } else {
                shareView.setShareData(shareTitle, getString(R.string.shop_share_address_pre) + shopInfo.res.address + " "
                        + getString(R.string.shop_share_phone_pre) + shopInfo.res.phones, shopInfo.res.merchantUrl,
                    shopInfo.res.merchantPhotoUrl);
            }
            // Guards against calling show on a dialog that is already visible.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * 加载门店图片信息.
     */
    final void loadPoiPhotos() {
        // Aborts any earlier photo request before starting a new one.
        cancelPoiRequest();
        if (poiCallback == null) {
            poiCallback = new PoiPhotoCallback(this);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // This stays 0 unless getSource found a stored branch name.
        params.put("poiId", poiId);
        poiRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/poi/queryPoiPhotoById",
            MapiRequestType.NORMAL, PoiPhotoResponse.class, params);
        getMapiService().exec(poiRequest, poiCallback);
    }

    /**
     * 取消门店信息查询.
     */
    final void cancelPoiRequest() {
        // Aborts only when a request has been made. The field keeps its last value afterwards, so
        // a later call aborts that same request again.
        if (poiRequest != null) {
            getMapiService().abort(poiRequest, poiCallback, true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_fragment, container, false);

        // rootView must be inflated before initViews, because initViews looks up its children.
        initViews();
        return rootView;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.shop_title_name);
    }

    @Override
    protected String getPageTag() {
        return "page_shop";
    }

    @Override
    public TitleBarModel getSource() {
        View homeTitle = LayoutInflater.from(getActivity()).inflate(R.layout.shop_title, null);
        titleText = (CheckedTextView) homeTitle.findViewById(R.id.home_title_txt);
        leftButton = homeTitle.findViewById(R.id.left_button);
        shareButton = homeTitle.findViewById(R.id.share);
        arrowDown = homeTitle.findViewById(R.id.arrow_down);

        // DebugFlags controls only visibility; the click listener is attached either way.
        boolean showShare = DebugFlags.isShareVisible();
        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new ShareClickListener(this));
        leftButton.setOnClickListener(new LeftClickListener(this));

        // The default title, replaced just below when a branch name is stored.
        titleText.setText(R.string.branch_choose);

        BUPreference sp = BUApplication.getPreference();
        String branchName = sp.getBranchBizName();
        if (!TextUtils.isEmpty(branchName)) {
            titleText.setText(branchName);
            branchNameView.setText(branchName);
            poiId = sp.getBranchBizId();

            shareTitle = branchName;
        }

        // The popup uses the title as both its label view and its anchor.
        branchList.setTitleView(titleText);
        branchList.setAnchor(titleText);

        String json = JsonFileCache.readFile(getActivity(), "branch_json");
        if (!TextUtils.isEmpty(json)) {
            BranchResponse response = CommonUtils.fromJson2(BranchResponse.class, json);
            showBranchList(response);
            // With cached branches, the chooser is disabled only for a non-master login (value
            // other than 1) whose cache yields no first merchant. Otherwise the arrow shows and
            // the title is clickable.
            if (BUApplication.getPreference().getLoginIsMaster() != 1
                    && CommonUtils.getFirstMerchantOrNull(response) == null) {
                arrowDown.setVisibility(View.GONE);
                titleText.setClickable(false);
            } else {
                arrowDown.setVisibility(View.VISIBLE);
                titleText.setClickable(true);
            }
        } else {
            // With no cached branch file, the title cannot open the chooser.
            arrowDown.setVisibility(View.GONE);
            titleText.setClickable(false);
        }

        // A negative stored branch id overrides the branches above and hides the title entirely.
        if (BUApplication.getPreference().getBranchBizId() < 0) {
            arrowDown.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            titleText.setClickable(false);
        }

        branchList.setOnSelectListener(new BranchSelectListener(this));
        // Runs after poiId is read from preferences, so the request carries the stored branch id.
        loadPoiPhotos();

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(homeTitle);

        return builder.build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The photo request is aborted whenever the fragment stops.
        cancelPoiRequest();
    }
}
