/*
 * Builds a customer service page with three phone rows that open a dial prompt and further rows
 * that open in-app links or a help page. createContentView inflates the layout, and initViews
 * looks up each row and makes this fragment its click listener. initViews also hides the report
 * row when calls are unsupported and fills in the phone labels and the update badge. onClick logs
 * each tap to two analytics helpers, then either calls showCallDialog or starts an ACTION_VIEW
 * intent. The business and voucher numbers read in bindPhoneNumbers stay in fields that onClick
 * reads later, and only one call prompt is kept at a time.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.DebugFlags;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.UrlHelper;
import com.baidu.tuan.business.view.TabRedView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

/**
 * 客户服务页面
 */
public class CustomerServiceFragment extends BUFragment implements View.OnClickListener {

    private RelativeLayout allShopServiceLayout;

    private RelativeLayout busServiceLayout;
    private TextView busServicePhone;

    private RelativeLayout checkVoucherLayout;
    private TextView checkVoucherPhone;
    private TextView allShopServicePhone;
    private RelativeLayout contactSellerLayout;
    private RelativeLayout reportLayout;
    private View reportDivider;
    private RelativeLayout feedbackLayout;
    private RelativeLayout helpCenterLayout;

    private RelativeLayout onlineServiceLayout;
    private RelativeLayout aboutLayout;
    private TabRedView aboutRedBadge;

    /**
     * The single call prompt this page keeps; showCallDialog dismisses and replaces it before
     * building the next one.
     */
    private NuomiAlertDialog dialog;
    /**
     * Kind of the last prompt built: 1 selects the business wording and any other value the
     * consume wording; stays -1 until the first prompt.
     */
    int dialogType = -1;

    /**
     * Filled by bindPhoneNumbers; when empty, onClick logs the tap on that row but shows no
     * prompt.
     */
    private String busPhone = "";
    private String voucherPhone = "";

    /**
     * Builds and shows a call prompt. dialText goes into the tel: URI and text into the message.
     * When calls are not supported, the prompt shows only the unsupported message with an OK button
     * that does nothing, so no dialer is opened.
     */
    private void showCallDialog(String title, String text, String positiveText, String negativeText,
            final String dialText, int type) {
        // The type is stored before the branches below, which read the field rather than the
        // parameter.
        dialogType = type;
        // Drop any earlier prompt first so two call prompts never stack on screen.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = DialogFactory.createAlertDialog(getActivity());
        dialog.setTitle(title);
        // Type 1 (all-shop and business rows) gets a centered message, while type 2 (voucher row)
        // gets the default gravity and its own wording.
        if (dialogType == 1) {
            if (DebugFlags.isCallSupported()) {
                dialog.setMessageWithGravity(getString(R.string.mine_dialog_dial_phone_business, text),
                        Gravity.CENTER);
            } else {
                // Both types share this unsupported text, so the type only matters when calls are
                // supported.
                dialog.setMessage(getString(R.string.mine_dialog_dial_phone_business_unsupport, text));
            }
        } else {
            if (DebugFlags.isCallSupported()) {
                dialog.setMessage(getString(R.string.mine_dialog_dial_phone_consume, text));
            } else {
                dialog.setMessage(getString(R.string.mine_dialog_dial_phone_business_unsupport, text));
            }
        }
        // The same flag decides the buttons. With calls supported there is a dial button and a
        // cancel button that only closes the prompt; otherwise there is a single OK button.
        if (DebugFlags.isCallSupported())  {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still presses call. Example: dialText "4001" gives the URI
                            // tel:4001.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialText)));
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
        } else {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Reads both numbers from the ", "-separated customer service numbers each time the view is
     * built: the first is the business line, the second the voucher line. A missing value shows as
     * an empty string. The all-shop number comes from a string resource instead.
     */
    private void bindPhoneNumbers() {
        // Example: a stored value "4001, 4002" gives busPhone "4001" and voucherPhone "4002",
        // while "4001" alone leaves voucherPhone as "".
        String[] phones = BUApplication.getPreference().getCustomerServiceNumber().split(", ");
        busPhone = phones[0];
        voucherPhone = phones.length > 1 ? phones[1] : "";
        busServicePhone.setText(CommonUtils.isEmpty(busPhone) ? "" : busPhone);
        checkVoucherPhone.setText(CommonUtils.isEmpty(voucherPhone) ? "" : voucherPhone);
        // This label is not read from the preference, and onClick dials the same resource for that
        // row.
        allShopServicePhone.setText(getString(R.string.more_allshop_service_phone));
    }
    /**
     * Shows the small red dot on the About row only while the preference reports an available
     * update; it is refreshed only when initViews runs.
     */
    private void updateRedBadge() {
        if (BUApplication.getPreference().isUpdateAvailable()) {
            aboutRedBadge.setVisibility(View.VISIBLE);
        } else {
            aboutRedBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Must receive the freshly inflated view: it fills the view fields that onClick,
     * bindPhoneNumbers and updateRedBadge use.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        allShopServiceLayout = (RelativeLayout) view.findViewById(R.id.allshop_service);
        allShopServicePhone =(TextView) view.findViewById(R.id.allshop_service_tellphone);

        busServiceLayout = (RelativeLayout) view.findViewById(R.id.bus_service);
        busServicePhone = (TextView) view.findViewById(R.id.bus_service_tellphone);
        checkVoucherLayout = (RelativeLayout) view.findViewById(R.id.check_voucher);
        checkVoucherPhone = (TextView) view.findViewById(R.id.check_voucher_tellphone);
        contactSellerLayout = (RelativeLayout) view.findViewById(R.id.contact_seller);
        reportLayout = (RelativeLayout) view.findViewById(R.id.report_layout);
        reportDivider = view.findViewById(R.id.report_divider);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback);
        helpCenterLayout = (RelativeLayout) view.findViewById(R.id.help_center);
        onlineServiceLayout = (RelativeLayout) view.findViewById(R.id.online_service);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.about_layout);
        aboutRedBadge = (TabRedView) view.findViewById(R.id.mine_about_red);
        // The badge is set to its small style before updateRedBadge decides its visibility.
        aboutRedBadge.setShowType(TabRedView.ShowType.SMALL);

        allShopServiceLayout.setOnClickListener(this);
        busServiceLayout.setOnClickListener(this);
        checkVoucherLayout.setOnClickListener(this);
        contactSellerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // The report row and its divider follow the same call-support flag as the dial prompts,
        // and are shown or hidden together.
        if (DebugFlags.isCallSupported()) {
            reportLayout.setVisibility(View.VISIBLE);
            reportDivider.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
            reportDivider.setVisibility(View.GONE);
        }

        // These two run last because they write into the phone labels and the badge looked up
        // above.
        this.bindPhoneNumbers();
        this.updateRedBadge();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view comes back unattached and is wired by
        // initViews before it is returned.
        View view = inflater.inflate(R.layout.customer_service_fragment, container, false);
        initViews(view);
        return view;
    }

    /**
     * Title bar with this page's title, both right-hand controls hidden, and a left button that
     * finishes the hosting activity.
     */
    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, because the view is handed to the builder as a custom view
        // rather than added to a container here.
        View titleView = inflater.inflate(R.layout.common_detail_titlebar,
                null);
        TextView titleContent = (TextView) titleView.findViewById(R.id.title_name);
        titleContent.setText(R.string.more_customer_service);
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
        return getString(R.string.more_customer_service);
    }

