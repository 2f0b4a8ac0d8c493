/*
 * Shows a dialog with two DatePickers for the start and end of a date range. The constructor
 * inflates the pickers and tip views and builds the dialog with its two button listeners. It then
 * sets startMillis and endMillis to the start and end of the current server day and creates the
 * two change listeners. Callers are expected to call setDateRange to set the shown dates, the
 * picker bounds and the tips, then show, which stores the result listener, moves both pickers to
 * the stored dates and opens the dialog. setDialogShowing writes the dialog's internal showing
 * flag through reflection.
 */
package com.baidu.tuan.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 带日历日期选择控件的DialogView
 */
public class DatePickerDoubleView {

    NuomiAlertDialog dialog;
    /**
     * Package-private so the listener classes built with this object can read the pickers.
     */
    DatePicker startPicker, endPicker;
    private TextView startTipView, endTipView;

    /**
     * startMillis and endMillis are the dates the pickers show when show() runs. initDates also
     * copies them into currentStartMillis and currentEndMillis.
     */
    long startMillis, endMillis;
    long currentStartMillis, currentEndMillis;
    /**
     * Picker bounds stored by setDateRange and also applied straight to the pickers.
     */
    long minStartMillis, maxStartMillis;
    long minEndMillis, maxEndMillis;
    private DatePicker.OnDateChangedListener startDateListener, endDateListener;

    public DatePickerDoubleView(Context context) {
        initViews(context);
        initDates();
    }

    /**
     * Builds year-month-day with no zero padding, adding 1 because Calendar.MONTH is zero-based.
     * For example, month index 2 and day 5 give a string ending in -3-5. It uses the device's
     * default time zone.
     */
    String formatDate(long millis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);

        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(calendar.get(Calendar.YEAR)).append("-");
        dateBuilder.append(calendar.get(Calendar.MONTH) + 1).append("-");
        dateBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));

        return dateBuilder.toString();
    }

    @SuppressLint("NewApi")
    private void initDates() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Both bounds come from the same server instant, adjusted by CommonUtils to the start and
        // the end of that day.
        calendar.setTimeInMillis(ServerTimeManager.getServerTime());

        CommonUtils.toStartOfDay(calendar);
        startMillis = calendar.getTimeInMillis();
        CommonUtils.toEndOfDay(calendar);
        endMillis = calendar.getTimeInMillis();

        currentStartMillis = startMillis;
        currentEndMillis = endMillis;

        // Created once here and reattached by every show() call.
        startDateListener = new DoublePickerStartChangedListener(this);
        endDateListener = new DoublePickerEndChangedListener(this);
    }

    private void initViews(Context context) {
        // Inflated with no parent because the view is handed to the dialog as its custom content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.date_picker_h5_view2, null);

        startPicker = (DatePicker) contentView.findViewById(R.id.deal_date_picker_start);
        endPicker = (DatePicker) contentView.findViewById(R.id.deal_date_picker_end);
        startTipView = (TextView) contentView.findViewById(R.id.tip_start);
        endTipView = (TextView) contentView.findViewById(R.id.tip_end);

        dialog = DialogFactory.createAlertDialog(context);
        dialog.setCustomView(contentView);
        dialog.setTitle("");
        // The negative (cancel) button is wired to DoublePickerOkListener, and the positive button
        // to DoublePickerConfirmListener, which also gets the context.
        dialog.setNegativeButton(BUApplication.getInstance2().getString(R.string.dialog_cancel), new DoublePickerOkListener(this));
        dialog.setPositiveButton(BUApplication.getInstance2().getString(R.string.dialog_ok), new DoublePickerConfirmListener(this, context));
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Sets a field named mShowing declared two superclasses above the dialog's runtime class. Any
     * reflection failure, such as a different class hierarchy, is printed and ignored, so the call
     * then has no effect.
     */
    void setDialogShowing(boolean show) {
        try {
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before show() for the given dates to be displayed, because show() reads
     * startMillis and endMillis. The current* parameters go into startMillis and endMillis.
     */
    public void setDateRange(long currentStartMillis, long currentEndMillis,
                             long minStartMillis, long maxStartMillis,
                             long minEndMillis, long maxEndMillis,
                             String startTip, String endTip) {
        this.startMillis = currentStartMillis;
        this.endMillis = currentEndMillis;

        this.minStartMillis = minStartMillis;
        this.maxStartMillis = maxStartMillis;
        this.minEndMillis = minEndMillis;
        this.maxEndMillis = maxEndMillis;

        startPicker.setMinDate(minStartMillis);
        startPicker.setMaxDate(maxStartMillis);
        endPicker.setMinDate(minEndMillis);
        endPicker.setMaxDate(maxEndMillis);

        // An empty tip hides its TextView, so a later call with a tip must show it again, which
        // the else branch does.
        if (CommonUtils.isEmpty(startTip)) {
            startTipView.setVisibility(View.GONE);
        } else {
            startTipView.setVisibility(View.VISIBLE);
            startTipView.setText(startTip);
        }
        if (CommonUtils.isEmpty(endTip)) {
            endTipView.setVisibility(View.GONE);
        } else {
            endTipView.setVisibility(View.VISIBLE);
            endTipView.setText(endTip);
        }
    }

    /**
     * If setDateRange was never called, the pickers open on the server day from initDates.
     */
    public void show(OnDateSelectListener listener) {
        this.listener = listener;

        if (startPicker != null) {
            Date startTime = new Date(startMillis);
            Calendar start = Calendar.getInstance();
            start.setTime(startTime);
            // init moves the picker to the given date and attaches the change listener.
            // Calendar.MONTH is zero-based, as DatePicker expects.
            startPicker.init(
                    start.get(Calendar.YEAR),
                    start.get(Calendar.MONTH),
                    start.get(Calendar.DAY_OF_MONTH),
                    startDateListener
            );
        }
        if (endPicker != null) {
            Date endTime = new Date(endMillis);
            Calendar end = Calendar.getInstance();
            end.setTime(endTime);
            endPicker.init(
                    end.get(Calendar.YEAR),
                    end.get(Calendar.MONTH),
                    end.get(Calendar.DAY_OF_MONTH),
                    endDateListener
            );
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    OnDateSelectListener listener;

    /**
     * onDateSelected receives the start and end as strings, and onCancel receives nothing.
     */
    public interface OnDateSelectListener {

        void onDateSelected(String startDate, String endDate);

        void onCancel();
    }

}
