/*
 * Callback of the shop card request. It clears fragment.poiRequest on both outcomes, keeps the
 * whole response in shopInfo, and fills the address, phone and QR code views from it.
 */
package com.baidu.tuan.business.shop;

import android.text.TextUtils;

import com.baidu.tuan.business.QRCode.lib.encode.QRCodeEncoder;
import com.baidu.tuan.business.shop.model.PoiPhotoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Fills the shop page from the shop card: address, phones and a QR code of the shop's page.
 */
class PoiPhotoCallback extends BaseResponseCallback<PoiPhotoResponse> {

    /**
     * Width and height of the QR bitmap, in pixels.
     */
    private static final int QRCODE_SIZE = 400;

    final ShopFragment fragment;

    PoiPhotoCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PoiPhotoResponse result) {
        fragment.poiRequest = null;
        // Stored even when res is null; in that case the views keep what they showed before.
        fragment.shopInfo = result;
        if (result.res == null) {
            return;
        }
        fragment.addrView.setText(TextUtils.isEmpty(result.res.address) ? "" : result.res.address);
        fragment.phoneView.setText(TextUtils.isEmpty(result.res.phones) ? "" : result.res.phones);
        // An empty page link clears the image, so the previous branch's code does not stay on
        // screen.
        fragment.qrcodeView.setImageBitmap(TextUtils.isEmpty(result.res.merchantUrl) ? null : new QRCodeEncoder().encode(result.res.merchantUrl, QRCODE_SIZE, QRCODE_SIZE));
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.poiRequest = null;
        // Passed on to the base class's error handling once the pending request is cleared.
        super.onError(request, response, message);
    }
}
