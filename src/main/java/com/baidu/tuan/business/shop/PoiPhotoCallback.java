package com.baidu.tuan.business.shop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.tuan.business.shop.model.PoiPhotoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Fills the shop page from the shop card: address, phones and a QR code of the shop's page.
 */
class PoiPhotoCallback extends BaseResponseCallback<PoiPhotoResponse> {

    private static final int QRCODE_SIZE = 400;

    final ShopFragment fragment;

    PoiPhotoCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PoiPhotoResponse result) {
        fragment.poiRequest = null;
        fragment.shopInfo = result;
        if (result.res == null) {
            return;
        }
        fragment.addrView.setText(TextUtils.isEmpty(result.res.address) ? "" : result.res.address);
        fragment.phoneView.setText(TextUtils.isEmpty(result.res.phones) ? "" : result.res.phones);
        fragment.qrcodeView.setImageBitmap(TextUtils.isEmpty(result.res.merchantUrl) ? null : encode(result.res.merchantUrl));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.poiRequest = null;
        super.onError(request, response, message);
    }

    private static Bitmap encode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
