/*
 * Shows one row per item returned by the "/coupon/self/query" endpoint, each with the item's type
 * name and an open or closed tip, and falls back to an empty-state tip view when no row is built.
 * The query runs in loadData, which is called when the content view is created and again on any
 * RESULT_OK activity result, and it is abandoned in onStop. loadData and cancelRequest share the
 * request and callback fields, so the previous query is aborted before a new one starts.
 * showErrorDialog keeps at most one alert on screen by dismissing the previous one before building
 * another.
 */
package com.baidu.tuan.business.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mine.model.AutoVerifyResponse;
import com.baidu.tuan.business.mine.model.AutoVerifyResponse.AutoVerifyItem;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动审核开关设置
 */
public class AutoVerifySwitchFragment extends BUFragment {

    /**
     * Holds the rendered rows; renderTypes empties it before each rebuild.
     */
    private LinearLayout container;
    /**
     * The query in flight, or null once cancelRequest has run.
     */
    private MapiRequest request;
    /**
     * Built once and reused for every load, so abort receives the same callback object the request
     * was executed with.
     */
    private BaseResponseCallback<AutoVerifyResponse> callback;

    private View rootView;

    private NuomiAlertDialog dialog;

    @Override
    protected String getPageTag() {
        return "page_auto_verify_switch";
    }

    @Override
    protected String getPageName() {
        return getString(R.string.auto_verify_switch_title);
    }

    @Override
    public TitleBarModel getSource() {
        // The back button gets a click listener, and both right-hand buttons are hidden.
        View actionBar = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) actionBar.findViewById(R.id.title_name);
        title.setText(R.string.auto_verify_switch_title);
        actionBar.findViewById(R.id.right_button).setVisibility(View.GONE);
        actionBar.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backButton = (TextView) actionBar.findViewById(R.id.left_button);
        backButton.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(actionBar);

        return builder.build();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_auto_verify_switch_fragment, container, false);
        this.container = (LinearLayout) rootView.findViewById(R.id.container);

        loadData();

        return rootView;
    }

    /**
     * Returns null for a null item. A status of 1 selects the open tip; any other value, such as 0
     * or 2, selects the closed tip.
     */
    private View createTypeItem(AutoVerifyItem typeItem) {
        if (typeItem == null) {
            return null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.auto_verify_type_item, null);
        view.setTag(typeItem);
        RelativeLayout switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
        TextView text = (TextView) view.findViewById(R.id.switch_label);
        TextView tip = (TextView) view.findViewById(R.id.switch_status_tip);
        // The tag was set to typeItem just above, so the click listener receives that same item.
        AutoVerifyItem item = (AutoVerifyItem) view.getTag();
        switchLayout.setOnClickListener(new ItemClickListener(this, item));
        text.setText(typeItem.typeName);
        String tipStr = typeItem.status == 1 ? getString(R.string.auto_verify_open_tip) : getString(R.string
            .auto_verify_close_tip);
        tip.setText(tipStr);
        return view;
    }

    /**
     * Maps each type to a numeric id; for example, TYPE_STORECARD.getId() returns 2.
     */
    public enum AutoVerifyType {

        TYPE_COUPON(1, "团购券"),
        TYPE_STORECARD(2, "储值卡");

        private int id;

        private String name;

        AutoVerifyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }
    }

    final void showErrorDialog(String errorMsg) {
        // An empty message shows nothing, and any dialog already on screen is left alone.
        if (CommonUtils.isEmpty(errorMsg)) {
            return;
        }
        // Dismissing before replacing keeps a second alert from stacking over the first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(errorMsg);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.contact_seller), new ContactSellerListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new CancelDialogListener(this));

        dialog.show();
    }

    /**
     * Rebuilds the list from scratch and skips null entries. A null array, an empty array or an
     * array of only nulls all leave zero children, which brings up the empty-state tip.
     */
    final void renderTypes(AutoVerifyItem[] items) {
        container.removeAllViews();
        if (items != null && items.length > 0) {
            for (AutoVerifyItem typeItem : items) {
                if (typeItem != null) {
                    View view = createTypeItem(typeItem);
                    if (view != null) {
                        container.addView(view);
                    }
                }
            }
        }

        if (container.getChildCount() == 0) {
            showTipView(PageTipViews.createTipView(getActivity(), getResources().getDrawable(R.drawable.page_loading_empty), getString(R.string.auto_verify_no_type_tip), null, null));
        }
    }

    final void loadData() {
        // Aborts any earlier query first, so only one can be in flight at a time.
        cancelRequest();
        if (callback == null) {
            callback = new AutoVerifyCallback(this);
        }

        String url = ApiUrlProvider.getInstance().getApiUrl(false);
        Map<String, Object> param = new HashMap<>();
        // The login ticket is the only parameter sent.
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        request = MapiRequestFactory.create(url + "/coupon/self/query", AutoVerifyResponse.class, param);
        getMapiService().exec(request, callback);
    }

    /**
     * Aborts only when a request exists, but always clears the field, so a later loadData starts
     * clean.
     */
    final void cancelRequest() {
        if (request != null) {
            getMapiService().abort(request, callback, true);
        }
        request = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any requestCode triggers a reload, as long as the result is RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The query is dropped when the fragment stops; it runs again only through another
        // loadData call.
        cancelRequest();
    }
}
