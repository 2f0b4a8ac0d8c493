/*
 * Shows a deal plan the merchant must confirm, either first-time or modified depending on the
 * "type" extra, and hands the decision on to an SMS verification screen. readIntent fills
 * dealType, dealId, the contract phone and the hint from the launching intent, and it must run
 * before loadDetail, which posts one detail request whose callId depends on dealType and whose
 * result goes to refreshListener. showPlanDetail draws the detail data: it makes the hidden root
 * visible, fills the plan view and protocol rows, and binds the confirm and reject buttons.
 * onConfirmClick packs passed and a type code into paramsMap and starts the SMS screen with
 * request code 60. A RESULT_OK for that code finishes this activity with RESULT_OK.
 */
package com.baidu.tuan.business.deal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.deal.model.DealPlanResponse;
import com.baidu.tuan.business.view.NewPlanDetailView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import android.text.TextUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.DebugLog;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

/**
 * 交易中心-首次/修改方案确认详情页
 */
public class DealPlanDetailFragment extends BUFragment {

    /**
     * Path appended to the base URL from ApiUrlProvider to form the detail request address.
     */
    private static final String URL_PATH = "/bmapi/dist";

    private long dealId;
    /**
     * "confirmDeal" and "confirmModifiedDeal" select the page name, tag, hint, callId and type
     * code; any other value takes each method's fallback branch.
     */
    String dealType;

    /**
     * 方案确认 参数
     */
    private DealProcessResult.DealInfo planParams;

    /**
     * 打开短信界面参数
     */
    private HashMap<String, Object> paramsMap;

    private Button okButton;
    private Button rejectButton;

    private View rootView;

    private NewPlanDetailView planDetailView;

    private TextView hintView;

    /**
     * Decision sent with the confirmation: onConfirmClick logs 1 as a confirm event and 0 as a
     * reject event, and putParams copies it into paramsMap under "passed".
     */
    int passed;
    private String hint;
    private String contractPhone;

    /**
     * The in-flight detail request, kept so that loadDetail and onStop can abort it; onStop resets
     * it to null.
     */
    MapiRequest request;

    /**
     * Set in onStop when a request was aborted before the detail became visible, so that onStart
     * loads the detail again, once.
     */
    private boolean reloadOnStart;

    NuomiAlertDialog alertDialog;
    WebView webView;
    ProgressBar progressBar;

    Handler handler = new PlanHandler(this);

    BaseResponseCallback<DealPlanResponse> refreshListener = new PlanRefreshListener(this);

    //协议链接
    private LinearLayout protocolLayout; //协议容器

    //协议选择框
    boolean[] protocolChecked; //记录协议框check状态

    @Override
    protected String getPageName() {
        if (dealType.equals("confirmDeal")) {
            return getString(R.string.deal_confirm_detail_pagename);
        } else if (dealType.equals("confirmModifiedDeal")) {
            return getString(R.string.deal_modify_detail_pagename);
        }
        // Deal types other than the two known ones fall back to the generic confirm-detail title.
        return getString(R.string.deal_confirm_detail);
    }

    @Override
    protected String getPageTag() {
        if (dealType.equals("confirmDeal")) {
            return "page_project_confirm_first";
        } else if (dealType.equals("confirmModifiedDeal")) {
            return "page_project_confirm_second";
        }
        // Other deal types report no page tag.
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deal_plan_detail_fragment, container, false);
        // The content stays hidden until showPlanDetail receives non-null data, so an empty layout
        // is never shown.
        rootView.setVisibility(View.GONE);
        // readIntent must come first, because loadDetail reads the dealId and dealType it sets.
        readIntent();
        loadDetail();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView titleText = (TextView) view.findViewById(R.id.title_name);
        titleText.setText(R.string.deal_confirm_detail);

        TextView leftButton = (TextView) view.findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        leftButton.setOnClickListener(new BackClickListener(this));

