/*
 * Exercises the hybrid container end to end on a device from Device.withServers: installing a
 * component page, login gating, the bridge actions a page calls (account, localStorage, toast,
 * anti-cheat info, statistics, keyboard, notifications, picking, shooting and deleting images, QR
 * scanning), full-screen video and the camera's orientation. Pages get their answers as JavaScript
 * the WebView evaluates, in the form BNJS.callBackJs(result, "module.action.N"), which the tests
 * read back through the WebView's shadow. Three helpers finish the setup: Gallery is a MediaStore
 * provider holding one photo, uploadedLogs gathers what the statistics endpoint received, and scan
 * draws a QR code into a camera preview frame and hands it to the scanner.
 */
package com.baidu.bainuo.component.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nuomi.merchant.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The hybrid container: component pages from the component server, the page's bridge to native code, the scanner. */
@RunWith(RobolectricTestRunner.class)
public class CompWebTest {

    @Test
    public void serviceTabInstallsAndShowsItsComponent() {
        H5Page page = H5Page.serviceMarket(Device.withServers());
        // The page must come from the local copy of the installed component, under comps, then its
        // id, then its version.
        assertTrue(page.url, page.url.startsWith("file://") && page.url.endsWith("/comps/nuomiplus-sv/1.0.0/shop.html"));
        // the container puts the bridge (bnjs/jsb.js) into the page it loaded
        assertTrue(shadowOf(page.web).getLastLoadedUrl().contains("callBackJs: function"));
    }

    @Test
    public void containerKeepsTheExternalInstallFolderApartFromItsTempFolder() {
        H5Page.serviceMarket(Device.withServers());
        // the component came down through the temp folder; the external install folder is a folder of its own
        CompConfigService config = ServiceManager.instance().configService();
        // Both settings hold full paths, so only the last folder name of each is compared.
        assertEquals("comps", new File(config.getLocalString("comp_external_install_dir")).getName());
        assertEquals("tmp", new File(config.getLocalString("comp_temp_path")).getName());
    }

    @Test
    public void pageThatNeedsLoginGoesBackWhenTheUserStaysSignedOut() {
        // the host's login answers that the user left it without signing in
        DcpsAPI.setNativeAction("account", "login", new BaseAction() {
            @Override
            public void doAction(HybridContainer c, JSONObject args, AsyncCallback callback, Component comp, String page) {
                // Answers at once, as a login that ended while the user was still signed out.
                callback.callback(NativeResponse.success("{\"isLogin\":false}"));
            }
        });
        try {
            // A null top activity means the page closed itself rather than staying without a
            // login.
            assertEquals(null, Device.withServers().open("bnm://component?compid=mctStat&comppage=report").top());
        } finally {
            // Cleared in finally so that a failed assertion still does not leave this login action
            // in place for later tests.
            DcpsAPI.setNativeAction("account", "login", null);
        }
    }

    @Test
    public void pageCallsNativeActionsAndGetsAnswers() throws Exception {
        H5Page page = H5Page.serviceMarket(Device.withServers());
        // call returns the callback JavaScript of an asynchronous action; the account answer must
        // carry the user name.
        String account = page.call("account", "getAccount", "{}");
        assertTrue(account, account.startsWith("javascript:BNJS.callBackJs(") && account.contains("\"uName\":\"nuomi_branch\""));
        // callSync returns the synchronous answer; errno 0 means the value was stored, and the
        // next line reads it back.
        assertEquals(0, H5Page.errno(page.callSync("localStorage", "setItem", "{\"k\":\"shop\",\"v\":\"20003\"}")));
        assertTrue(page.callSync("localStorage", "getItem", "{\"k\":\"shop\"}").contains("\"data\":\"20003\""));
        page.call("ui", "showToast", "{\"text\":\"已保存\"}");
        // The toast text must reach the device unchanged.
        assertEquals("已保存", page.device.lastToast());
    }

    @Test
    public void pageGetsTheAntiCheatInfo() throws Exception {
        // Opens the college component's page and waits until the page under /college/ is shown.
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        // the anti-spam SDK names the app (its manifest's WMANTISPAM_USER); the JniUtils stand-in gives no key to encrypt with
        assertEquals("javascript:BNJS.callBackJs({\"errno\":0,\"errmsg\":\"success\",\"data\":{\"cheatinfo\":\"\",\"cheatfrom\":"
                + "\"nuomi_merchant\"}}, \"env.waimaiAntiCheatingSDK.1\")", page.call("env", "waimaiAntiCheatingSDK", "{\"type\":\"waimai-sdk\"}"));
    }

