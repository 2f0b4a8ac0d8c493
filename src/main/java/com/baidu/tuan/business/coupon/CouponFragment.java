/*
 * Confirmation screen for verifying one voucher. It reads the coupon record, voucher code and
 * input source from the launching intent's extras, shows them, lets the user pick how many uses to
 * verify, and hands the request to CouponVerifyTask. createContentView must set voucherCode and
 * couponData and create verifyTask before bindViews runs, because bindViews reads couponData and
 * the verify button calls verifyTask. The title-bar cancel button, a key press and the task's
 * result dialog all leave through closeScreen, and onStop aborts any pending request. The task
 * calls back into updateValidNumber and closeScreen.
 */
package com.baidu.tuan.business.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.coupon.CouponVerifyResponse.CouponCert;
import com.baidu.tuan.business.view.PlusAndMinusView;
import com.baidu.tuan.business.view.SpecialView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

public class CouponFragment extends BUFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * containerNum holds the count picker and is hidden or shown by updateVisibility;
     * containerSpecial holds the extra item list and is shown only when couponData.ext has
     * entries.
     */
    private LinearLayout containerNum, containerSpecial;

    private TextView couponCodeText;
    private TextView shortTitleText, shortPriceText;
    private TextView expireTimeText;
    private TextView validNumText;

    private SpecialView specialView;
    private Button verifyButton;
    /**
     * Package-visible; the count it holds is read when the button is tapped and again when the
     * batch confirmation is accepted.
     */
    PlusAndMinusView plusMinusView;
    /**
     * Created in createContentView, so it stays null when that method bails out early; onStop
     * checks for that.
     */
    CouponVerifyTask verifyTask;

    private LinearLayout ktvInfoLayout;
    private TextView ktvBookInfoText;
    private TextView ktvRemarkTitleText;
    private TextView ktvRemarkText;

    private CouponCert couponData;
    /**
     * Defaults to the keyboard source when the intent carries no value.
     */
    String voucherCode;
    private String inputSource;

    /**
     * Returns an empty string when either bound is missing, which makes bindViews hide the expiry
     * line; otherwise every "/" in both values becomes "-" before they are formatted.
     */
    private String formatExpireTime(String startTime, String expireTime) {
        if (CommonUtils.isEmpty(startTime) || CommonUtils.isEmpty(expireTime)) {
            return "";
        } else {
            return getString(R.string.coupon_expire_time, startTime.replace("/", "-"),
                    expireTime.replace("/", "-"));
        }
    }

    /**
     * Fills all views from couponData and voucherCode, so both must already be set; it also wires
     * the verify button to this fragment's onClick.
     */
    private void bindViews(View rootView) {
        if(rootView == null) {
            return;
        }

        couponCodeText = (TextView) rootView.findViewById(R.id.coupon_code);
        shortTitleText = (TextView) rootView.findViewById(R.id.coupon_short_title);
        shortPriceText = (TextView) rootView.findViewById(R.id.coupon_short_price);
        expireTimeText = (TextView) rootView.findViewById(R.id.coupon_expire_time);
        containerNum = (LinearLayout) rootView.findViewById(R.id.container_num);
        validNumText = (TextView) rootView.findViewById(R.id.valid_num);
        plusMinusView = (PlusAndMinusView) rootView.findViewById(R.id.plus_minus);
        containerSpecial = (LinearLayout) rootView.findViewById(R.id.container_special);
        specialView = (SpecialView) rootView.findViewById(R.id.special_view);
        ktvInfoLayout = (LinearLayout) rootView.findViewById(R.id.ktv_info_layout);
        ktvBookInfoText = (TextView) rootView.findViewById(R.id.ktv_book_info);
        ktvRemarkTitleText = (TextView) rootView.findViewById(R.id.ktv_remark_info_title);
        ktvRemarkText = (TextView) rootView.findViewById(R.id.ktv_remark_info);
        verifyButton = (Button) rootView.findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(this);

        couponCodeText.setText(CommonUtils.insertSpaces(voucherCode));

        // Only storeCard gets a fixed title resource; every other certType, known or not, shows
        // minTitle.
        if("storeCard".equals(couponData.certType)){
        	shortTitleText.setText(getString(R.string.storecard_tips_title));
        }else if("tuanCoupon".equals(couponData.certType)){
            shortTitleText.setText(couponData.minTitle);
        }else if("ktvCoupon".equals(couponData.certType)){
        	shortTitleText.setText(couponData.minTitle);
        }else{
        	shortTitleText.setText(couponData.minTitle);
        }

        shortPriceText.setText(getString(R.string.coupon_price, CommonUtils.formatTwoDecimals(couponData.price)));

        String expires = formatExpireTime(couponData.dealStartTime, couponData.dealExpireTime);
        if (CommonUtils.isEmpty(expires)) {
            expireTimeText.setVisibility(View.GONE);
        } else {
            expireTimeText.setVisibility(View.VISIBLE);
            expireTimeText.setText(expires);
        }

        // The colour span starts at character 8 and covers as many characters as availableCount
        // has digits, so it relies on the number sitting at that offset in the formatted text; for
        // a count of 12 it colours characters 8 to 9.
        SpannableString ss = new SpannableString(getString(R.string.coupon_valid_number, couponData.availableCount));
        int colorValue = getSafeResources().getColor(R.color.main);
        ss.setSpan(new ForegroundColorSpan(colorValue), 8, 8 + String.valueOf(couponData.availableCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        validNumText.setText(ss);
        // The picker's maximum follows the server's available count, and updateValidNumber later
        // lowers it after a failed verify.
        plusMinusView.setMaxCount(couponData.availableCount);

        specialView.addItems(couponData.ext);

        // An empty booking text is replaced by a fixed placeholder rather than hiding the line.
        ktvBookInfoText.setText(CommonUtils.isEmpty(couponData.bookInfo) ? "无" : couponData.bookInfo);
        if (CommonUtils.isEmpty(couponData.remark)) {
            ktvRemarkTitleText.setVisibility(View.GONE);
            ktvRemarkText.setVisibility(View.GONE);
        } else {
	        ktvRemarkTitleText.setVisibility(View.VISIBLE);
	        ktvRemarkText.setVisibility(View.VISIBLE);
            ktvRemarkText.setText(couponData.remark);
        }

        // Runs last so visibility reflects the data just bound.
        updateVisibility();
    }

    /**
     * tuanCoupon always shows the count picker; other types show it only when more than one use is
     * available. The KTV block shows for ktvCoupon, or for any type that has a remark or booking
     * text.
     */
    private void updateVisibility() {
        if("tuanCoupon".equals(couponData.certType)){
            containerNum.setVisibility(View.VISIBLE);
        }else{
            if (couponData.availableCount > 1) containerNum.setVisibility(View.VISIBLE);
            else containerNum.setVisibility(View.GONE);
        }

        if (couponData.ext != null && couponData.ext.length > 0) {
            containerSpecial.setVisibility(View.VISIBLE);
        } else {
            containerSpecial.setVisibility(View.GONE);
        }

        if ("ktvCoupon".equals(couponData.certType)) {
            ktvInfoLayout.setVisibility(View.VISIBLE);
        } else {
            if (CommonUtils.isEmpty(couponData.remark) && CommonUtils.isEmpty(couponData.bookInfo)) {
                ktvInfoLayout.setVisibility(View.GONE);
            } else {
                ktvInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used only for counts above one; it is not cancelable, so the user must pick cancel or
     * confirm.
     */
    private void showBatchConfirmDialog() {
        NuomiAlertDialog dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setMessage(getString(R.string.coupon_batch_confirm, plusMinusView.getVerifyCount()));
        dialog.setNegativeButton(getString(R.string.dialog_cancel),
        		new DismissClickListener());
        dialog.setPositiveButton(getString(R.string.coupon_verify_confirm),
        		new VerifyConfirmListener());
        dialog.setCancelable(false);
        dialog.show();
    }

    class DismissClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
    }

    class VerifyConfirmListener implements DialogInterface.OnClickListener{
		@Override		
		public void onClick(DialogInterface dialog, int which) {
			// Reads the picker count at click time and passes it to the task, which sends the
			// request and owns the result dialog.
			verifyTask.verifyCode(voucherCode, plusMinusView.getVerifyCount());
            dialog.dismiss();
		}
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each missing piece (intent, extras, the COUPON_VERIFY key) closes the activity and
        // returns no view.
        if(getActivity().getIntent() == null){
            closeScreen();
            return null;
        }
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            closeScreen();
            return null;
        }
        if (!bundle.containsKey("COUPON_VERIFY")) {
            closeScreen();
            return null;
        }

        voucherCode = bundle.getString("COUPON_VOUCHER_CODE");
        couponData = (CouponCert) bundle.getSerializable("COUPON_VERIFY");
        // An empty or missing source falls back to the keyboard source; setCoupon applies the same
        // default again.
        inputSource = bundle.getString("COUPON_VOUCHER_INPUT_SOURCE");
        if (TextUtils.isEmpty(inputSource)) {
            inputSource = CouponVerifier.VerifySource.KEYBOARD.getValue();
        }
        // Closes the screen when the coupon cannot be read or the code is empty, because bindViews
        // would dereference both.
        if (couponData == null || TextUtils.isEmpty(voucherCode)) {
            closeScreen();
            return null;
        }

        View rootView = inflater.inflate(R.layout.coupon_fragment, container, false);
        // The task must get the coupon before bindViews hooks up the button, so that the first tap
        // already has the type and input source used for stats and the request.
        verifyTask = new CouponVerifyTask(this, getMapiService());
        verifyTask.setCoupon(couponData, inputSource);
        bindViews(rootView);

        // Keeps the soft keyboard hidden on this screen.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return rootView;
    }

    @Override
    public TitleBarModel getSource() {
        // Builds a custom title bar that hides both image button and left button and turns the
        // right text button into a cancel action.
        final View titleView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView leftView = (TextView) titleView.findViewById(R.id.title_name);
        leftView.setText(R.string.coupon_title);

        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        titleView.findViewById(R.id.left_button).setVisibility(View.GONE);
        TextView cancelView = (TextView)titleView.findViewById(R.id.right_button);
        cancelView.setText(getString(R.string.coupon_verify_cancel));
        cancelView.setOnClickListener(new CancelClickListener());

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    /**
     * Cancel gives the same toast and exit as handleKeyDown.
     */
    class CancelClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ToastUtils.showCenterToastContextRes(getActivity(), R.string.coupon_cancel_tips);
			closeScreen();
		}
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

    /**
     * Zero or a negative value leaves the current text and picker limit unchanged, so a failed
     * verify reporting no count keeps the old display.
     */
    public void updateValidNumber(int validNumber) {
        if (validNumber > 0) {
            SpannableString ss = new SpannableString(getString(R.string.coupon_valid_number, validNumber));
            int colorValue = getSafeResources().getColor(R.color.main);
            // Unlike bindViews, this span starts at character 7 and runs to the end of the text.
            ss.setSpan(new ForegroundColorSpan(colorValue), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            validNumText.setText(ss);
            plusMinusView.setMaxCount(validNumber);
        }

    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_verify:

            // With a single available use the picker is ignored and exactly one use is verified.
            // Otherwise a count of 0 or less shows a toast, 1 verifies at once, and anything
            // larger, e.g. 3, first asks through the batch dialog.
            if (couponData.availableCount == 1) {
                verifyTask.verifyCode(voucherCode, 1);
            } else {
                if (plusMinusView.getVerifyCount() <= 0) {
                    ToastUtils.showCenterToastContextRes(getActivity(), R.string.coupon_consume_empty);
                    return;
                }
                if (plusMinusView.getVerifyCount() == 1) {
                    verifyTask.verifyCode(voucherCode, plusMinusView.getVerifyCount());
                } else {
                    showBatchConfirmDialog();
                }
            }

			break;
		}
	}

	@Override
	public boolean handleKeyDown(int keycode, KeyEvent event) {
		ToastUtils.showCenterToastContextRes(getActivity(), R.string.coupon_cancel_tips);
		closeScreen();
		return true;
	}

	/**
	 * getSafeActivity may return null, in which case nothing happens. Otherwise the activity
	 * finishes with no enter animation and the push-down exit animation.
	 */
	public void closeScreen() {
		Activity activity = getSafeActivity();
		if (activity != null) {
			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_down_out);
		}
	}


    /**
     * Aborts the in-flight verify request when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (verifyTask != null) {
            verifyTask.cancelRequest();
        }
    }

	@Override
	protected String getPageName() {
		return getString(R.string.coupon_title);
	}

	@Override
	protected String getPageTag() {
		// Fixed tag for this page, while getPageName uses the localized title.
		return "page_coupon_confirm";
	}

}