    @Override
    protected String getPageTag() {
        // A fixed tag; the action log keys in onClick use the separate prefix page_service/.
        return "page_customer_service";
    }

    /**
     * Each handled row first sends a StatHelper2 event made of a shared id string and a
     * row-specific name, plus an ActionLogManager entry with value 1, and then acts. Ids not
     * listed fall through to default and do nothing.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.allshop_service:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_allshop_name));
                ActionLogManager.getInstance().logActionValue("page_service/allshop_call", 1, 0.0);

                // The all-shop row uses one resource string as both the shown and the dialed
                // number, and it is prompted without the emptiness check the next two rows have.
                showCallDialog(getString(R.string.more_allshop_service_work_time),
                        getString(R.string.more_allshop_service_phone),
                        getString(R.string.dialog_dial),
                        getString(R.string.dialog_cancel),
                        getString(R.string.more_allshop_service_phone), 1);
                break;
            case R.id.bus_service:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_service_name));
                ActionLogManager.getInstance().logActionValue("page_service/service_call", 1, 0.0);
                // An empty business number still records both log entries, but no prompt appears.
                if (!TextUtils.isEmpty(busPhone)) {
                    showCallDialog(getString(R.string.more_service_work_time),
                            busPhone,
                            getString(R.string.dialog_dial),
                            getString(R.string.dialog_cancel),
                            busPhone, 1);
                }
                break;

            case R.id.check_voucher:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_voucher_name));
                ActionLogManager.getInstance().logActionValue("page_service/verify_call", 1, 0.0);
                if (!TextUtils.isEmpty(voucherPhone)) {
                    // A null title and type 2 select the consume wording in showCallDialog.
                    showCallDialog(null, voucherPhone,
                            getString(R.string.dialog_dial),
                            getString(R.string.dialog_cancel),
                            voucherPhone, 2);
                }
                break;
            case R.id.contact_seller:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_sell_msg_name));
                ActionLogManager.getInstance().logActionValue("page_service/seller", 1, 0.0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("bnm://contactseller")));
                break;
            case R.id.report_layout:
                // This row logs under the about page's id string rather than the customer service
                // id used by the other rows.
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.about_fragment_all_id),
                        getString(R.string.customer_service_fragment_lianzheng_name));
                ActionLogManager.getInstance().logActionValue("page_service/complaint", 1, 0.0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("bnm://report")));
                break;
            case R.id.feedback:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_feedback_name));
                ActionLogManager.getInstance().logActionValue("page_service/feedback", 1, 0.0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("bnm://feedback")));
                break;
            case R.id.help_center:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_helpcenter_name));
                ActionLogManager.getInstance().logActionValue("page_service/helpcenter", 1, 0.0);
                // The help address goes through UrlHelper.resolveUrl before it is parsed, so the
                // URI opened is whatever that helper returns.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(UrlHelper.resolveUrl("https://help.merchant.example/mkt/cms/help?tabIndex=3"))));
                break;
            case R.id.online_service:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_onlineservice_name));
                ActionLogManager.getInstance().logActionValue("page_service/yeying", 1, 0.0);
                // Opens a component link; its query names the component, the page inside it and a
                // tpCode value.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("MerchantApp://component?compid=yeying&comppage=index&tpCode=shangfu")));
                break;
            case R.id.about_layout:
                StatHelper2.onEvent(BUApplication.getInstance2(),
                        getString(R.string.customer_service_fragment_all_id),
                        getString(R.string.customer_service_fragment_about_name));
                ActionLogManager.getInstance().logActionValue("page_service/about", 1, 0.0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("bnm://about")));
                break;
            default:
                break;
        }
    }
}
