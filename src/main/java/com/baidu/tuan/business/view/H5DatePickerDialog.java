/*
 * Single-date picker dialog for web pages: it shows a DatePicker limited to minDate and maxDate,
 * keeps the title equal to the picked date, and returns the choice as a yyyy-MM-dd string. The
 * constructor builds the alert dialog, the picker, an optional tip line and the two buttons;
 * show() then stores the callback and displays the dialog. The cancel and OK listeners use dialog,
 * datePicker, callback and setDialogShowing directly. setDialogShowing flips the dialog's mShowing
 * field by reflection so that a rejected OK can keep the dialog on screen.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 用来for h5的时间选择控件
 *
 */
public class H5DatePickerDialog {

    NuomiAlertDialog dialog;

    /**
     * Created with this dialog so that it can retitle the dialog on each date change.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new H5DatePickerChangedListener
            (this);

    DatePicker datePicker;

    /**
     * Null until show() is called; while it is null, the OK listener skips both its toasts and its
     * result.
     */
    DateSelectCallback callback;

    /**
     * timeMillis chooses the day shown first. minDate and maxDate bound the picker and are also
     * handed to the OK listener for its own check. An empty tip hides the tip line.
     */
    public H5DatePickerDialog(Context context, long timeMillis, long minDate, long maxDate, String tip) {
        dialog = DialogFactory.createAlertDialog(context);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeMillis);
        CommonUtils.toStartOfDay(calendar);
        CommonUtils.toEndOfDay(calendar);

        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_h5_view, null);
        TextView tipView = (TextView) view.findViewById(R.id.tip);
        if (CommonUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
        datePicker = (DatePicker) view.findViewById(R.id.deal_date_picker);
        // The calendar view is turned off so only the picker's fields show.
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
                , dateChangedListener);

        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);

        dialog.setCustomView(view);
        // The title uses the same unpadded year-month-day form as H5DatePickerChangedListener,
        // with the zero-based month shifted by one.
        dialog.setTitle(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get
                (Calendar.DAY_OF_MONTH));
        dialog.setNegativeButton(BUApplication.getInstance().getString(R.string.dialog_cancel),
                new H5DatePickerCancelListener(this));
        dialog.setPositiveButton(BUApplication.getInstance().getString(R.string.dialog_ok),
                new H5DatePickerOkListener(this, minDate, maxDate, context));

    }

    /**
     * Builds the unpadded year-month-day string used in the OK listener's range toasts; for
     * example, month index 0 and day 5 give a string ending in -1-5.
     */
    String formatDate(long millis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR)).append("-");
        sb.append(calendar.get(Calendar.MONTH) + 1).append("-");
        sb.append(calendar.get(Calendar.DAY_OF_MONTH));
        return sb.toString();
    }

    // 通过反射修改对话框的 mShowing 字段，控制按钮点击后对话框是否关闭
    void setDialogShowing(boolean shown) {
        try {
            // The field is looked up two superclasses above the dialog's class, so it depends on
            // that class chain. shown true writes mShowing false, and shown false writes true. Any
            // failure is only printed, and the dialog's behaviour is left as it was.
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, !shown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback must be passed here, because the OK listener reports a date or shows toasts
     * only when it is set.
     */
    public void show(DateSelectCallback callback) {
        this.callback = callback;
        dialog.show();
    }

    /**
     * The OK listener calls onDateSelected with a yyyy-MM-dd string; only the cancel button calls
     * onCancel.
     */
    public interface DateSelectCallback {
        /**
         * 时间选择回调
         *
         * @param date returnDate
         */
        void onDateSelected(String date);

        /**
         * 正常点击取消的回调
         */
        void onCancel();
    }
}
