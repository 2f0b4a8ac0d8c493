package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import android.view.View;

import cn.talreno.network.NetApplication;

/**
 * In test mode a tap on the title shows the server the SDK talks to.
 */
class PreviewHintClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PreviewHintClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showMessage(NetApplication.getInstance().getHost() + ":" + NetApplication.getInstance().getPort());
    }
}
