/*
 * OK handler of H5DatePickerDialog: it reads the picker's date and checks it against the bounds
 * given at construction. It then either reports the date or keeps the dialog open with a toast.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * H5时间选择器的“确定”监听器
 *
 */
class H5DatePickerOkListener implements DialogInterface.OnClickListener {

    final H5DatePickerDialog h5DatePickerDialog;
    final long minDate;
    final long maxDate;
    final Context context;

    /**
     * minStartMillis and maxEndMillis are kept as minDate and maxDate, the same bounds that are
     * set on the picker.
     */
    H5DatePickerOkListener(H5DatePickerDialog h5DatePickerDialog, long minStartMillis, long maxEndMillis, Context
            context) {
        this.h5DatePickerDialog = h5DatePickerDialog;
        this.minDate = minStartMillis;
        this.maxDate = maxEndMillis;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus ends any edit still in progress in the picker before its fields are read.
        h5DatePickerDialog.datePicker.clearFocus();
        // The dialog is first marked as kept open; only a valid date later undoes this with
        // setDialogShowing(false), so a rejected date leaves the dialog up.
        h5DatePickerDialog.setDialogShowing(true);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, h5DatePickerDialog.datePicker.getYear());
        calendar.set(Calendar.MONTH, h5DatePickerDialog.datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, h5DatePickerDialog.datePicker.getDayOfMonth());
        CommonUtils.toStartOfDay(calendar);
        long startMillis = calendar.getTimeInMillis();
        // The bounds are inclusive, so a date equal to minDate or maxDate passes.
        if (startMillis < minDate || startMillis > maxDate) {
            // Toasts appear only when show() has set a callback; without one, an out-of-range
            // choice shows nothing and the dialog stays.
            if (h5DatePickerDialog.callback != null) {
                if (startMillis < minDate) {
                    ToastUtils.showCenterToastContext(context, "选择日期不能早于" + h5DatePickerDialog.formatDate
                            (minDate));
                } else if (startMillis > maxDate) {
                    ToastUtils.showCenterToastContext(context, "选择日期不能晚于" + h5DatePickerDialog.formatDate
                            (maxDate));
                }
            }
        } else {
            if (h5DatePickerDialog.callback != null) {
                // The date is reported as yyyy-MM-dd before the dialog is allowed to close.
                h5DatePickerDialog.callback.onDateSelected(CommonUtils.formatDate(startMillis, "yyyy-MM-dd"));
            }
            h5DatePickerDialog.setDialogShowing(false);
        }
    }
}
