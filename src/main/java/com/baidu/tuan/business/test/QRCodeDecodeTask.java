/*
 * Runnable that loads the bitmap at the fragment's photoPath, decodes a QR code from it with
 * BitmapDecoder, and reports the outcome through the fragment's resultHandler. A found code is
 * sent as what 200 with the parsed text in obj. No code is sent as what 300. The fragment's
 * loading indicator is dismissed afterwards in both cases, and also when no handler is set.
 */
package com.baidu.tuan.business.test;

import android.graphics.Bitmap;
import android.os.Message;

import com.baidu.tuan.business.QRCode.lib.decode.BitmapDecoder;
import com.baidu.tuan.business.common.util.BitmapUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

class QRCodeDecodeTask implements Runnable {
    final QRCodeTestFragment fragment;

    QRCodeDecodeTask(QRCodeTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.decodeFile(fragment.photoPath);
        BitmapDecoder decoder = new BitmapDecoder(fragment.getActivity());
        Result result = decoder.decode(bitmap);

        if (fragment.resultHandler != null) {
            if (result != null) {
                Message m = fragment.resultHandler.obtainMessage();
                m.what = 200;
                // ResultParser turns the raw zxing Result into a typed ParsedResult. Its toString
                // form is the text the handler receives.
                ParsedResult pr = ResultParser.parseResult(result);
                m.obj = pr.toString();
                fragment.resultHandler.sendMessage(m);
            } else {
                Message m = fragment.resultHandler.obtainMessage();
                m.what = 300;
                fragment.resultHandler.sendMessage(m);
            }
        }
        fragment.dismissLoading();
    }
}
