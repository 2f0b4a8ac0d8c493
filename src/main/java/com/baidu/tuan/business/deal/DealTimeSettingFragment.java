/*
 * Lets a merchant choose new dates for a deal that is being extended ("extendDeal") or put back on
 * sale ("reSaleDeal"), then hands the chosen times to an SMS confirmation page. createContentView
 * reads the deal and type from the intent extras and normalises the deal's start, end and expiry
 * to 23:59:59 of their days. It then derives default adjusted times, adds the date rows and
 * prepares a date picker dialog without showing it. Tapping a clickable row stores it in
 * selectedItem and opens the dialog at that row's date; handleDatePicked validates the pick and
 * moves the dependent dates so the original gaps between start, offline and expiry are kept.
 * submitApplication copies the adjusted times into params and starts the SMS page with request
 * code 60, and a RESULT_OK from that page closes this screen with success.
 */
package com.baidu.tuan.business.deal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.deal.process.DealProcessResult;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ServerTimeManager;

public class DealTimeSettingFragment extends BUFragment implements View.OnClickListener {
    /**
     * Application type from the "type" extra. Most methods call type.equals on it, so it must be
     * non-null once readIntentData has run.
     */
    String type;
    private DealProcessResult.DealInfo deal;
    /**
     * Submission parameters. They are created in readIntentData, filled by fillSubmitParams and
     * passed to the SMS page under the "map" key.
     */
    private HashMap<String, Object> params;
    /**
     * Built once by showDatePicker and reused for every tapped row, together with datePicker.
     */
    NuomiAlertDialog dateDialog;
    DatePicker datePicker;
    /**
     * Holder of the adjusted expiry row. It is rewritten whenever a valid pick moves the offline
     * or expiry date.
     */
    private TimeItemHolder expireDateItem;
    /**
     * Holder of the new offline row; it is only assigned in resale mode.
     */
    private TimeItemHolder offlineDateItem;
    /**
     * Deal start normalised by endOfDay; used only to compute saleDuration.
     */
    private long dealStartTime;
    long dealEndTime;
    private long expireTime;
    /**
     * Length of the original sale period (end minus start, both at day end). A resale reuses it so
     * the new sale lasts as long as the old one.
     */
    private long saleDuration;
    /**
     * Gap from the original offline time to the original expiry; it is added to every new offline
     * time to place the expiry.
     */
    private long expireDuration;
    /**
     * The adjusted offline and expiry times are the values that fillSubmitParams submits.
     */
    private long adjustedEndTime;
    private long adjustedExpireTime;
    /**
     * Earliest allowed resale moment: tomorrow at 23:59:59 by server time. It is set only for
     * reSaleDeal.
     */
    private long today;
    private long resaleStartTime;
    /**
     * Row last tapped; handleDatePicked reads its dateType and writes its text.
     */
    TimeItemHolder selectedItem;
    private LinearLayout dateContainer;

    /**
     * Row views plus a dateType code that handleDatePicked switches on: 30 is the resale start
     * row, 31 the offline row, 33 the resale expiry row, and 0 a read-only row.
     */
    class TimeItemHolder {
        LinearLayout itemLayout;
        TextView hintText;
        TextView dateText;
        ImageView moreIcon;
        int dateType;

        private TimeItemHolder() {}
    }

    /**
     * 新建日期项目View
     * @param strId 提示文字的资源id
     * @param dateTime 日期
     */
    private View createDateItem(int strId, String dateTime, int textType, int dateColor, boolean itemClickable) {
        // The holder is stored as the tag of the inflated root view, so it can be found again
        // later. Only a clickable row gets this fragment as its click listener and a visible arrow
        // icon.
        View dateItem = LayoutInflater.from(getActivity()).inflate(R.layout.deal_online_time_setting_item, null);
        TimeItemHolder itemHolder = new TimeItemHolder();
        itemHolder.itemLayout = (LinearLayout) dateItem.findViewById(R.id.deal_time_item_layout);
        itemHolder.hintText = (TextView) dateItem.findViewById(R.id.deal_date_hinttext);
        itemHolder.hintText.setText(strId);
        itemHolder.dateText = (TextView) dateItem.findViewById(R.id.deal_date_text);
        itemHolder.dateText.setText(dateTime);
        itemHolder.dateText.setTextColor(dateColor);
        itemHolder.moreIcon = (ImageView) dateItem.findViewById(R.id.deal_date_more);
        if (itemClickable) {
            itemHolder.moreIcon.setVisibility(View.VISIBLE);
            itemHolder.itemLayout.setClickable(true);
            itemHolder.itemLayout.setOnClickListener(this);
        } else {
            itemHolder.moreIcon.setVisibility(View.GONE);
        }
        itemHolder.dateType = textType;
        dateItem.setTag(itemHolder);
        return dateItem;
    }