    @Test
    public void pageLogReachesTheStatisticsServer() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page.shown(d, "/college/").call("statistic", "addLog", "{\"actionID\":\"college_visit\"}");
        // the app uploads its log (gzipped, a file at a time) 30 s after the first entry it holds; here an earlier
        // test's app took that timer with it, so the uploads go now, as when the timer comes due
        for (int i = 0; i < 20 && !uploadedLogs().contains("\"actionID\":\"college_visit\""); i++) {
            ((StatisticsService) ServiceManager.instance().getService("statistics")).flush();
            // Each round flushes and then lets the upload run, for up to 20 rounds until the entry
            // has arrived.
            d.settle();
        }
        // uploadedLogs is the failure message, so a miss shows everything that was sent.
        assertTrue(uploadedLogs(), uploadedLogs().contains("\"actionID\":\"college_visit\""));
    }

    @Test
    public void inputBoxTellsThePageTheTextCutToItsCap() throws Exception {
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        page.call("ui", "keyboardShow", "{\"type\":1}");
        // A new char array is all zeros, so replacing '\0' gives 250 letters 'a'.
        String text = new String(new char[250]).replace('\0', 'a');
        page.device.type("comp_input", text);
        // the box holds 200 characters, and the page last hears of what the box holds
        String js = shadowOf(page.web).getLastEvaluatedJavascript();
        // Of 250 characters typed, the page is told of the first 200, the last piece of the JSON
        // text object.
        assertTrue(js, js.contains("\"text\":\"" + text.substring(0, 200) + "\"}"));
    }

    @Test
    public void fullscreenVideoLeavesFullscreenWhileThePageIsAway() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        Activity activity = d.top();
        // Showing a custom view (a bare View, with a callback that does nothing) is how the page
        // enters full screen.
        shadowOf(H5Page.shown(d, "/college/").web).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        // a video in full screen leaves it while another page is in front, and takes it again when it comes back
        d.open("bnm://component?url=https%3A%2F%2Fwww.example.com%2Fhelp");
        // The FLAG_FULLSCREEN bit must be clear while the second page covers the first.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        d.back();
        // After going back the bit must be set again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void scannerOpensTheLinkItReads() throws Exception {
        Device d = Device.withServers().open("bnm://component?url=https%3A%2F%2Fwww.example.com%2Fscan");
        H5Page.shown(d, "https://www.example.com/scan").call("page", "start", "{\"url\":\"bnm://scanner\"}");
        scan(d, "bnm://component?compid=college&comppage=homePage-mkt");
        // The scanned component link must open the college page from its installed copy.
        assertTrue(H5Page.shown(d, "").url.endsWith("/comps/college/1.0.0/homePage-mkt.html"));
    }

    @Test
    public void pageScanGetsTheCode() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page page = H5Page.shown(d, "/college/");
        page.call("hardware", "scanQRCode", "{}");
        scan(d, "123456789012");
        // The scanned text comes back as data.content under the callback id
        // "hardware.scanQRCode.1".
        assertEquals("javascript:BNJS.callBackJs({\"errno\":0,\"errmsg\":\"success\",\"data\":{\"content\":\"123456789012\"}}, "
                + "\"hardware.scanQRCode.1\")", shadowOf(page.web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageReminderNeedsItsTitle() throws Exception {
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        // Without a title the call is refused with errno 60011.
        assertEquals(60011, H5Page.errno(page.callSync("device", "createLocalNotification",
                "{\"fireDate\":2000000000,\"content\":\"明天开课\",\"alertActionURL\":\"bnm://college\"}")));
    }

    @Test
    public void pageClearsItsRemindersWithoutArguments() throws Exception {
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        // the container keeps the application it was first given (an earlier test's here), and sets its alarms there
        AlarmManager alarms = (AlarmManager) DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        // Counts are compared with this starting value, since alarms set earlier may still be
        // scheduled.
        int before = shadowOf(alarms).getScheduledAlarms().size();
        assertEquals(0, H5Page.errno(page.callSync("device", "createLocalNotification", "{\"fireDate\":2000000000,"
                + "\"title\":\"课程提醒\",\"content\":\"明天开课\",\"alertActionURL\":\"bnm://college\"}")));
        // A reminder with a title schedules exactly one alarm.
        assertEquals(before + 1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, H5Page.errno(page.callSync("device", "deleteAllLocalNotification", "{}")));
        // Deleting with empty arguments takes the count back to where it started.
        assertEquals(before, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void pagePicksAPictureFromTheAlbum() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/a.png");
        // Writes a 40x30 PNG under DCIM in the app's external files folder; Gallery reports this
        // path.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.photo = photo.getPath();
        // Registers Gallery under the MediaStore authority, so the album's queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page page = H5Page.shown(d, "/college/");
        page.call("page", "selectImages", "{\"count\":1}");
        // The picker opens on its all-albums view.
        assertEquals("全部相册", d.text("album_actionbar_name"));
        // the finger ticks the photo (the box takes touches only), then 完成
        View box = d.find("check_thumbnail");
        long now = SystemClock.uptimeMillis();
        // The down and the up use the same time and point (1, 1), which makes a tap on the box.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        d.tap("完成");
        String js = shadowOf(page.web).getLastEvaluatedJavascript();
        // JSON escapes slashes, hence the replace; height 30 and width 40 are the bitmap's size.
        assertTrue(js, js.contains("\"list\":[{\"path\":\"" + photo.getPath().replace("/", "\\/") + "\"")
                && js.contains("\"height\":30,\"width\":40}]") && js.endsWith("\"page.selectImages.1\")"));
    }

    @Test
    public void albumCameraStandsUprightWithThePhoneUpsideDown() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page.shown(d, "/college/").call("page", "selectImages", "{\"count\":1}");
        // held upside down, the back camera's picture turns by 270 degrees to stand upright
        shadowOf(d.top().getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // The camera preview is the first child of the layout that holds the 拍照 button.
        SurfaceView preview = (SurfaceView) ((ViewGroup) d.find("拍照").getParent()).getChildAt(0);
        ((SurfaceHolder.Callback) preview).surfaceCreated(preview.getHolder());
        // Robolectric's holder has no surface, on which surfaceChanged stops early: its step that sets up the camera
        Camera camera = ReflectionHelpers.getField(preview, "mAvatarCamera");
        ReflectionHelpers.callInstanceMethod(preview, "configureCameraParameters",
                ReflectionHelpers.ClassParameter.from(Camera.Parameters.class, camera.getParameters()));
        // The camera must have been given a display orientation of 270.
        assertEquals(270, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    public void pageTakesAPhotoWithoutSharedStorage() throws Exception {
        Device d = Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt");
        H5Page page = H5Page.shown(d, "/college/");
        // no card in the phone: the photo goes to the app's cache, where the camera writes it through the app's provider
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Device.provide("test_cache", RuntimeEnvironment.getApplication().getCacheDir());
        page.call("page", "selectImages", "{\"type\":1}");
        // The camera intent that left the app carries the URI the photo has to be written to.
        Uri photo = d.lastOutside().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = d.top().getContentResolver().openOutputStream(photo)) {
            // Writes a 40x30 JPEG through that URI, as a camera would.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns from the camera with no data intent; the app has to find the photo at the URI it
        // handed out.
        d.answerOutside(null);
        String js = shadowOf(page.web).getLastEvaluatedJavascript();
        // The page must get a list that holds a path, under the callback id "page.selectImages.1".
        assertTrue(js, js.contains("\"list\":[{\"path\":") && js.endsWith("\"page.selectImages.1\")"));
    }

    @Test
    public void pageDeletesItsScreenshotButNoAlbumPhoto() throws Exception {
        // The screenshot is placed in the container's own cache, the photo in the external DCIM
        // folder.
        File shot = new File(DcpsEnv.getContext().getCacheDir(), "screenshot/1.jpg");
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/b.jpg");
        shot.getParentFile().mkdirs();
        photo.getParentFile().mkdirs();
        assertTrue(shot.createNewFile() && photo.createNewFile());
        H5Page page = H5Page.shown(Device.withServers().open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        // Deleting the screenshot is accepted with errno 0.
        assertEquals(0, H5Page.errno(page.call("page", "deleteImage", "{\"imgPath\":\"" + shot.getPath() + "\"}")));
        // Deleting the album photo is refused with errno -1.
        assertEquals(-1, H5Page.errno(page.call("page", "deleteImage", "{\"imgPath\":\"" + photo.getPath() + "\"}")));
        // The screenshot must be gone and the photo still there.
        assertTrue(!shot.exists() && photo.exists());
    }

    /** The phone's photo library: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set the path before Robolectric creates the provider.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single column of file paths, with one row for the photo, whatever the query asks
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {photo});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only query is used; writes change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The logs that the statistics server was sent. */
    private static String uploadedLogs() {
        // Concatenates the logdata parameter of every row the statistics endpoint recorded; rows
        // without one add nothing.
        String logs = "";
        for (JsonObject row : standin.ApiServer.rows("statistics")) {
            JsonObject params = row.getAsJsonObject("params");
            logs += params.has("logdata") ? params.get("logdata").getAsString() : "";
        }
        return logs;
    }

    /** On the scanner page, the camera sees a QR code of the text; returns when the scanner has gone. */
    private static void scan(Device d, String text) throws Exception {
        // The scanner page has to be on top before its preview can be found.
        assertEquals(QrcodeActivity.class, d.top().getClass());
        SurfaceView preview = (SurfaceView) d.find("comp_preview_view");
        // Calling surfaceCreated on every registered callback lets the scanner open its camera,
        // which the settle below completes.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        d.settle();
        // The camera the scanner opened is read from the CameraManager singleton's camera field.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is square and fits the shorter side; e.g. a 640x480 preview gives a 480x480
        // code.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame: width*height bytes of luminance, then half as many of colour, which
        // stay zero; 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luminance 0 and everything else 255, so the code sits black on
                // white in the top left corner.
                frame[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback, as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
        // Waits for at most 30 rounds of 100 ms, about 3 seconds, for the scanner to decode the
        // frame and close.
        for (int i = 0; i < 30 && d.top() instanceof QrcodeActivity; i++) {
            Thread.sleep(100);
            d.settle();
        }
    }
}
