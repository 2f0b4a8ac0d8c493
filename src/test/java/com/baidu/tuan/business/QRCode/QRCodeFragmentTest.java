/*
 * Checks coupons read from a photo of a QR code. qrPhoto draws a text's QR code with ZXing into a
 * 300x300 PNG temp file. Each test opens 扫码验券 → 相册 and answers the picker with that file's Uri
 * through answerOutside. NATIVE graphics mode lets the app decode the real pixels.
 */
package com.baidu.tuan.business.QRCode;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.coupon.CouponVerifierTest;
import com.baidu.tuan.business.home.Home;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Checking a coupon by the QR code in a photo the merchant picks on the scan page (扫码验券 → 相册). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeFragmentTest {

    /** A PNG photo of the QR code of this text. */
    private static File qrPhoto(String text) throws Exception {
        // The matrix holds 300x300 modules, one per pixel of the image below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module becomes a black pixel and any other a white one.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("coupon-qr", ".png");
        // deleteOnExit removes the temp photo when the JVM ends.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void codeInAPickedPhotoIsChecked() throws Exception {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("扫码验券").tap("相册");
        d.answerOutside(new Intent().setData(Uri.fromFile(qrPhoto("423456789012"))));
        d.await("btn_verify");
        // The scanned code is shown in groups of four: 423456789012 reads as 4234 5678 9012.
        assertNotNull(d.screen(), d.find("4234 5678 9012"));
        d.tap("btn_verify");
        assertNotNull(d.screen(), d.find("成功验证1张储值卡"));
    }

    @Test
    public void detailsOfAUsedUpVoucherKeepTheScanPage() throws Exception {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("输入券码");
        CouponVerifierTest.typeCode(d, "723456789012");
        // Entering the code by hand and confirming uses the voucher up before it is scanned.
        d.tap("code_ok").tap("plusbtn").tap("btn_verify").tap("确认验证");
        // Home.pass gets past the home page after the confirmation; the scan page is then opened
        // again.
        Home.pass(d.tap("确定")).tap("收起").tap("扫码验券").tap("相册");
        d.answerOutside(new Intent().setData(Uri.fromFile(qrPhoto("723456789012"))));
        // A scanned code that is already used offers 查看详情 instead of verifying.
        assertNotNull(d.screen(), d.find("查看详情"));
        // as on a phone, an intent that no activity takes stops the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.tap("查看详情");
        // After the tap, the scan page with its 相册 button must still be showing.
        assertNotNull(d.screen(), d.find("相册"));
    }
}
