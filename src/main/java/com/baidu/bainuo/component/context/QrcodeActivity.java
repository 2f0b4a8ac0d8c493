package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.context.qrcode.fragment.QRCodeFragment;

/**
 * The scanner page ("scanner" host): hosts the QR code fragment.
 */
public class QrcodeActivity extends BaseActivity {

    @Override
    protected BaseFragment initFragment() {
        return new QRCodeFragment();
    }
}
