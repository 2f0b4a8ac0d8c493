/*
 * Confirms the date range picked in the dialog, pushes it into all five record filters and reloads
 * only the list now shown. A reversed range is rejected with a toast and leaves the confirmed
 * values and the filters untouched.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.history.HistoryFragment.RecordType;
import com.nuomi.merchant.R;

class DatePickerOkListener implements DialogInterface.OnClickListener {

    final HistoryFragment fragment;

    DatePickerOkListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Focus is taken off both pickers and the keyboard is hidden before startTime and endTime
        // are compared.
        this.fragment.startDatePicker.clearFocus();
        this.fragment.endDatePicker.clearFocus();
        this.fragment.hideKeyboard();
        // Equal times pass, so a single day is a valid range. setDialogShowing gets false only on
        // this path; success and Cancel both pass true.
        if (this.fragment.endTime < this.fragment.startTime) {
            ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.history_date_picker_error);
            this.fragment.setDialogShowing(false);
            return;
        }
        // The confirmed values are saved before endTime is widened below, so initialEndTime keeps
        // the unwidened value that Cancel restores.
        this.fragment.initialStartTime = this.fragment.startTime;
        this.fragment.initialEndTime = this.fragment.endTime;
        this.fragment.updateDateLabels(this.fragment.startTime, this.fragment.endTime);
        this.fragment.setDialogShowing(true);
        this.fragment.couponFilter.setStartTime(this.fragment.startTime);
        this.fragment.memberCardFilter.setStartTime(this.fragment.startTime);
        this.fragment.ktvFilter.setStartTime(this.fragment.startTime);
        this.fragment.storeCardFilter.setStartTime(this.fragment.startTime);
        this.fragment.freePayFilter.setStartTime(this.fragment.startTime);
        // endTime is moved by endOfDayMillis before it reaches the filters, and the widened value
        // also replaces fragment.endTime.
        this.fragment.endTime = CommonUtils.endOfDayMillis(this.fragment.endTime);
        this.fragment.couponFilter.setEndTime(this.fragment.endTime);
        this.fragment.memberCardFilter.setEndTime(this.fragment.endTime);
        this.fragment.ktvFilter.setEndTime(this.fragment.endTime);
        this.fragment.storeCardFilter.setEndTime(this.fragment.endTime);
        this.fragment.freePayFilter.setEndTime(this.fragment.endTime);
        this.fragment.dateFromText.setText(CommonUtils.formatDate(this.fragment.startTime, "yyyy-MM-dd"));
        this.fragment.dateToText.setText(CommonUtils.formatDate(this.fragment.endTime, "yyyy-MM-dd"));
        // Only the shown type reloads; the other filters already hold the new range and use it on
        // their next refresh.
        if (this.fragment.selectedType == RecordType.COUPON.getId()) {
            this.fragment.refreshCoupons();
        } else if (this.fragment.selectedType == RecordType.KTV_BOOK.getId()) {
            this.fragment.refreshKtvBooks();
        } else if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
            this.fragment.refreshMemberCards();
        } else if (this.fragment.selectedType == RecordType.STORE_CARD.getId()) {
            this.fragment.refreshStoreCards();
        } else if (this.fragment.selectedType == RecordType.FREE_PAY.getId()) {
            this.fragment.refreshFreePay();
        }
    }
}