    /**
     * 格式化日期
     */
    private String formatDate(long milliSeconds) {
        // Formats in the default time zone as yyyy-MM-dd, which is the exact shape onClick parses
        // back into the picker.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(milliSeconds);
        return CommonUtils.formatDate(gregorianCalendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    // 日期选择器监听函数
    DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

    /**
     * 根据延期，重上的逻辑，校验及更新日期项目的显示
     * @param candidate 待设置的日期
     */
    void handleDatePicked(Time candidate) {
        Time now = new Time();
        now.set(today);
        // Candidate date as epoch milliseconds; every rule below compares it with stored times.
        long candidateInMS = candidate.toMillis(true);
        // In extend mode the only tappable row is the adjusted offline row, so the candidate here
        // is always a new offline date.
        if (type.equals("extendDeal")) {
            // 申请时间需要比项目下线日期至少大1周
            if ((candidateInMS - dealEndTime) < 604800000l) {
                // 604800000 ms is 7 × 24 × 3600 × 1000, one week. For example, a pick six days
                // after the original offline time differs by 518400000 and is rejected with this
                // toast, leaving every date unchanged.
                ToastUtils.showCenterToastContextRes(getActivity(),R.string.deal_date_dl_err);
            } else {
                adjustedEndTime = candidateInMS;
                // The expiry follows the new offline time by the original gap; if expiry was 10
                // days after offline, the new expiry is 10 days after the candidate.
                adjustedExpireTime = adjustedEndTime + expireDuration;
                // 更新日期显示item的内容
                selectedItem.dateText.setText(formatDate(candidateInMS));
                // 调整券码过期时间，保持与下线时间之间的时间差不变
                expireDateItem.dateText.setText(formatDate(adjustedExpireTime));
                // 当前申请有效，操作后可以关闭日期面板
                setDialogShowing(true);
            }
        } else if (type.equals("reSaleDeal")) {
            // Resale start row: the pick may not fall before today, the earliest allowed start
            // computed in readIntentData.
            if (selectedItem.dateType == 30) {
                // 选择的重新上线日期不能早于最早可上线日期
                if (candidateInMS < today) {
                    ToastUtils.showCenterToastContextRes(getActivity(),R.string.deal_date_reol_ol_err);
                } else {
                    resaleStartTime = candidateInMS;
                    // Moving the start shifts offline and expiry by the same amount. For example,
                    // with a 30-day sale and a 15-day expiry gap, a start moved 5 days later moves
                    // both by 5 days.
                    adjustedEndTime = resaleStartTime + saleDuration;
                    adjustedExpireTime = adjustedEndTime + expireDuration;
                    // 更新日期显示item的内容
                    selectedItem.dateText.setText(formatDate(candidateInMS));
                    // 调整下线时间，保持与重上时间之间的时间差不变
                    offlineDateItem.dateText.setText(formatDate(adjustedEndTime));
                    // 调整券码过期时间，保持与下线时间之间的时间差不变
                    expireDateItem.dateText.setText(formatDate(adjustedExpireTime));
                    // 当前申请有效，操作后可以关闭日期面板
                    setDialogShowing(true);
                }
            } else if (selectedItem.dateType == 31) {
                // Offline row: the pick must not precede the chosen resale start. The start stays
                // put, and only offline and expiry move.
                if (candidateInMS < resaleStartTime) {
                    ToastUtils.showCenterToastContextRes(getActivity(),R.string.deal_date_reol_off_err);
                } else {
                    adjustedEndTime = candidateInMS;
                    adjustedExpireTime = adjustedEndTime + expireDuration;
                    // 更新下线日期显示item的内容
                    offlineDateItem.dateText.setText(formatDate(adjustedEndTime));
                    // 调整券码过期时间，保持与下线时间之间的时间差不变
                    expireDateItem.dateText.setText(formatDate(adjustedExpireTime));
                    // 当前申请有效，操作后可以关闭日期面板
                    setDialogShowing(true);
                }
            } else if (selectedItem.dateType == 33) {
                // Expiry row: any time not before the adjusted offline time is accepted. A later
                // offline or start change overwrites it again from expireDuration.
                if (candidateInMS < adjustedEndTime) {
                    ToastUtils.showCenterToastContextRes(getActivity(),R.string.deal_date_exp_err);
                } else {
                    adjustedExpireTime = candidateInMS;
                    // 更新券码过期日期显示item的内容
                    expireDateItem.dateText.setText(formatDate(adjustedExpireTime));
                    // 当前申请有效，操作后可以关闭日期面板
                    setDialogShowing(true);
                }
            }

        }
    }

    /**
     * 设置日期面板是否可关闭的标志位
     */
    void setDialogShowing(boolean showing) {
        Field fieled;
        try {
            // Writes the private mShowing flag, looked up on the class two levels above the
            // dialog's runtime class; valid picks call this with true. Any reflection failure,
            // such as a missing field, is only printed, and the flag keeps its previous value.
            fieled = dateDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            fieled.setAccessible(true);
            fieled.set(dateDialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取一天的毫秒级时间戳，格式化为23:59:59
    private long endOfDay(long orig) {
        // Keeps the calendar day in the default time zone and sets 23:59:59.000; for example,
        // 08:30 on some day becomes 23:59:59 of that day.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(orig);
        gregorianCalendar
                .set(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH),
                        gregorianCalendar.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * 从extra中读取项目单item
     */
    private void readIntentData() {
        // With no intent or no extras nothing is set, leaving type and params null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
                deal = (DealProcessResult.DealInfo)bundle.getSerializable("beanValues");
                params = new HashMap<String, Object>();
                // Without a "beanValues" deal all three times stay 0, so both durations come out
                // as 0.
                if (deal != null) {
                    dealStartTime = endOfDay(deal.dealStartTime);
                    dealEndTime = endOfDay(deal.dealEndTime);
                    expireTime = endOfDay(deal.expireTime);
                }
                // For example, a start and an end 30 days apart give a saleDuration of 30 days in
                // ms, and an expiry 15 days after the end gives an expireDuration of 15 days.
                saleDuration = dealEndTime - dealStartTime;
                expireDuration = expireTime - dealEndTime;
                if (type.equals("extendDeal")) {
                    // 调整时间默认为下线日期之后的3个月
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTimeInMillis(dealEndTime);
                    // Calendar.add clamps the day of month, so an end on day 31 plus three months
                    // lands on day 30 of a 30-day month. The time fields below keep the result at
                    // 23:59:59.
                    gregorianCalendar.add(Calendar.MONTH, 3);
                    gregorianCalendar.set(Calendar.MILLISECOND, 0);
                    gregorianCalendar.set(Calendar.SECOND, 59);
                    gregorianCalendar.set(Calendar.MINUTE, 59);
                    gregorianCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    adjustedEndTime = gregorianCalendar.getTimeInMillis();
                } else if (type.equals("reSaleDeal")) {
                    GregorianCalendar gregorianCalendar1 = new GregorianCalendar();
                    gregorianCalendar1.setTimeInMillis(ServerTimeManager.getServerTime());
                    // 申请重上的时间至少为明天
                    gregorianCalendar1.add(Calendar.DAY_OF_MONTH, 1);
                    gregorianCalendar1.set(Calendar.MILLISECOND, 0);
                    gregorianCalendar1.set(Calendar.SECOND, 59);
                    gregorianCalendar1.set(Calendar.MINUTE, 59);
                    gregorianCalendar1.set(Calendar.HOUR_OF_DAY, 23);
                    // Both fields start at tomorrow 23:59:59, so the default new offline time is
                    // exactly saleDuration after it.
                    today = gregorianCalendar1.getTimeInMillis();
                    resaleStartTime = gregorianCalendar1.getTimeInMillis();
                    adjustedEndTime = resaleStartTime + saleDuration;
                }
                // Both modes place the expiry the same way. For any other type adjustedEndTime
                // stays 0, so the expiry equals expireDuration.
                adjustedExpireTime = adjustedEndTime + expireDuration;
            }
        }
    }

    /**
     * 提交授权的信息填充，提交授权短信
     */
    final void submitApplication() {
        // Without a deal nothing happens. With an empty contract phone the parameters are filled
        // but no page is opened and nothing is counted.
        if(deal != null) {
            fillSubmitParams();
            // 合同手机号不为空时跳转短信页面
            if (!TextUtils.isEmpty(deal.contractPhone)) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("phone", deal.contractPhone);
                bundle.putSerializable("map", params);
                it.setData(Uri.parse("bnm://dealsms"));
                it.putExtras(bundle);
                // Request code 60 is the value onActivityResult checks to close this screen after
                // the SMS page succeeds.
                startActivityForResult(it, 60);
                // 申请统计
                if (type.equals("extendDeal")) {
                    // Submission statistics are recorded only after the SMS page has been
                    // launched.
                    StatHelper2.onEvent(BUApplication.getInstance2(),
                            getString(R.string.xiangmu_xiangmuyanqi_stat_all_id),
                            getString(R.string.xiangmu_xiangmuyanqi_shenqing_tijiao_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_delay/submit", 1, 0.0);
                } else if (type.equals("reSaleDeal")) {
                    StatHelper2.onEvent(BUApplication.getInstance2(),
                            getString(R.string.xiangmu_chongxinshangxian_stat_all_id),
                            getString(R.string.xiangmu_chongxinshangxian_shenqing_tijiao_success_name));
                    ActionLogManager.getInstance().logActionValue("page_project_reonline/submit", 1, 0.0);
                }
            }
        }
    }

    /**
     * 按申请类型添加更新时间的项目item
     */
    private void addDateItems(View contentView) {
        if (contentView != null) {
            // Types other than the two handled ones add no rows, so nothing on the screen is
            // tappable.
            if (type.equals("extendDeal")) {
                addExtendItems(contentView);
            } else if (type.equals("reSaleDeal")) {
                addResaleItems(contentView);
            }
        }
    }

    /**
     * 提交信息补完
     */
    private void fillSubmitParams() {
        if(deal != null) {
            // params is recreated if readIntentData left it null. dealId, endTime and expireTime
            // are always sent, holding the defaults or the last valid picks.
            if (params == null)
                params = new HashMap<String, Object>();
            params.put("dealId", deal.dealId);
            params.put("endTime", adjustedEndTime);
            params.put("expireTime", adjustedExpireTime);
            // 重新上线添加上线日期
            if (type.equals("reSaleDeal")) {
                // 去掉时间，将时分秒置为0，restart时间为00:00:00
                GregorianCalendar calendar = new GregorianCalendar();
                // endTime and expireTime keep their stored time of day, while startTime is moved
                // to the start of the resale day.
                calendar.setTimeInMillis(resaleStartTime);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                params.put("startTime", calendar.getTimeInMillis());
            }
        }
    }

    /**
     * 添加项目延期的时间项目
     */
    private void addExtendItems(View contentView) {
        if (contentView != null) {
            // Extend mode adds four rows in this order: original offline, adjusted offline (code
            // 31, tappable), original expiry, and adjusted expiry. The last row is read-only, but
            // its holder is kept so valid picks can rewrite it. offlineDateItem is not assigned
            // here; the extend branch of handleDatePicked never reads it.
            View dateItem = createDateItem(R.string.deal_origen_offline_date, CommonUtils.formatDate(dealEndTime, "yyyy-MM-dd"),
                    0,
                    Color.BLACK, false);
            if (dateItem != null) {
                dateContainer.addView(dateItem);
            }
            View adjustedDateItem = createDateItem(R.string.deal_ajust_offline_date, CommonUtils.formatDate(adjustedEndTime, "yyyy-MM-dd"),
                    31,
                    getResources().getColor(R.color.text_pink), true);
            if (adjustedDateItem != null) {
                dateContainer.addView(adjustedDateItem);
            }
            // 券码过期
            View daleExpire = createDateItem(R.string.deal_origen_code_date, CommonUtils.formatDate(expireTime, "yyyy-MM-dd"), 0,
                    Color.BLACK, false);
            if (daleExpire != null) {
                dateContainer.addView(daleExpire);
            }
            View adjustedExpire = createDateItem(R.string.deal_ajust_code_date, CommonUtils.formatDate(adjustedExpireTime, "yyyy-MM-dd"),
                    0,
                    getResources().getColor(R.color.text_pink), false);
            if (adjustedExpire != null) {
                dateContainer.addView(adjustedExpire);
                expireDateItem = (TimeItemHolder) adjustedExpire.getTag();
            }
        }

    }

    /**
     * 添加项目重上的时间项目
     */
    private void addResaleItems(View contentView) {
        if (contentView != null) {
            // Resale mode adds three tappable rows. The start row is reached only through
            // selectedItem, while the offline and expiry holders are kept for dependent updates.
            View dateItem1 = createDateItem(R.string.deal_new_online_date, formatDate(resaleStartTime), 30, getResources().getColor(
                            R.color.text_pink), true);
            if (dateItem1 != null) {
                dateContainer.addView(dateItem1);
            }
            View dateItem2 = createDateItem(R.string.deal_new_offline_date, CommonUtils.formatDate(adjustedEndTime, "yyyy-MM-dd"),
                    31,
                    getResources().getColor(R.color.text_pink), true);
            if (dateItem2 != null) {
                dateContainer.addView(dateItem2);
                offlineDateItem = (TimeItemHolder) dateItem2.getTag();
            }
            View dateItem3 = createDateItem(R.string.deal_ajust_code_date, CommonUtils.formatDate(adjustedExpireTime, "yyyy-MM-dd"),
                    33,
                    getResources().getColor(R.color.text_pink), true);
            if (dateItem3 != null) {
                dateContainer.addView(dateItem3);
                expireDateItem = (TimeItemHolder) dateItem3.getTag();
            }
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.deal_online_time_setting_fragment, container, false);
        // Order matters here. dateContainer must exist before rows are added, and readIntentData
        // must run before addDateItems and showDatePicker, because both read type and the derived
        // times.
        dateContainer = (LinearLayout) contentView.findViewById(R.id.deal_date_layout);
        // 读取项目单信息
        readIntentData();
        // 按照审批类型显示延期或者重上的时间项目
        addDateItems(contentView);
        showDatePicker();
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        View tabView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        TextView title_name = (TextView) tabView.findViewById(R.id.title_name);
        // For any other type the title keeps whatever the layout provides.
        if (type.equals("extendDeal")) {
            title_name.setText(R.string.deal_apply_delay_title);
        } else if (type.equals("reSaleDeal")) {
            title_name.setText(R.string.deal_apply_online_title);
        }

        TextView left_button = (TextView) tabView.findViewById(R.id.left_button);
        left_button.setVisibility(View.VISIBLE);
        // Back and submit listeners hold this fragment and act through it.
        left_button.setOnClickListener(new TimeSettingBackClickListener(this));

        tabView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView right_button = (TextView) tabView.findViewById(R.id.right_button);
        right_button.setText(R.string.deal_submit);
        right_button.setOnClickListener(new SubmitClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(tabView);
        return builder.build();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The back key is counted only in extend mode; the key is always passed on to the base
        // class.
        if (type.equals("extendDeal")) {
            StatHelper2.onEvent(BUApplication.getInstance2(),
                    getResources().getString(R.string.xiangmu_xiangmuyanqi_stat_all_id),
                    getResources().getString(R.string.xiangmu_xiangmuyanqi_shenqing_fanhui_name));
        }
        return super.handleKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    public void showDatePicker() {
        // 日期选择器默认设定为项目单下线日期的3个月之后
        Date dealDate = new Date(dealEndTime);
        // The initial picker date is the offline date plus three months. onClick overrides it with
        // the tapped row's date before the dialog is shown.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dealDate);
        cal.add(Calendar.MONTH, 3);

        // The dialog is only built here; onClick is what shows it.
        dateDialog = DialogFactory.createAlertDialog(getActivity());
        View container = LayoutInflater.from(getActivity()).inflate(
                R.layout.date_picker_view, null);
        datePicker = (DatePicker) container.findViewById(R.id.deal_date_picker);
        // 11版本以上去除日历选项
        if (Build.VERSION.SDK_INT >= 11){
            datePicker.setCalendarViewShown(false);
        }
        // 设置日期
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        dateDialog.setCustomView(container);
        dateDialog.setTitle(" ");
        dateDialog.setNegativeButton(getString(R.string.dialog_cancel), new CancelClickListener(this));
        // Cancel and OK handlers receive this fragment; they also decide when the dialog closes.
        dateDialog.setPositiveButton(getString(R.string.dialog_ok), new DateDialogOkListener(this));
        // 禁止外部点击关闭日期对话框
        dateDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected String getPageName() {
        // Types other than extendDeal and reSaleDeal get a generic page name.
        if (type.equals("extendDeal"))
            return getString(R.string.deal_delay_pagename);
        else if (type.equals("reSaleDeal"))
            return getString(R.string.deal_reonline_date_pagename);
        else
            return getString(R.string.deal_timesetting_pagename);
    }

    @Override
    protected String getPageTag() {
        if (type.equals("extendDeal"))
            return "page_project_delay";
        else if (type.equals("reSaleDeal"))
            return "page_project_reonline";
        return "page_project_unknow_time_setting";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);

        if (resultCode == Activity.RESULT_OK) {
            // Only the SMS page's result closes the screen. Other successful results are only
            // passed to super.
            if (requestCode == 60) {
                // 短信页面返回成功，设置结果并关闭当前页面
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on this screen, which is driven only by the date picker.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // A view without a TimeItemHolder tag is ignored, and selectedItem stays as it was.
        TimeItemHolder itemHolder = (TimeItemHolder) v.getTag();
        if(itemHolder != null) {
            selectedItem = itemHolder;
            // 获取日期显示
            String content = selectedItem.dateText.getText().toString();
            // Expects the yyyy-MM-dd text written by formatDate. The month is reduced by one
            // because DatePicker months count from 0, so "07" becomes 6. Text that does not split
            // into three digit groups silently opens nothing.
            String[] date = content.split("-");
            if (date != null && date.length == 3) {
                if (TextUtils.isDigitsOnly(date[0]) && TextUtils.isDigitsOnly(date[1])
                        && TextUtils.isDigitsOnly(date[2])) {
                    datePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
                            Integer.parseInt(date[2]));
                    if (dateDialog != null) {
                        datePicker.clearFocus();
                        dateDialog.show();
                    }
                    // 统计
                    if (type.equals("extendDeal")) {
                        // Each date tap is counted per application type, after the dialog has been
                        // shown.
                        StatHelper2.onEvent(BUApplication.getInstance2(),
                                getString(R.string.xiangmu_xiangmuyanqi_stat_all_id),
                                getString(R.string.xiangmu_xiangmuyanqi_shenqing_riqi_name));
                    } else if (type.equals("reSaleDeal")) {
                        StatHelper2.onEvent(BUApplication.getInstance2(),
                                getString(R.string.xiangmu_chongxinshangxian_stat_all_id),
                                getString(R.string.xiangmu_chongxinshangxian_shenqing_riqi_name));
                    }
                }
            }
        }
    }
}
