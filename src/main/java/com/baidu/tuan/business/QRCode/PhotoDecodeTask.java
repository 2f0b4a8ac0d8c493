/*
 * Decodes a barcode from the image file at the fragment's photoPath, run on its own thread, and
 * reports the outcome to the fragment's resultHandler. Message 200 carries the parsed text and 300
 * means no code was found. The loading indicator is dismissed after either message, and also when
 * no handler is set.
 */
package com.baidu.tuan.business.QRCode;

import android.graphics.Bitmap;
import android.os.Message;

import com.baidu.tuan.business.QRCode.lib.decode.BitmapDecoder;
import com.baidu.tuan.business.common.util.BitmapUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

class PhotoDecodeTask implements Runnable {

    final QRCodeFragment fragment;

    PhotoDecodeTask(QRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.decodeFile(fragment.photoPath);
        Result result = new BitmapDecoder(fragment.getActivity()).decode(bitmap);
        if (fragment.resultHandler != null) {
            if (result != null) {
                Message msg = fragment.resultHandler.obtainMessage();
                msg.what = 200;
                // ResultParser turns the raw result into a typed parsed result, and its string
                // form is what handleScanResult later routes.
                msg.obj = ResultParser.parseResult(result).toString();
                fragment.resultHandler.sendMessage(msg);
            } else {
                Message msg = fragment.resultHandler.obtainMessage();
                msg.what = 300;
                fragment.resultHandler.sendMessage(msg);
            }
        }
        fragment.dismissLoading();
    }

}
