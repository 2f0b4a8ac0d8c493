package com.baidu.bainuo.component.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The hybrid container: component pages from the component server, the page's bridge to native code, the scanner. */
@RunWith(RobolectricTestRunner.class)
public class CompWebTest {

    @Test
    public void serviceTabInstallsAndShowsItsComponent() {
        H5Page page = H5Page.serviceMarket(Device.withServers());
        assertTrue(page.url, page.url.startsWith("file://") && page.url.endsWith("/comps/nuomiplus-sv/1.0.0/shop.html"));
        // the container puts the bridge (bnjs/jsb.js) into the page it loaded
        assertTrue(shadowOf(page.web).getLastLoadedUrl().contains("callBackJs: function"));
    }

    @Test
    public void pageCallsNativeActionsAndGetsAnswers() throws Exception {
        H5Page page = H5Page.serviceMarket(Device.withServers());
        String account = page.call("account", "getAccount", "{}");
        assertTrue(account, account.startsWith("javascript:BNJS.callBackJs(") && account.contains("\"uName\":\"nuomi_branch\""));
        assertEquals(0, H5Page.errno(page.callSync("localStorage", "setItem", "{\"k\":\"shop\",\"v\":\"20003\"}")));
        assertTrue(page.callSync("localStorage", "getItem", "{\"k\":\"shop\"}").contains("\"data\":\"20003\""));
        page.call("ui", "showToast", "{\"text\":\"已保存\"}");
        assertEquals("已保存", page.device.lastToast());
    }

    @Test
    public void scannerOpensTheLinkItReads() throws Exception {
        Device d = Device.withServers().open("bnm://component?url=https%3A%2F%2Fwww.example.com%2Fscan");
        H5Page.shown(d, "https://www.example.com/scan").call("page", "start", "{\"url\":\"bnm://scanner\"}");
        scan(d, "bnm://component?compid=college&comppage=homePage-mkt");
        assertTrue(H5Page.shown(d, "").url.endsWith("/comps/college/1.0.0/homePage-mkt.html"));
    }

    @Test
    public void pageScanGetsTheCode() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page page = H5Page.shown(d, "/college/");
        page.call("hardware", "scanQRCode", "{}");
        scan(d, "123456789012");
        assertEquals("javascript:BNJS.callBackJs({\"errno\":0,\"errmsg\":\"success\",\"data\":{\"content\":\"123456789012\"}}, "
                + "\"hardware.scanQRCode.1\")", shadowOf(page.web).getLastEvaluatedJavascript());
    }

    /** On the scanner page, the camera sees a QR code of the text; returns when the scanner has gone. */
    private static void scan(Device d, String text) throws Exception {
        assertEquals(QrcodeActivity.class, d.top().getClass());
        SurfaceView preview = (SurfaceView) d.find("comp_preview_view");
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        d.settle();
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 30 && d.top() instanceof QrcodeActivity; i++) {
            Thread.sleep(100);
            d.settle();
        }
    }
}
