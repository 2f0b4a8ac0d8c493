/*
 * Lets the user keep a numbered list of coupon codes and submit them together for comparison in a
 * single request. The list shown is the code list read from preferences, and the adapter is built
 * over that same list object. Typing, row deletion, list touches and title-bar clicks are handled
 * by listener objects that receive this fragment. checkCoupons aborts any pending request, then
 * posts the saved codes text with the login id and ticket to the compareCoupon path, and results
 * go to requestCallback. When a launched screen returns RESULT_OK, the list is emptied and the
 * check button is disabled.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.newhome.VerifyCodeInput;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceCheckCodeFragment extends BUFragment {

    private View contentView;

    Button checkButton;

    private ListView codeListView;

    ArrayAdapter<String> adapter;

    /**
     * Created when the fragment is constructed and attached to the input field in initViews.
     */
    private TextWatcher inputWatcher = new CheckCodeTextWatcher(this);

    List<String> codes;

    EditText codeInput;

    private ImageView clearButton;

    /**
     * The comparison request that may still be running; it is aborted before a new one is sent and
     * on stop, where it is also set to null.
     */
    MapiRequest request;

    VerifyCodeInput inputHelper;

    private View footerView;

    private NuomiAlertDialog dialog;

    /**
     * The same callback instance is passed to both exec and abort, so an abort is matched to the
     * request it started.
     */
    BaseResponseCallback<RelatedOrderResponse> requestCallback = new CheckCodeQueryCallback(this);


    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.finance_check_fragment, container, false);
        initViews();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        // The title bar keeps only the left button, with its text cleared; both right-side
        // controls are hidden.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) rootView.findViewById(R.id.title_name)).setText(R.string.finance_check_title);
        rootView.findViewById(R.id.right_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.left_button);
        cancelButton.setText("");
        cancelButton.setOnClickListener(new CheckCodeClickListener(this));
        TitleBarModel.Builder b = new TitleBarModel.Builder();
        b.setCustomView(rootView);
        return b.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_check_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_check";
    }

    private void initViews() {
        codes = new ArrayList<String>();
        // The adapter is built over this same list object, so clearing it later empties the
        // visible list once notifyDataSetChanged is called.
        codes = BUApplication.getPreference().getSavedCodes();
        codeInput = (EditText) contentView.findViewById(R.id.edit_text_input);
        clearButton = (ImageView) contentView.findViewById(R.id.edit_text_del);
        codeInput.addTextChangedListener(inputWatcher);
        inputHelper = new VerifyCodeInput(codeInput, clearButton, null, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_check_code_footer_view, null);
        checkButton = (Button) footerView.findViewById(R.id.listview_check_btn);
        // The check button is enabled only when at least one saved code exists when the view is
        // built.
        if (codes.size() > 0) {
            checkButton.setEnabled(true);
        } else {
            checkButton.setEnabled(false);
        }
        checkButton.setOnClickListener(new CheckCodeQueryClickListener(this));
        codeListView = (ListView) contentView.findViewById(R.id.code_listview);
        codeListView.setDividerHeight(0);
        codeListView.setOnTouchListener(new CheckCodeTouchListener(this));
        adapter = new CheckCodeAdapter(getActivity(), R.layout.finance_check_code_item, codes);
        // The footer holding the check button is added before setAdapter, since older ListView
        // versions reject footers added after an adapter is set.
        codeListView.addFooterView(footerView);
        codeListView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave the list and the button as they are.
        if (resultCode == Activity.RESULT_OK) {
            if (codes != null) {
                codes.clear();
            }
            adapter.notifyDataSetChanged();
            codeInput.requestFocus();
            checkButton.setEnabled(false);
        }

    }

    final void checkCoupons() {
        // Aborts the earlier request so that at most one comparison is in flight.
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        String couponList = BUApplication.getPreference().getSavedCodesText();
        // Both the saved codes text and the in-memory list must be non-empty; otherwise a toast is
        // shown and no request is sent.
        if (CommonUtils.isEmpty(couponList) || codes.size() == 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_check_code_err_tip);
            return;
        }
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", BUApplication.getPreference().getLoginUserId());
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Always asks for the first page, with 20 entries.
        param.put("curPage", 1);
        param.put("pageSize", 20);
        param.put("couponString", couponList);
        // The endpoint is the base URL from getApiUrl(true) followed by the fixed compareCoupon
        // path.
        request = MapiRequestFactory.create(url + "/fin/mobile/accountChecking/compareCoupon", RelatedOrderResponse.class,
                param);
        getMapiService().exec(request, requestCallback);
    }

    class CheckCodeAdapter extends ArrayAdapter<String> {

        final FinanceCheckCodeFragment fragment = FinanceCheckCodeFragment.this;

        /**
         * Refers to the same list the superclass displays, which is the fragment's codes list.
         */
        List<String> codes;

        public CheckCodeAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.codes = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_check_code_item, null);
                ViewHolder holder = new ViewHolder();
                holder.codeNum = (TextView) convertView.findViewById(R.id.code_num);
                holder.codeView = (TextView) convertView.findViewById(R.id.code_view);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.code_delete);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Numbers count down from the top: with 3 codes, positions 0, 1 and 2 show 3, 2 and 1.
            holder.codeNum.setText(String.valueOf(getCount() - position));
            holder.codeView.setText(CommonUtils.insertSpaces(getItem(position)));
            // A new listener is attached on every bind, so a recycled row always carries its
            // current position.
            holder.deleteButton.setOnClickListener(new CheckCodeHistoryRemoveListener(this, position));
            return convertView;

        }
    }

    private class ViewHolder {
        TextView codeNum;

        TextView codeView;

        ImageView deleteButton;
    }

    @Override
    public void onStop() {
        // Aborts any running comparison so its callback does not arrive after the fragment has
        // stopped.
        super.onStop();
        if (request != null) {
            getMapiService().abort(request, requestCallback, true);
        }
        request = null;
    }

    void showCheckDialog(String message, int type) {
        // A null or empty message shows nothing.
        if (CommonUtils.isEmpty(message)) {
            return;
        }
        // Dismisses a dialog that is still showing so that only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(message);
        // The positive button passes type on to its listener; the negative button only cancels.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.finance_check_go_check),
                new CheckCodeLimitDialogListener(this, type));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                new CheckCodeCancelListener(this));
        dialog.show();
    }
}
