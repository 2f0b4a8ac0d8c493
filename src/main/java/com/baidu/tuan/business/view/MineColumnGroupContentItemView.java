/*
 * One clickable row of a column group showing an icon, a name, button text and a small red dot.
 * The constructor inflates the row layout and gives the row a ColumnItemClickListener that holds
 * this view; setData then fills the widgets from a ColumnItem. The package-visible helpers
 * callPhone, sendEmail and showConfirmDialog log an action or build a dialog and start dial or
 * mail activities through the stored context; the confirm dialog's buttons get listeners that hold
 * this view, and the positive one also holds the value.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.mine.model.ColumnResponse.ColumnItem;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

public class MineColumnGroupContentItemView extends LinearLayout {
    Context context;
    /**
     * Last item passed to setData; compared by reference to skip rebinding.
     */
    ColumnItem data;

    private RelativeLayout layout;
    private ImageView icon;
    private TextView nameText;
    private TextView btnText;
    private TabRedView redView;

    public MineColumnGroupContentItemView(Context context) {
        this(context, null);
    }

    public MineColumnGroupContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(
                R.layout.mine_column_groupcontentitem_view, this);
        layout = (RelativeLayout) view.findViewById(R.id.column_layout);
        icon = (ImageView) view.findViewById(R.id.column_icon);
        nameText = (TextView) view.findViewById(R.id.column_name);
        btnText = (TextView) view.findViewById(R.id.column_btn);
        redView = (TabRedView) view.findViewById(R.id.mine_about_red);
        // The dot uses the SMALL show type for every row.
        redView.setShowType(TabRedView.ShowType.SMALL);
        layout.setOnClickListener(new ColumnItemClickListener(this));
    }

    // 拨打电话
    final void callPhone(String phone, String actionName) {
        // The action is logged before the intent starts, so it is counted even when no dialer can
        // be opened.
        ActionLogManager.getInstance().logActionValue(actionName, 1, 0.0);
        try {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
            // placing the call; any exception, such as having no activity to handle it, is only
            // printed.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds at most one confirmation dialog per row; showConfirmDialog dismisses a showing one
     * before building a new one.
     */
    private NuomiAlertDialog dialog;

    // 显示确认对话框
    final void showConfirmDialog(String title, final String value, String message, String positiveText,
                                 String negativeText) {
        // An empty value shows no dialog at all, and an earlier dialog stays as it is.
        if (!CommonUtils.isEmpty(value)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            dialog = DialogFactory.createAlertDialog(context);
            dialog.setMessageWithGravity(message, Gravity.CENTER);
            dialog.setTitle(title);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new ColumnDialogConfirmListener(
                    this, value));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new ColumnDialogCancelListener(
                    this));
            dialog.show();
        }
    }

    // 发送邮件
    final void sendEmail(String email, String actionName) {
        // Logged before the intent starts, as in callPhone.
        ActionLogManager.getInstance().logActionValue(actionName, 1, 0.0);
        try {
            Uri uri = Uri.parse("mailto:" + email);
            // ACTION_SENDTO with a mailto: URI targets mail apps; on failure the user sees a
            // centered error toast instead of a printed trace.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showCenterToastContextRes(context, R.string.about_mail_error);
        }
    }

    public void setData(ColumnItem bean) {
        // The same object again returns early, so changing fields on a bound item and calling
        // setData with it does not refresh the widgets.
        if (this.data == bean) {
            return;
        }

        this.data = bean;
        // Null clears the stored item but leaves the widgets showing what they had.
        if (this.data == null) {
            return;
        }

        // The icon is only made visible here; with an empty icon string its visibility stays as
        // the layout or an earlier bind left it.
        if (!CommonUtils.isEmpty(this.data.columnIcon)) {
            icon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().display(this.data.columnIcon, icon);
        }

        if (!CommonUtils.isEmpty(this.data.columnName)) {
            nameText.setText(this.data.columnName);
        }

        if (!CommonUtils.isEmpty(this.data.btnText)) {
            btnText.setText(this.data.btnText);
            // The main color is applied when secondColumnType is 0 or btnType is 1; otherwise the
            // text keeps its current color.
            if (bean.secondColumnType == 0 || bean.btnType == 1) {
                btnText.setTextColor(getResources().getColor(R.color.main));
            }
        }

        // The red dot is shown only on the "page_service/about" row, and only while the preference
        // reports a newer version.
        if (TextUtils.equals("page_service/about", this.data.columnId)
                && BUApplication.getPreference().isUpdateAvailable()) {
            redView.setVisibility(View.VISIBLE);
        } else {
            redView.setVisibility(View.GONE);
        }
    }
}
