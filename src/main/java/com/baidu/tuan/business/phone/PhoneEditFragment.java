/*
 * Form for one phone binding of a branch. newIntent or createIntent puts an EditInfo in the
 * intent; createContentView reads it, fills the fields and builds the role list. Save and cancel
 * in the title bar and the delete button drive the actions. The role list offers only roles with
 * room left, counting the branch's other bindings. submit and deleteBinding keep at most one
 * request of each kind and cancel the earlier one, and onStop cancels both.
 */
package com.baidu.tuan.business.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.phone.PhoneListResult.MerchantPhones;
import com.baidu.tuan.business.phone.PhoneListResult.PhoneBinding;
import com.baidu.tuan.business.phone.PhoneListResult.RoleRelation;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.nuomi.merchant.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a phone to a branch (opState 2) or edits or deletes one of its bound phones (opState 1).
 * Once anything was submitted, closing the page hands an EditResult back, and the list reloads
 * that branch.
 */
public class PhoneEditFragment extends BUFragment {

    /**
     * Extra key for both the incoming EditInfo and the EditResult handed back.
     */
    private static final String BUNDLE_KEY = "BUNDLE_KEY";

    /**
     * When true, closePage sets RESULT_OK with an EditResult; while false the page closes with no
     * result.
     */
    boolean hasSubmitted;
    /**
     * roleType of the chosen role; Integer.MIN_VALUE while none is chosen.
     */
    int selectedRole = Integer.MIN_VALUE;
    /**
     * Never null after createContentView, which substitutes an empty EditInfo when the intent has
     * none; its opState 0 then behaves like adding: no prefill, delete hidden, add request.
     */
    EditInfo editInfo;

    EditText phoneInput;
    EditText remarkInput;
    TextView roleText;
    NuomiPopupWindowCommonList roleSelector;

    NuomiAlertDialog deleteDialog;
    /**
     * The latest save and delete calls, kept so a newer call or onStop can cancel them.
     */
    Request2 saveRequest;
    Request2 deleteRequest;
    /**
     * Created on first use and reused for later requests.
     */
    private BaseCallback<PhoneDeleteResponse> saveCallback;
    private BaseCallback<PhoneDeleteResponse> deleteCallback;

    public static Intent newIntent(RoleRelation[] relations, MerchantPhones merchant, int totalLimit) {
        // opState 2 with no binding: the form starts empty and the delete button is hidden.
        return buildIntent(relations, merchant, null, totalLimit, 2);
    }

    public static Intent createIntent(RoleRelation[] relations, MerchantPhones merchant, PhoneBinding binding,
                                      int totalLimit) {
        // opState 1: the binding prefills the form and can be deleted.
        return buildIntent(relations, merchant, binding, totalLimit, 1);
    }