        TextView rightButton = (TextView) view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    /**
     * 提交确认结果，进入短信验证
     */
    final void onConfirmClick() {
        // putParams runs before the branch, so paramsMap already holds passed and type when it is
        // placed in the bundle.
        putParams();//保存参数
        // Without a contract phone no SMS code can be sent, so only a non-cancelable alert is
        // shown and no screen is started.
        if (TextUtils.isEmpty(contractPhone)) { //没有手机号，弹窗
            NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setMessage(getString(R.string.deal_apply_nophone));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogOkListener(this));
            dialog.setCancelable(false);
            dialog.show();
        } else { //有手机号，转入短信请求界面
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Bundle bundle = new Bundle();
            // The extras "type", "phone" and "map" match the keys that
            // DealSMSVerifyFragment.readIntent reads.
            bundle.putString("type", dealType); //交易类型：方案确认、方案修改确认
            bundle.putString("phone", contractPhone);
            bundle.putSerializable("map", paramsMap); //短信确认时要用到的参数
            intent.setData(Uri.parse("bnm://dealsms"));
            intent.putExtras(bundle);
            // Request code 60 is the one onActivityResult checks for success.
            startActivityForResult(intent, 60);

            //打点统计
            if (dealType.equals("confirmDeal")) {
                // Only passed values 1 and 0 are logged; any other value sends no statistic.
                if (passed == 1) {
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.xiangmu_fanganqueren_stat_all_id),
                            getString(R.string.xiangmu_fanganqueren_xiangqing_queren_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_confirm_first/ok", 1, 0.0);
                } else if (passed == 0) {
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.xiangmu_fanganqueren_stat_all_id),
                            getString(R.string.xiangmu_fanganqueren_xiangqing_bohui_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_confirm_first/cancel", 1, 0.0);
                }
            } else if (dealType.equals("confirmModifiedDeal")) {
                if (passed == 1) {
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.xiangmu_fanganxiugai_stat_all_id),
                            getString(R.string.xiangmu_fanganxiugai_xiangqing_queren_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_confirm_second/ok", 1, 0.0);
                } else if (passed == 0) {
                    StatHelper2.onEvent(BUApplication.getInstance2(), getString(R.string.xiangmu_fanganxiugai_stat_all_id),
                            getString(R.string.xiangmu_fanganxiugai_xiangqing_bohui_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_confirm_second/cancel", 1, 0.0);
                }
            }

        }
    }

    /**
     * 加载详情数据
     */
    public void loadDetail() {
        // Aborting the previous request first keeps at most one detail request bound to
        // refreshListener.
        if (request != null) {
            getMapiService().abort(request, refreshListener, true);
        }

        StringBuilder url = new StringBuilder();
        url.append(ApiUrlProvider.getInstance().getApiUrl(false)).append(URL_PATH);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", BUApplication.getPreference().getLoginUserId());
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        map.put("dealId", dealId);

        // dealType picks the server call; for any other type no callId is put in the parameters.
        if (dealType.equals("confirmDeal")) {
            map.put("callId", "yy.deal.confirmView");
        } else if (dealType.equals("confirmModifiedDeal")) {
            map.put("callId", "yy.deal.modifyView");
        }

        map.put("bmv", "1.0.0");
        // The map carries the login user id and ticket, the deal id, the callId and the bmv value.
        request = MapiRequestFactory.create(url.toString(), DealPlanResponse.class, map);
        getMapiService().exec(request, refreshListener);

    }

    /**
     * 显示首次/修改确认详情
     */
    void showPlanDetail(DealPlanResponse.PlanDetailData response) {
        // A null response leaves the page hidden.
        if (response != null) {
            rootView.setVisibility(View.VISIBLE);

            planDetailView = (NewPlanDetailView) rootView.findViewById(R.id.plan_detail_view);
            hintView = (TextView) rootView.findViewById(R.id.deal_detail_hint);

            // hint stays null when planParams was missing, so an empty string is shown instead.
            hintView.setText(TextUtils.isEmpty(hint) ? "" : hint);

            // A null list or protocol array is skipped, and whatever the layout already shows
            // stays in place.
            if (response.confirmDataVOList != null) {
                planDetailView.setData(response.confirmDataVOList);
            }

            if (response.protocol != null) {
                showProtocols(response.protocol);
            }

            // Buttons are wired only after data arrives, so confirm and reject cannot act on an
            // empty page.
            bindButtons(rootView);
        }
    }

    /**
     * 加载协议详情
     */
    private void showProtocols(DealPlanResponse.ProtocolItem[] protocol) {
        if (protocol != null) {
            protocolLayout = (LinearLayout) rootView.findViewById(R.id.protocol_layout);

            // An empty array hides the protocol container completely.
            if (protocol.length == 0) {
                protocolLayout.setVisibility(View.GONE);
            } else if (protocol.length > 0) {
                protocolLayout.setVisibility(View.VISIBLE);
                /**
                 * 显示协议链接
                 */
                protocolChecked = new boolean[protocol.length];
                // protocolChecked has one slot per item, indexed like the array. A null item adds
                // no row and its slot stays false; for example, items [A, null, B] give rows for A
                // and B and flags [true, false, true].
                for (int i = 0; i < protocol.length; i++) {
                    DealPlanResponse.ProtocolItem data = protocol[i];
                    if (data != null) {
                        addProtocolView(data, i);
                    }
                }
            }
        }
    }

    private void addProtocolView(DealPlanResponse.ProtocolItem item, int position) {
        if (item != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.deal_plan_detail_protocol_view, null);
            // Each row is appended to the container in array order.
            protocolLayout.addView(view);

            CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.protocol_check);
            TextView link = (TextView) view.findViewById(R.id.protocol_tip);
            // Every row starts checked, and its flag is set to true so that the array agrees with
            // the box.
            checkBox.setChecked(true);
            protocolChecked[position] = true;
            // The listener gets the row position so it can address this row's slot in
            // protocolChecked.
            checkBox.setOnClickListener(new ProtocolCheckListener(this, checkBox, position));
            link.setText(item.key);
            // The link text is the item's key, and the link listener receives the whole item.
            link.setOnClickListener(new ProtocolLinkListener(this, item));
        }
    }

    /**
     * 判断是否为合法的网址
     */
    boolean isValidUrl(String url) {
        // Returns true when the text matches Patterns.WEB_URL. Otherwise the result is true only
        // if URLUtil.isNetworkUrl accepts the text and java.net.URL can parse it. Null or empty
        // text gives false.
        boolean valid = false;
        if (!TextUtils.isEmpty(url)) {
            boolean matches = Patterns.WEB_URL.matcher(url).matches();
            if (!matches) {
                String fullUrl = "" + url;
                if (URLUtil.isNetworkUrl(fullUrl)) {
                    try {
                        // The URL constructor throws for a string it cannot parse, and the catch
                        // turns that into false.
                        new URL(fullUrl);
                        return true;
                    } catch (Exception e) {
                        return valid;
                    }
                }
            }
            valid = matches;
        }
        return valid;
    }

    /**
     * 读取参数
     */
    private void readIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                dealType = bundle.getString("type");
                planParams = (DealProcessResult.DealInfo) bundle.getSerializable("beanValues");
                // Without planParams, dealId stays 0 and both contractPhone and hint stay null.
                if (planParams != null) {
                    dealId = planParams.dealId;
                    contractPhone = planParams.contractPhone;
                    if (dealType.equals("confirmDeal")) {
                        hint = getString(R.string.deal_confirm_detail_hint);
                    } else if (dealType.equals("confirmModifiedDeal")) {
                        hint = getString(R.string.deal_modify_detail_hint);
                    }
                }
                // paramsMap is created whenever extras exist, even without planParams, and is
                // seeded with dealId.
                paramsMap = new HashMap<String, Object>();
                paramsMap.put("dealId", dealId);
            }

        }
    }

    /**
     * 绑定按钮
     */
    private void bindButtons(View view) {
        if (view != null) {
            okButton = (Button) view.findViewById(R.id.plan_btn_ok);
            okButton.setOnClickListener(new PlanOkListener(this));
            rejectButton = (Button) view.findViewById(R.id.plan_btn_reject);
            rejectButton.setOnClickListener(new PlanRejectListener(this));
        }
    }

    /**
     * 保存参数
     */
    private void putParams() {
        // The map is created here when readIntent found no extras.
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
            paramsMap.put("dealId", dealId);
        }
        // Repeated clicks overwrite passed and type in place, so the map always reflects the
        // latest decision.
        paramsMap.put("passed", passed);
        if (dealType.equals("confirmDeal")) {
            // Type code 0 marks a first confirmation and 1 a modified one; other deal types put no
            // type key.
            paramsMap.put("type", 0);
        } else if (dealType.equals("confirmModifiedDeal")) {
            paramsMap.put("type", 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from request 60 counts as success; a cancelled or other result leaves
        // this page open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 60) {
                DebugLog.debug("DealPlanDetailFragment", "plan detail frament on activity result");
                //短信确认成功
                getActivity().setResult(Activity.RESULT_OK);
                // Setting RESULT_OK before finishing passes the success on to whoever started this
                // activity.
                finishActivity();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (reloadOnStart) {
            // The flag is cleared before reloading, so each stop triggers at most one reload.
            reloadOnStart = false;
            loadDetail();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (request != null) {
            getMapiService().abort(request, refreshListener, true);
            // The flag becomes true only while the root is still hidden. For example, leaving
            // during the first load reloads on return, while a page already shown is not fetched
            // again.
            reloadOnStart = rootView != null && rootView.getVisibility() != View.VISIBLE;
        }
        // Cleared so that the next loadDetail does not abort a request that was already aborted.
        request = null;
    }
}
