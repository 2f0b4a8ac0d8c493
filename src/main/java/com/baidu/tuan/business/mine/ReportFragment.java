/*
 * Shows four contact rows, a mail and a phone for complaints and the same pair for reports, each
 * read from the app preference when the view is built. createContentView stores the preference
 * before calling initViews, which copies the four values into fields, writes them into the row
 * labels and makes this fragment the rows' click listener. onClick logs the tap, formats a prompt
 * from a string resource and passes the raw address or number with a code to showConfirmDialog.
 * The prompt's positive button opens a mail composer for the two mail codes and the dialer for the
 * others.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.BUPreference;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 投诉与举报联系方式界面
 */
public class ReportFragment extends BUFragment implements View.OnClickListener {

    /**
     * Codes for showConfirmDialog: 1 and 3 pick a mailto: intent, and every other code falls
     * through to tel:.
     */
    private static final int COMPLAINT_MAIL = 1;
    private static final int COMPLAINT_PHONE = 2;
    private static final int REPORT_MAIL = 3;
    private static final int REPORT_PHONE = 4;

    private RelativeLayout complaintMailLayout;
    private RelativeLayout complaintPhoneLayout;
    private TextView complaintMailText;
    private TextView complaintPhoneText;

    private RelativeLayout reportMailLayout;
    private RelativeLayout reportPhoneLayout;
    private TextView reportMailText;
    private TextView reportPhoneText;

    /**
     * Raw preference values, used both as row labels and as the target of the mailto: or tel: URI.
     */
    private String complaintMail;
    private String complaintPhone;
    private String reportMail;
    private String reportPhone;

    /**
     * The single confirm prompt kept by this page; each new prompt dismisses and replaces it.
     */
    private NuomiAlertDialog dialog;
    /**
     * Set in createContentView before initViews, which reads from it.
     */
    private BUPreference preference;

    /**
     * message is the address or number put into the intent, and text is the prompt the user sees.
     * An empty message makes the call do nothing, so a row whose value is unset only records its
     * log entries.
     */
    private void showConfirmDialog(final String message, final int code,
            String text, String positiveText, String negativeText) {
        if (!CommonUtils.isEmpty(message)) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            dialog = DialogFactory.createAlertDialog(getActivity());
            dialog.setMessage(text);
            // No title is set; the formatted text carries the whole prompt.
            dialog.setTitle(null);

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Example: code 3 with "a@b" sends ACTION_SENDTO to mailto:a@b, while code 4
                    // with "123" opens ACTION_DIAL on tel:123.
                    if (code == COMPLAINT_MAIL || code == REPORT_MAIL) {
                        // ACTION_SENDTO with a mailto: URI is offered only to apps that handle
                        // that scheme, so it opens a composer addressed to message.
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + message)));
                    } else {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message)));
                    }
                }
            });
            // Cancel only closes the prompt; no intent is sent.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
            dialog.show();
        }
    }

    /**
     * Reads the preference field, so createContentView has to assign it before this runs.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        complaintMail = preference.getComplaintMail();
        complaintPhone = preference.getComplaintPhone();
        reportMail = preference.getReportMail();
        reportPhone = preference.getReportPhone();

        complaintMailLayout = (RelativeLayout) view.findViewById(R.id.complaint_mail_layout);
        complaintPhoneLayout = (RelativeLayout) view.findViewById(R.id.complaint_phone_layout);
        complaintMailText = (TextView) view.findViewById(R.id.complaint_mail);
        complaintMailText.setText(CommonUtils.isEmpty(complaintMail) ? "" : complaintMail);
        complaintPhoneText = (TextView) view.findViewById(R.id.complaint_phone);
        complaintPhoneText.setText(CommonUtils.isEmpty(complaintPhone) ? "" : complaintPhone);

        reportMailLayout = (RelativeLayout) view.findViewById(R.id.report_mail_layout);
        reportPhoneLayout = (RelativeLayout) view.findViewById(R.id.report_phone_layout);
        reportMailText = (TextView) view.findViewById(R.id.report_mail);
        reportMailText.setText(CommonUtils.isEmpty(reportMail) ? "" : reportMail);
        reportPhoneText = (TextView) view.findViewById(R.id.report_phone);
        reportPhoneText.setText(CommonUtils.isEmpty(reportPhone) ? "" : reportPhone);

        // All four rows route to onClick, which tells them apart by view id.
        complaintMailLayout.setOnClickListener(this);
        complaintPhoneLayout.setOnClickListener(this);
        reportMailLayout.setOnClickListener(this);
        reportPhoneLayout.setOnClickListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment, container, false);
        preference = BUApplication.getPreference();
        initViews(view);
        return view;
    }

    /**
     * Same title bar as the customer service page, with the report title instead.
     */
    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View titleView = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView titleContent = (TextView) titleView.findViewById(R.id.title_name);
        titleContent.setText(R.string.report_title);
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView leftButton = (TextView) titleView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.report_title);
    }

    @Override
    protected String getPageTag() {
        // Also the prefix of every action log key in onClick below.
        return "page_complaint";
    }

    /**
     * Each case logs to StatHelper2 and ActionLogManager before any emptiness check, then formats
     * the prompt with the row's value. The local message variable is declared in the first case
     * and reused by the later cases, since the switch shares one scope.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_mail_layout:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.report_fragment_all_id),
                        getString(R.string.report_fragment_comp_mail_name));
                ActionLogManager.getInstance().logActionValue("page_complaint/comp_email", 1, 0.0);
                // This formatted string becomes the visible prompt text; the raw complaintMail
                // goes to the intent parameter.
                String message = getString(R.string.report_dialog_send_email_tousu, complaintMail);
                showConfirmDialog(complaintMail, COMPLAINT_MAIL, message,
                        getString(R.string.dialog_send), getString(R.string.dialog_cancel));
                break;
            case R.id.complaint_phone_layout:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.report_fragment_all_id),
                        getString(R.string.report_fragment_comp_phone_name));
                ActionLogManager.getInstance().logActionValue("page_complaint/comp_phone", 1, 0.0);
                message = getString(R.string.report_dialog_dial_phone_tousu, complaintPhone);
                showConfirmDialog(complaintPhone, COMPLAINT_PHONE, message,
                        getString(R.string.dialog_dial), getString(R.string.dialog_cancel));
                break;
            case R.id.report_mail_layout:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.report_fragment_all_id),
                        getString(R.string.report_fragment_report_mail_name));
                ActionLogManager.getInstance().logActionValue("page_complaint/report_email", 1, 0.0);
                message = getString(R.string.report_dialog_send_email_jubao, reportMail);
                // Passing REPORT_MAIL rather than a phone code is what makes the positive button
                // send mail instead of dialing.
                showConfirmDialog(reportMail, REPORT_MAIL, message,
                        getString(R.string.dialog_send), getString(R.string.dialog_cancel));
                break;
            case R.id.report_phone_layout:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.report_fragment_all_id),
                        getString(R.string.report_fragment_report_phone_name));
                ActionLogManager.getInstance().logActionValue("page_complaint/report_phone", 1, 0.0);
                message = getString(R.string.report_dialog_dial_phone_jubao, reportPhone);
                showConfirmDialog(reportPhone, REPORT_PHONE, message,
                        getString(R.string.dialog_dial), getString(R.string.dialog_cancel));
                break;
            default:
                break;
        }
    }
}
