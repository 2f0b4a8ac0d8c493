/*
 * Loads the detail of one marketing plan from the server, shows it as titled sections, and sends
 * the merchant's approve-or-reject decision back. createContentView inflates the layout, then
 * parseArguments reads the page type and process info from the host activity's intent, picks a
 * hint and creates both callbacks, and then requestDetail posts the process id. showDetail renders
 * only once rootView, detailData and detailData.res are all present, choosing the privilege or
 * coupon builders by type before binding the two buttons. Those buttons lead to showRejectDialog
 * and then submitConfirm. onStop aborts any pending request, and onStart reissues the detail
 * request when no data arrived.
 */
package com.baidu.tuan.business.deal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.model.ConfirmResult;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.deal.model.PromotionDetail;
import com.baidu.tuan.business.view.PlanDetailView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import android.text.TextUtils;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

/**
 * 营销方案详情页
 */
public class MarketPlanDetailFragment extends BUFragment {

    /** 方案id */
    private long processId;
    /** 是否通过，1:通过，0:不通过 */
    int passed;

    /** 不通过的原因 */
    String rejectDesc;

    private View rootView;

    /**
     * Either "promotionPrivilege" or "promotionCoupon". It chooses the hint in parseArguments, the
     * section builders in showDetail and the value getPageTag returns.
     */
    String type;

    private LinearLayout rootLayout;
    /**
     * Not assigned anywhere in this class. showDetail, submitConfirm and onStart read it, and
     * showDetail renders nothing while it or its res is null.
     */
    PromotionDetail detailData;
    private DealProcessResult.DealInfo processBean;
    /**
     * 0 selects the confirm hint and 1 the modify hint. Any other value sets no hint.
     */
    private int processType;
    private String hint;
    private TextView hintText;
    private Button okButton;
    private Button rejectButton;
    private PlanDetailView detailView;
    /**
     * Created in parseArguments and filled through addSection, in the order the builders run.
     */
    private List<PlanDetailView.Section> detailItems;
    /**
     * Replaced on every showRejectDialog call, so setDialogShowing always acts on the most
     * recently created dialog.
     */
    private NuomiAlertDialog dialog;

    /**
     * Non-null from requestDetail until onStop clears it. onStart treats null as "no detail
     * request in flight".
     */
    MapiRequest detailRequest;
    /** 详情的回调 */
    BaseResponseCallback<PromotionDetail> detailCallback;

    MapiRequest confirmRequest;
    /** 确认的回调 */
    private BaseResponseCallback<ConfirmResult> confirmCallback;

    /**
     * The title is a string resource id resolved here. The map is stored as given, so the
     * builders' LinkedHashMaps keep their rows in insertion order.
     */
    private void addSection(int title, Map<String, String> values) {
        PlanDetailView.Section section = new PlanDetailView.Section();
        section.title = getString(title);
        section.values = values;
        detailItems.add(section);
    }

