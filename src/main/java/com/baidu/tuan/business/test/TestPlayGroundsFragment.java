package com.baidu.tuan.business.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.nuomi.merchant.R;

public class TestPlayGroundsFragment extends BUFragment {

    @BindView(R.id.device_info)
    TextView mDeviceInfo;
    @BindView(R.id.host)
    AutoCompleteTextView mHostView;
    @BindView(R.id.open_url)
    TextView mOpenUrlTv;
    @BindView(R.id.ok_test)
    TextView mOKTestTestTv;
    @BindView(R.id.video_test)
    TextView mVideoTestTv;


    void openScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bnm://" + scheme));
            startActivity(intent);
        }
    }

    public static TestPlayGroundsFragment newInstance() {
        return new TestPlayGroundsFragment();
    }


    /**
     * Shows values saved in the preference, not live display metrics, one tab-separated line each.
     * The three click listeners are attached here too, so this must run after binding.
     */
    private void setupDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("设备密度\t").append(BUApplication.getPreference().getDeviceDensity()).append("\n");
        sb.append("设备屏幕宽度px\t").append(BUApplication.getPreference().getDeviceWidth()).append("\n");
        sb.append("设备屏幕高度px\t").append(BUApplication.getPreference().getDeviceHeight()).append("\n");
        mDeviceInfo.setText(sb.toString());
        mOpenUrlTv.setOnClickListener(new HostSubmitListener(this));
        mOKTestTestTv.setOnClickListener(new VideoTestLinkListener(this));
        mVideoTestTv.setOnClickListener(new SmartWritingLinkListener(this));
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because setupDeviceInfo writes to the bound views.
        View contentView = inflateAndBind(R.layout.test_playgrounds_fragment, inflater, container, false);
        setupDeviceInfo();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