    private static Intent buildIntent(RoleRelation[] relations, MerchantPhones merchant, PhoneBinding binding,
                                      int totalLimit, int opState) {
        EditInfo info = new EditInfo();
        info.relations = relations;
        info.merchant = merchant;
        info.binding = binding;
        info.limit = totalLimit;
        info.opState = opState;
        // The EditInfo travels as a Serializable extra of this view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://editphone"));
        intent.putExtra(BUNDLE_KEY, info);
        return intent;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the host activity's intent, not from fragment arguments.
        editInfo = (EditInfo) getActivity().getIntent().getSerializableExtra(BUNDLE_KEY);
        if (editInfo == null) {
            editInfo = new EditInfo();
        }
        View rootView = inflater.inflate(R.layout.phone_edit_fragment, container, false);
        phoneInput = (EditText) rootView.findViewById(R.id.phone_edit_phone);
        remarkInput = (EditText) rootView.findViewById(R.id.phone_edit_remark);
        roleText = (TextView) rootView.findViewById(R.id.phone_edit_role);
        View roleLayout = rootView.findViewById(R.id.phone_edit_role_layout);
        ((TextView) rootView.findViewById(R.id.phone_edit_branch)).setText(
                editInfo.merchant == null ? "" : editInfo.merchant.merchantName);

        roleSelector = new NuomiPopupWindowCommonList(getActivity());
        roleSelector.setAnchor(roleLayout);
        roleSelector.setOnSelectListener(new RoleSelectListener(this));
        roleLayout.setOnClickListener(new RoleClickListener(this));

        Button deleteButton = (Button) rootView.findViewById(R.id.phone_edit_delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        // Only edit mode with a binding prefills the form; opState 1 with a null binding also
        // hides the delete button.
        if (editInfo.opState == 1 && editInfo.binding != null) {
            // Set before buildRoleItems runs below, so the binding's own role shows as selected.
            selectedRole = editInfo.binding.roleType;
            phoneInput.setText(editInfo.binding.phone);
            roleText.setText(editInfo.binding.roleName);
            remarkInput.setText(editInfo.binding.remark);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        roleSelector.setData(buildRoleItems());
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) customView.findViewById(R.id.title_name);
        // A null editInfo shows the add title.
        titleName.setText(editInfo != null && editInfo.opState == 1 ? R.string.phone_edit_title_edit
                : R.string.phone_edit_title_add);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView saveButton = (TextView) customView.findViewById(R.id.right_button);
        saveButton.setText(R.string.phone_edit_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        TextView cancelButton = (TextView) customView.findViewById(R.id.left_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        return new TitleBarModel.Builder().setCustomView(customView).build();
    }

    @Override
    protected String getPageName() {
        // The edit title names the page in both modes.
        return getString(R.string.phone_edit_title_edit);
    }

    @Override
    protected String getPageTag() {
        return "page_phone_edit";
    }

    /**
     * One item per role of the relations, leaving out a role whose limit the branch's other phones
     * already fill. A limit of 0 or less means no limit.
     */
    List<NuomiPopupWindowCommonList.CommonListItem> buildRoleItems() {
        List<NuomiPopupWindowCommonList.CommonListItem> items = new ArrayList<NuomiPopupWindowCommonList.CommonListItem>();
        if (editInfo.relations == null) {
            return items;
        }
        for (RoleRelation relation : editInfo.relations) {
            if (relation == null) {
                continue;
            }
            // Counts this branch's bindings that have the role, leaving out the binding being
            // edited. Example: limit 2 and two bindings of the role, one of them being edited,
            // gives used 1, so the role stays on offer; when adding, used is 2 and the role is
            // dropped.
            int used = 0;
            if (editInfo.merchant != null) {
                for (PhoneBinding binding : editInfo.merchant.getBindingBeanList()) {
                    // A reference comparison: only the very object being edited is skipped, not
                    // another binding with equal fields.
                    if (binding != null && binding != editInfo.binding && binding.roleType == relation.roleType) {
                        used++;
                    }
                }
            }
            if (relation.limit > 0 && used >= relation.limit) {
                continue;
            }
            NuomiPopupWindowCommonList.CommonListItem item = new NuomiPopupWindowCommonList.CommonListItem();
            item.itemId = relation.roleType;
            item.label = relation.roleName;
            item.selected = relation.roleType == selectedRole;
            items.add(item);
        }
        return items;
    }

    /**
     * True when another phone of this branch already has the number.
     */
    boolean checkPhoneExists(String phone) {
        // With no merchant nothing can clash, so the result is false.
        if (editInfo.merchant != null) {
            for (PhoneBinding binding : editInfo.merchant.getBindingBeanList()) {
                // An exact string match; phone must not be null, and leading or trailing spaces
                // count unless the caller trims them.
                if (binding != null && binding != editInfo.binding && phone.equals(binding.phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    void showErrorTip(String tip) {
        ToastUtils.showCenterToastContext(getActivity(), tip);
    }

    void showRoleSelector(View anchor) {
        // The keyboard is hidden before the dropdown opens.
        hideKeyboard();
        roleSelector.showAsDropDown(anchor);
    }

    /**
     * Adds or updates the binding with the form's phone, role and remark.
     */
    void submit() {
        // The previous save is cancelled, so only the latest form is sent.
        if (saveRequest != null) {
            getAccountManager().cancel(saveRequest, true);
        }
        if (saveCallback == null) {
            saveCallback = new PhoneEditCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // 0 when there is no merchant.
        params.put("merchantId", editInfo.merchant == null ? 0L : editInfo.merchant.merchantId);
        // The phone is trimmed; the remark is sent as typed.
        params.put("phone", phoneInput.getText().toString().trim());
        // Integer.MIN_VALUE is sent when no role was chosen.
        params.put("roleType", selectedRole);
        params.put("remark", remarkInput.getText().toString());
        String path = "/napi/tuan/bindingmobile/add";
        // Same test as the prefill in createContentView: update by the binding's id, otherwise
        // add.
        if (editInfo.opState == 1 && editInfo.binding != null) {
            params.put("recordId", editInfo.binding.id);
            path = "/napi/tuan/bindingmobile/update";
        }
        saveRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url() + path, params)
                .setResponseClass(PhoneDeleteResponse.class).build();
        getAccountManager().execute(saveRequest, saveCallback);
    }

    /**
     * Deletes the binding being edited, with the same request as the list's delete.
     */
    void deleteBinding() {
        // An earlier delete is cancelled even when the guard below stops this one.
        if (deleteRequest != null) {
            getAccountManager().cancel(deleteRequest, true);
        }
        // Without a branch or a binding there is nothing to delete, and no request is sent.
        if (editInfo.merchant == null || editInfo.binding == null) {
            return;
        }
        if (deleteCallback == null) {
            deleteCallback = new DeleteRequestCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("recordId", editInfo.binding.id);
        params.put("merchantId", editInfo.merchant.merchantId);
        deleteRequest = new Request2.Builder().post(ApiUrlProvider.getInstance().getHttp2Url()
                + "/napi/tuan/bindingmobile/delete", params).setResponseClass(PhoneDeleteResponse.class).build();
        getAccountManager().execute(deleteRequest, deleteCallback);
    }

    /**
     * After a submit the result tells the list which branch to reload.
     */
    @Override
    public void closePage() {
        Activity activity = getActivity();
        // With no activity, no result is set.
        if (hasSubmitted && activity != null) {
            EditResult result = new EditResult();
            // The list reloads the branch with this id; 0 when the page had no merchant.
            result.merchantId = editInfo.merchant == null ? 0L : editInfo.merchant.merchantId;
            result.opState = editInfo.opState;
            Intent data = new Intent();
            data.putExtra(BUNDLE_KEY, result);
            activity.setResult(Activity.RESULT_OK, data);
        }
        // Runs in both cases, so the page closes whether or not a result was set.
        super.closePage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests are dropped with the page, so their callbacks do not touch it.
        if (saveRequest != null) {
            getAccountManager().cancel(saveRequest, true);
            // Cleared so that a later submit or delete skips cancelling a request that was already
            // cancelled.
            saveRequest = null;
        }
        if (deleteRequest != null) {
            getAccountManager().cancel(deleteRequest, true);
            deleteRequest = null;
        }
    }

    /**
     * What the page edits: opState 1 edits binding, opState 2 adds a phone to merchant. limit is
     * the most phones a branch may have.
     */
    public static class EditInfo implements KeepAttr, Serializable {
        /**
         * The roles on offer and their per-role limits, read by buildRoleItems.
         */
        public RoleRelation[] relations;
        public MerchantPhones merchant;
        public PhoneBinding binding;
        public int limit;
        public int opState;
    }

    /**
     * Handed back by closePage: merchantId names the branch to reload, and opState tells add from
     * edit.
     */
    public static class EditResult implements KeepAttr, Serializable {
        public long merchantId;
        public int opState;
    }
}