    /**
     * A null promotionInfo adds no section. Each null or empty text field becomes "", so every row
     * is always present, even when blank.
     */
    private void buildPrivilegeInfo(PromotionDetail.PromotionInfo promotionInfo) {
        if (promotionInfo != null) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put(getString(R.string.market_code), String.valueOf(promotionInfo.promotionId));
            values.put(getString(R.string.market_title), TextUtils.isEmpty(promotionInfo.title) ? "" : promotionInfo.title);
            values.put(getString(R.string.market_info), TextUtils.isEmpty(promotionInfo.description) ? "" : promotionInfo.description);

            String startTime = TextUtils.isEmpty(promotionInfo.onlineTimeStr) ? "" : promotionInfo.onlineTimeStr;
            String endTime = TextUtils.isEmpty(promotionInfo.offlineTimeStr) ? "" : promotionInfo.offlineTimeStr;
            // Both times go into the market_online_offline_time format. For example, a null
            // onlineTimeStr with offlineTimeStr "B" formats as ("", "B"), which leaves the start
            // slot empty but keeps the row.
            values.put(getString(R.string.market_online_offline),
                    getString(R.string.market_online_offline_time, startTime, endTime));

            String useStartTime = TextUtils.isEmpty(promotionInfo.validStartTimeStr) ?
                    "" : promotionInfo.validStartTimeStr;
            String useEndTime = TextUtils.isEmpty(promotionInfo.validEndTimeStr) ?
                    "" : promotionInfo.validEndTimeStr;
            values.put(getString(R.string.market_expire), getString(R.string.market_expire_time,
                    useStartTime, useEndTime));

            values.put(getString(R.string.market_service_time), TextUtils.isEmpty(promotionInfo.limitUseTime) ?
                    "" : promotionInfo.limitUseTime);
            values.put(getString(R.string.market_usage_times), TextUtils.isEmpty(promotionInfo.limitUserTimes) ?
                    "" : promotionInfo.limitUserTimes);
            values.put(getString(R.string.market_tips), TextUtils.isEmpty(promotionInfo.additionalRemark) ?
                    "" : promotionInfo.additionalRemark);

            addSection(R.string.market_scard_privilege_info, values);
        }
    }

    /**
     * 通过反射控制弹框点击按钮后是否关闭
     * @param keepOpen 是否保持弹框不关闭
     */
    void setDialogShowing(boolean keepOpen) {
        try {
            // 利用反射设置dialog
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框已显示, 如果设想让提交弹框不关闭, 设为false
            field.set(dialog, !keepOpen);// true:关闭提交弹框 false：不关闭提交弹框
        } catch (Exception e) {
            // Any failure, including a NullPointerException when dialog is null, is only printed.
            // The dialog then keeps its default closing behaviour.
            e.printStackTrace();
        }
    }

    private void buildBranches(PromotionDetail.Branch[] values) {
        if (values != null) {
            // Keyed by branch name. Two branches with the same name collapse into one row: the
            // later address wins, and the row keeps its first position. An empty array still adds
            // a section with no rows.
            Map<String, String> branches = new LinkedHashMap<>();

            for (int i = 0; i < values.length; i++) {
                // Null array elements are skipped rather than shown as blank rows.
                if (values[i] != null) {
                    branches.put(TextUtils.isEmpty(values[i].name) ? "" : values[i].name,
                            TextUtils.isEmpty(values[i].address) ? "" : values[i].address);
                }
            }

            addSection(R.string.market_branches, branches);
        }
    }

    private void buildAssociateCards(PromotionDetail.DealRef[] values) {
        if (values != null) {
            Map<String, String> cards = new LinkedHashMap<>();

            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    // Deal names are the keys and every value is empty. Duplicate names, or
                    // several deals with empty names, produce a single row.
                    cards.put(TextUtils.isEmpty(values[i].dealName) ? "" : values[i].dealName, "");
                }
            }

            addSection(R.string.market_associate_scard, cards);
        }
    }

    /**
     * Unlike buildPrivilegeInfo, this adds restriction, repertory and get-times rows. It has no
     * online/offline row, and its expiry row uses the validity times.
     */
    private void buildCouponInfo(PromotionDetail.PromotionInfo promotionInfo) {
        if (promotionInfo != null) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put(getString(R.string.market_code), String.valueOf(promotionInfo.promotionId));
            values.put(getString(R.string.market_title), TextUtils.isEmpty(promotionInfo.title) ? "" : promotionInfo.title);
            values.put(getString(R.string.market_info), TextUtils.isEmpty(promotionInfo.description) ? "" : promotionInfo.description);
            values.put(getString(R.string.market_restriction), TextUtils.isEmpty(promotionInfo.useLimit) ? "" : promotionInfo.useLimit);

            String startTime = TextUtils.isEmpty(promotionInfo.validStartTimeStr) ?
                    "" : promotionInfo.validStartTimeStr;
            String endTime = TextUtils.isEmpty(promotionInfo.validEndTimeStr) ?
                    "" : promotionInfo.validEndTimeStr;
            values.put(getString(R.string.market_expire), getString(R.string.market_expire_time,
                    startTime, endTime));

            values.put(getString(R.string.market_service_time), TextUtils.isEmpty(promotionInfo.limitUseTime) ?
                    "" : promotionInfo.limitUseTime);
            values.put(getString(R.string.market_repertory), TextUtils.isEmpty(promotionInfo.repertoryNums) ?
                    "" : promotionInfo.repertoryNums);
            values.put(getString(R.string.market_get_times), TextUtils.isEmpty(promotionInfo.limitUserTimes) ?
                    "" : promotionInfo.limitUserTimes);
            values.put(getString(R.string.market_tips), TextUtils.isEmpty(promotionInfo.additionalRemark) ?
                    "" : promotionInfo.additionalRemark);

            addSection(R.string.market_promotion_info, values);
        }
    }

    /**
     * 获取参数
     */
    private void parseArguments() {
        // Relies on the fragment being attached, which holds when this runs from
        // createContentView.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                type = bundle.getString("type"); // 页面类型, 判断来自哪个页面
                // When beanValues is absent, processId stays 0 and hint stays null, so
                // requestDetail then posts processId 0.
                processBean = (DealProcessResult.DealInfo) bundle.getSerializable("beanValues");
                if (processBean != null) {
                    processId = processBean.processId;
                    processType = processBean.processType;

                    // The "type" extra is required here: it is dereferenced without a null check
                    // here, in showDetail and in getPageTag. Any processType other than 0 or 1,
                    // or any other type, leaves hint null, and showDetail then shows "".
                    if (type.equals("promotionPrivilege")) {
                        if (processType == 0) {
                            // 审核确认界面
                            hint = getString(R.string.market_privilege_confirm_hint);
                        } else if (processType == 1) {
                            // 修改再认界面
                            hint = getString(R.string.market_privilege_modify_hint);
                        }
                    } else if (type.equals("promotionCoupon")) {
                        if (processType == 0) {
                            // 审核确认界面
                            hint = getString(R.string.market_promotion_confirm_hint);
                        } else if (processType == 1) {
                            // 修改再认界面
                            hint = getString(R.string.market_promotion_modify_hint);
                        }
                    }
                }

                // The list and both callbacks are created only when the intent carries extras.
                // addSection and both requests use them.
                detailItems = new ArrayList<>();

                // Each callback receives this fragment.
                detailCallback = new DetailCallback(this);
                confirmCallback = new ConfirmCallback(this);
            }
        }
    }

    final void showDetail() {
        // Until the response has set detailData with a non-null res, this does nothing and the
        // root layout keeps its inflated visibility.
        if (rootView != null && detailData != null && detailData.res != null) {
            rootLayout = ((LinearLayout) rootView.findViewById(R.id.market_detial_root_layout));
            rootLayout.setVisibility(View.VISIBLE);

            hintText = (TextView) rootView.findViewById(R.id.deal_detail_hint);
            hintText.setText(TextUtils.isEmpty(hint) ? "" : hint);

            detailView = (PlanDetailView) rootView.findViewById(R.id.detail_view);
            if (type.equals("promotionPrivilege")) {
                buildPrivilegeInfo(detailData.res);
                buildAssociateCards(detailData.res.dealVOs);
            } else if (type.equals("promotionCoupon")) {
                buildCouponInfo(detailData.res);
                buildBranches(detailData.res.merchantVOs);
            }

            // Sections are handed over only after both builders for the type have appended theirs.
            detailView.setSections(detailItems);
            // Listeners are attached only here, after detailData.res is known to be non-null, and
            // submitConfirm dereferences detailData.res.
            bindButtons();
        }
    }

    private void bindButtons() {
        okButton = (Button) rootView.findViewById(R.id.plan_btn_ok);
        // Both button listeners receive this fragment.
        okButton.setOnClickListener(new OkClickListener(this));

        rejectButton = (Button) rootView.findViewById(R.id.plan_btn_reject);
        rejectButton.setOnClickListener(new RejectClickListener(this));
    }

    /**
     * 提交确认接口
     */
    final void submitConfirm() {
        // 发送请求前取消已有未完成的请求
        if (confirmRequest != null) {
            getMapiService().abort(confirmRequest, confirmCallback, true);
        }

        StringBuilder url = new StringBuilder();
        // Same base URL as requestDetail, with the confirm endpoint appended.
        url.append(ApiUrlProvider.getInstance().getApiUrl(false)).append("/napi/tuan/promotion/confirm.action");
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("userId", BUApplication.getPreference().getLoginUserId());
        postParams.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Process id and promotion type come from the loaded detail, not from the intent.
        postParams.put("processId", detailData.res.processId);
        postParams.put("promotionType", detailData.res.promotionType);
        postParams.put("passed", passed);
        // The reason is sent only for a rejection. With passed 1 the server receives "" whatever
        // rejectDesc holds.
        postParams.put("rejectDesc", passed == 0 ? rejectDesc : "");
        confirmRequest = MapiRequestFactory.create(url.toString(), ConfirmResult.class, postParams);
        // The response is delivered to confirmCallback, which was created in parseArguments.
        getMapiService().exec(confirmRequest, confirmCallback);
    }

    /**
     * 显示确认提交或填写拒绝原因的弹框
     */
    final void showRejectDialog() {
        // Any dialog still on screen is dismissed before a new one is created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = DialogFactory.createAlertDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plan_reject_reason_view, null);
        // Looked up for every case and handed to RejectSubmitListener. The view holding it is
        // attached only when passed is 0.
        final EditText rejectReason = (EditText) view.findViewById(R.id.reject_reason_edt);

        // Any value other than 0 or 1 gives a dialog that has no message or custom view, only the
        // two buttons.
        if (passed == 1) {
            // 确定提交
            dialog.setMessage(getString(R.string.market_submit_tip));
        } else if (passed == 0) {
            // 拒绝原因弹框
            dialog.setCustomView(view);
            dialog.setTitle(getString(R.string.market_reject_view_title));
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok),
                new RejectSubmitListener(this, rejectReason));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                new RejectCancelListener(this));
        dialog.show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated layout itself, without attaching it
        // to the container.
        rootView = inflater.inflate(R.layout.market_plan_detail_fragment, container,
                false);
        // Arguments must be parsed before requestDetail runs, because the request reads processId
        // and detailCallback.
        parseArguments();
        requestDetail();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar showing the deal_confirm_detail title.
        View mTitleBarCustomView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) mTitleBarCustomView.findViewById(R.id.title_name);
        titleName.setText(R.string.deal_confirm_detail);

        // The view with id left_button is shown and acts as the back control. right_button_img and
        // right_button are hidden below.
        TextView rightButton = (TextView) mTitleBarCustomView.findViewById(R.id.left_button);
        rightButton.setVisibility(View.VISIBLE);

        View rightButtonImg = mTitleBarCustomView.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);
        rightButton.setOnClickListener(new BackClickListener(this));

        TextView rightBtn = (TextView) mTitleBarCustomView.findViewById(R.id.right_button);
        rightBtn.setVisibility(View.GONE);

        TitleBarModel.Builder titleBuilder = new TitleBarModel.Builder();
        titleBuilder.setCustomView(mTitleBarCustomView);
        return titleBuilder.build();
    }

    public void requestDetail() {
        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailCallback, true);
        }

        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/napi/tuan/promotion/detailView.action";
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("userId", BUApplication.getPreference().getLoginUserId());
        postParams.put("ticket", BUApplication.getPreference().getLoginTicket());

        // Taken from the intent's bean in parseArguments.
        postParams.put("processId", processId);

        detailRequest = MapiRequestFactory.create(url, PromotionDetail.class, postParams);
        getMapiService().exec(detailRequest, detailCallback);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.deal_confirm_detail);
    }

    @Override
    protected String getPageTag() {
        // Any other type gives a null page tag.
        return type.equals("promotionPrivilege") ? "page_project_ecard_privilege" :
                type.equals("promotionCoupon") ? "page_project_promotion" : null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reissues the detail request that onStop aborted before its response arrived.
        if (detailRequest == null && detailData == null) {
            requestDetail();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (detailRequest != null) {
            getMapiService().abort(detailRequest, detailCallback, true);
        }
        // Cleared even when nothing was pending, so onStart can tell that no detail request is
        // active.
        detailRequest = null;

        if (confirmRequest != null) {
            getMapiService().abort(confirmRequest, confirmCallback, true);
        }
        // A decision still in flight when the fragment stops is aborted and not resent.
        confirmRequest = null;
    }
}
