package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.merchant.widget.dialog.NuomiAlertStyledDialog;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.svlight.model.ServiceDetailModel;
import com.baidu.tuan.business.svlight.presenter.ServiceOpenPresenter;
import com.baidu.tuan.business.svlight.presenter.ServiceProtocolPresenter;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.net.URLEncoder;

/**
 * 开通服务
 *
 */
public class OpenServiceFragment extends BUFragment {

    /**
     * Callbacks are kept in fields so the presenters built in initPresenters hold references to
     * live objects.
     */
    private ServiceOpenPresenter.ServiceOpenCallback openCallback;
    private ServiceOpenPresenter.ServiceOpenErrorCallback openErrorCallback;
    private ServiceProtocolPresenter.ServiceProtocolCallback protocolCallback;
    ServiceOpenPresenter openPresenter;
    ServiceProtocolPresenter protocolPresenter;
    // params
    long industryId;
    /**
     * Like the other parameters, it stays at its default (0 or null) when the Uri lacks it or
     * parsing stops early.
     */
    long industryTbId;
    /**
     * Filled from the industryType query parameter; ServiceMainFragment passes the item's access
     * type into this slot.
     */
    int industryType;
    /**
     * Arrives URL-decoded, since getQueryParameter decodes what createIntent encoded.
     */
    String industryUri;
    String industryName;
    // views
    private ImageView iconView;
    private TextView titleText;
    private TextView descText;
    private ImageView detailImageView;
    private TextView detailInfoText;
    private LinearLayout freeLayout;
    CheckedTextView protocolCheck;
    private TextView protocolText;
    NuomiAlertStyledDialog alertDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.open_service_fragment, container, false);
        bindViews(view);
        readParams();
        // Logged after readParams, so the key carries the parsed id: industryId 12 gives
        // "page_sv_service_open/12", and a missing id gives ".../0".
        ActionLogManager.getInstance().logActionValue("page_sv_service_open/" + industryId, 1, 0.0);
        return view;
    }

    @Override
    protected String getPageTag() {
        // The page tag and the page name are the same string.
        return getPageName();
    }

    @Override
    protected String getPageName() {
        return "page_sv_service_open";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are built only once the view exists, so the load callback can write into the
        // bound views; loadDetail uses the industryId that readParams set earlier.
        initPresenters();
    }

    /**
     * Only a completed load has an effect; failures and the load-start notice are ignored here.
     */
    private static class OpenServiceLoadCallback implements ServiceOpenPresenter.ServiceOpenCallback {

        private OpenServiceFragment detailFragment;

        public OpenServiceLoadCallback(OpenServiceFragment fragment) {
            this.detailFragment = fragment;
        }

        @Override
        public void onLoadComplete(ServiceDetailModel.ServiceDetail result) {
            detailFragment.bindService(result);
        }

        @Override
        public void onFailed(String errMsg) {
        }

        @Override
        public void onLoadStartMask() {
        }
    }

    /**
     * A null result leaves the views as inflated. The protocol link gets its listener only here,
     * so tapping it before the detail arrives does nothing.
     */
    private void bindService(final ServiceDetailModel.ServiceDetail serviceDetail) {
        if (null != serviceDetail) {
            ImageLoaderHelper.getInstance().display(serviceDetail.icon, iconView);
            titleText.setText(serviceDetail.industryName);
            descText.setText(serviceDetail.description);
            ImageLoaderHelper.getInstance().display(serviceDetail.detailImage, detailImageView);
            detailInfoText.setText(serviceDetail.detailInfo);
            protocolText.setOnClickListener(new ServiceDetailClickListener(this, serviceDetail));
        }
    }

    private static class ProtocolCheckClickListener implements View.OnClickListener {
        private OpenServiceFragment fragment;

        public ProtocolCheckClickListener(OpenServiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // CheckedTextView does not toggle itself on click, so the checked state is flipped by
            // hand.
            fragment.protocolCheck.setChecked(!fragment.protocolCheck.isChecked());
        }
    }

    private static class BackClickListener implements View.OnClickListener {

        private OpenServiceFragment fragment;

        public BackClickListener(OpenServiceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Skips finish when the fragment is no longer attached to an activity.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public TitleBarModel getSource() {
        View titleBarView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        TextView titileView = (TextView) titleBarView.findViewById(R.id.title_name);
        titileView.setText(R.string.service_open_detail_title);
        titleBarView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleBarView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView leftTextView = (TextView) titleBarView.findViewById(R.id.left_button);
        leftTextView.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBarView);
        return builder.build();
    }

    /**
     * All parameters share one try block, so a number that fails to parse stops the rest. For
     * example, with industryType "x", industryId and industryTbId are set, but industryUri and
     * industryName stay null.
     */
    private void readParams() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    if (uri.getQueryParameter("industryId") != null) {
                        industryId = Long.parseLong(uri.getQueryParameter("industryId"));
                    }
                    if (uri.getQueryParameter("industryTbId") != null) {
                        industryTbId = Long.parseLong(uri.getQueryParameter("industryTbId"));
                    }
                    if (uri.getQueryParameter("industryType") != null) {
                        industryType = Integer.parseInt(uri.getQueryParameter("industryType"));
                    }
                    if (uri.getQueryParameter("industryUri") != null) {
                        industryUri = uri.getQueryParameter("industryUri");
                    }
                    if (uri.getQueryParameter("industryName") != null) {
                        industryName = uri.getQueryParameter("industryName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * industryUri is URL-encoded so its own "?" and "&" do not split the outer query, while
     * industryName is appended as is. If building throws, for example because URLEncoder.encode
     * gets a null industryUri, the Intent carries a null data Uri, which readParams treats as
     * having no parameters.
     */
    public static Intent createIntent(long industryId, long industryTbId, int industryType, String industryUri, String industryName) {
        Uri targetUri = null;
        try {
            targetUri = Uri.parse("bnm://openservice?" +
                    "industryId=" + industryId +
                    "&industryTbId=" + industryTbId +
                    "&industryType=" + industryType +
                    "&industryUri=" + URLEncoder.encode(industryUri, "UTF-8") +
                    "&industryName=" + industryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Intent(Intent.ACTION_VIEW, targetUri);
    }

    /**
     * The protocol box always starts unchecked, whatever state a recreated view might restore.
     */
    private void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.service_iv_icon);
        titleText = (TextView) view.findViewById(R.id.service_tv_title);
        descText = (TextView) view.findViewById(R.id.service_tv_desc);
        detailImageView = (ImageView) view.findViewById(R.id.service_desc_img);
        detailInfoText = (TextView) view.findViewById(R.id.service_desc_detail);
        freeLayout = (LinearLayout) view.findViewById(R.id.service_open_free);
        protocolCheck = (CheckedTextView) view.findViewById(R.id.service_open_protocol);
        protocolCheck.setChecked(false);
        protocolCheck.setOnClickListener(new ProtocolCheckClickListener(this));
        protocolText = (TextView) view.findViewById(R.id.service_protocol_text);
        freeLayout.setOnClickListener(new FreeClickListener(this));
    }

    /**
     * Only the detail is loaded here; the protocol presenter is built but not asked to load
     * anything.
     */
    private void initPresenters() {
        openCallback = new OpenServiceLoadCallback(this);
        openErrorCallback = new OpenServiceResultCallback(this);
        protocolCallback = new OpenServiceFlowCallback(this);
        openPresenter = new ServiceOpenPresenter(this, openCallback, openErrorCallback);
        openPresenter.loadDetail(industryId);
        protocolPresenter = new ServiceProtocolPresenter(this, protocolCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (openPresenter != null) {
            openPresenter.cancel();
        }
        if (protocolPresenter != null) {
            protocolPresenter.cancel();
        }
    }

}
