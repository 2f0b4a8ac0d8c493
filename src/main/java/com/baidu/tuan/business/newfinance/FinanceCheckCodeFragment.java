/*
 * Collects coupon codes typed into an input field, lists them, and sends them to the server for
 * comparison. initViews starts the list from the codes saved in the app preference, attaches two
 * text watchers to the input, and puts the check button in a list footer. Pressing check calls
 * requestCompare, which aborts any earlier request, takes the saved codes as text and posts them
 * to compareCoupon; CheckCodeRequestCallback handles the response. A RESULT_OK from any launched
 * page clears the list. onStop aborts any request still pending.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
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
    /**
     * Inflated in createContentView and searched by initViews, so initViews must run after it is
     * set.
     */
    private View rootView;

    private ListView codeListView;

    EditText inputEdit;

    /**
     * Wraps the codes list itself, so removing an entry from codes and calling
     * notifyDataSetChanged is how a row disappears.
     */
    ArrayAdapter<String> codeAdapter;

    /**
     * Replaced in initViews by the saved codes from the preference. requestCompare sends the
     * preference's saved codes text and only checks that this list is not empty.
     */
    List<String> codes;

    /**
     * Sits in the list footer. It is enabled only while codes has entries, and is updated in
     * initViews, when a row is removed, and after a returning result.
     */
    Button checkButton;

    private View footerView;

    /**
     * Holds at most one dialog at a time; showCheckDialog dismisses the old one before showing a
     * new one.
     */
    private NuomiAlertDialog dialog;

    VerifyCodeInput inputHelper;

    /**
     * The last compare request, kept so that a new press or onStop can abort it. It is set back to
     * null in onStop.
     */
    MapiRequest request;

    private ImageView deleteView;

    /**
     * Caches a row's views in its tag, so recycled rows skip the findViewById calls.
     */
    private class CodeRowHolder {
        TextView codeNumView;

        TextView codeView;

        ImageView deleteButton;
    }

    private TextWatcher textWatcher = new CheckCodeTextWatcher();

    class CodeListAdapter extends ArrayAdapter<String> {

        final FinanceCheckCodeFragment fragment = FinanceCheckCodeFragment.this;
        List<String> items;

        public CodeListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            CodeRowHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.finance_check_code_item, null);
                holder = new CodeRowHolder();
                holder.codeNumView = (TextView) view.findViewById(R.id.code_num);
                holder.codeView = (TextView) view.findViewById(R.id.code_view);
                holder.deleteButton = (ImageView) view.findViewById(R.id.code_delete);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CodeRowHolder) view.getTag();
            }
            // Numbers count down from the top. With three codes the rows read 3, 2, 1, so the
            // first list entry gets the highest number.
            holder.codeNumView.setText(String.valueOf(getCount() - position));
            holder.codeView.setText(CommonUtils.insertSpaces(getItem(position)));
            // The listener is rebuilt on every bind, so a recycled delete button removes the
            // position that row shows now.
            holder.deleteButton.setOnClickListener(new CheckCodeRemoveListener(position));
            return view;
        }
    }

    private class CheckCodeRemoveListener implements View.OnClickListener {
        int position;

        CheckCodeRemoveListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Removes the entry by index straight from codes. When the last one goes, the check
            // button is disabled so an empty list cannot be sent.
            codes.remove(position);
            codeAdapter.notifyDataSetChanged();
            if (codes.size() == 0) {
                checkButton.setEnabled(false);
            }

        }

    }

    private class CheckCodeQueryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestCompare();
        }
    }

    /**
     * Only toggles the clear icon: it is visible while the input holds any text and hidden when
     * the input is empty.
     */
    private class CheckCodeTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int coun) {
        }

    }

    private void initViews() {
        codes = new ArrayList<String>();

        // size() is read on this list below without a null check, so the preference is relied on
        // to return a list.
        codes = BUApplication.getPreference().getSavedCodes();
        inputEdit = (EditText) rootView.findViewById(R.id.edit_text_input);
        deleteView = (ImageView) rootView.findViewById(R.id.edit_text_del);
        inputEdit.addTextChangedListener(textWatcher);
        // Each complete code moves from the input into the saved list (the package's watcher of
        // that name; the inner one above only shows the clear icon).
        inputEdit.addTextChangedListener(new com.baidu.tuan.business.newfinance.CheckCodeTextWatcher(this));

        inputHelper = new VerifyCodeInput(inputEdit, deleteView, null, false);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.finance_check_code_footer_view, null);
        checkButton = (Button) footerView.findViewById(R.id.listview_check_btn);
        // The button starts enabled only when at least one saved code is present.
        if (codes.size() > 0) {
            checkButton.setEnabled(true);
        } else {
            checkButton.setEnabled(false);
        }
        checkButton.setOnClickListener(new CheckCodeQueryListener());

        codeListView = (ListView) rootView.findViewById(R.id.code_listview);
        codeListView.setDividerHeight(0);

        codeListView.setOnTouchListener(new CheckCodeTouchListener(this));

        codeAdapter = new CodeListAdapter(getActivity(), R.layout.finance_check_code_item, codes);
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        codeListView.addFooterView(footerView);
        codeListView.setAdapter(codeAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finance_check_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titlebar = (TextView) convertView.findViewById(R.id.title_name);
        titlebar.setText(R.string.finance_check_title);
        convertView.findViewById(R.id.right_button).setVisibility(View.GONE);
        convertView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) convertView.findViewById(R.id.left_button);
        leftButton.setText("");
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(convertView);
        return builder.build();
    }

    /**
     * Does nothing for empty text. The positive button passes type to
     * CheckCodeLimitDialogListener; the negative button uses a listener that does nothing.
     */
    protected void showCheckDialog(String text, final int type) {
        if (CommonUtils.isEmpty(text)) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(text);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.finance_check_go_check),
                new CheckCodeLimitDialogListener(this, type));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel),
                new CheckCodeDialogNoopListener(this));
        dialog.show();

    }

    BaseResponseCallback<ConsumeOrderResponse> callback = new CheckCodeRequestCallback(this);

    final void requestCompare() {
        // Aborting first means only the newest request can reach the callback.
        if (request != null) {
            getMapiService().abort(request, callback, true);
        }
        String couponString = BUApplication.getPreference().getSavedCodesText();
        // Both the saved codes text and the in-memory list must be non-empty; otherwise a toast
        // explains and nothing is sent.
        if (CommonUtils.isEmpty(couponString) || codes.size() == 0) {
            ToastUtils.showCenterToastContextRes(getActivity(), R.string.finance_check_code_err_tip);
            return;
        }
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userId", BUApplication.getPreference().getLoginUserId());
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Always asks for the first page of 20 results.
        map.put("curPage", Integer.valueOf(1));
        map.put("pageSize", Integer.valueOf(20));
        map.put("couponString", couponString);

        // The compare path is appended to the API base URL returned by getApiUrl(true).
        request = MapiRequestFactory.create(url + "/fin/mobile/accountChecking/compareCoupon",
                ConsumeOrderResponse.class, map);

        getMapiService().exec(request, callback);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.finance_check_log_title);
    }

    @Override
    protected String getPageTag() {
        return "page_finance_pool_check";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. On RESULT_OK the list is emptied, focus returns to the input,
        // and check is disabled until new codes arrive.
        if (resultCode == Activity.RESULT_OK) {
            if (codes != null) {
                codes.clear();
            }
            codeAdapter.notifyDataSetChanged();
            inputEdit.requestFocus();
            checkButton.setEnabled(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops a pending compare when the page stops; clearing the field keeps the next
        // requestCompare from aborting a finished request.
        if (request != null) {
            getMapiService().abort(request, callback, true);
        }
        request = null;
    }

}
