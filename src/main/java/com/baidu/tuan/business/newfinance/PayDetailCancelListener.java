/*
 * Cancel handler for the pay-detail loading dialog. Its onCancel does nothing, so cancelling
 * aborts no request.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class PayDetailCancelListener implements DialogInterface.OnCancelListener{

    final PayDetailDataSource dataSource;

    PayDetailCancelListener(PayDetailDataSource dataSource){
        this.dataSource = dataSource;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
