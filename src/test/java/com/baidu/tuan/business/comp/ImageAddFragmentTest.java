package com.baidu.tuan.business.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.bainuo.component.context.HybridView;
import com.baidu.tuan.business.comp.bridge.BridgeActionsTest;
import com.nuomi.merchant.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** An H5 page asks for pictures (bnm://imageadd): the user takes or picks one, crops it and saves. */
@RunWith(RobolectricTestRunner.class)
public class ImageAddFragmentTest {

    /** The page listens for the pictures and opens the picture page, as its script does. */
    private static HybridView askForPictures(Device d) throws Exception {
        HybridView page = BridgeActionsTest.openPage(d);
        // The receiver is registered under the same name that start passes as "broad", and before
        // the picture page opens, so the page is already listening when the pictures come back.
        BridgeActionsTest.ask(d, page, "page", "registerReceiver", "{\"name\":\"comp.images\"}");
        // The JSON request goes URI-encoded into the json query parameter of the link; it asks for
        // count 3, a 200×200 crop and size 100.
        BridgeActionsTest.ask(d, page, "page", "start", "{\"url\":\"bnm://imageadd?json=" + Uri.encode(
                "{\"count\":3,\"width\":200,\"height\":200,\"size\":100,\"broad\":\"comp.images\"}") + "\"}");
        // The picture page is in front once its 添加图片 text can be found; d.screen() only serves as
        // the failure message.
        assertNotNull(d.screen(), d.find("添加图片"));
        return page;
    }

    /**
     * Compresses a 400×300 ARGB bitmap as a JPEG at quality 90 into the stream; try-with-resources
     * closes the stream even when compressing throws, and both the camera's output URI and the
     * gallery file are filled this way.
     */
    private static void write(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Test
    public void photoTakenIsCroppedAndHandedToThePage() throws Exception {
        Device d = Device.withServers();
        HybridView page = askForPictures(d);
        d.tap("image").tap("拍照");
        // the camera app writes the photo where the app asked
        Uri photo = d.lastOutside().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it fills the EXTRA_OUTPUT URI itself, then answers the
        // outside activity with an empty Intent, because the photo is already at that URI.
        write(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo));
        d.answerOutside(new Intent());
        assertNotNull(d.await("裁剪图片").find("裁剪图片"));
        // 确定 accepts the crop and 保存 saves the kept pictures, which is what sends the answer back
        // to the page.
        d.tap("确定").tap("保存");
        String answer = BridgeActionsTest.answer(page);
        assertTrue(answer, answer.contains("\"suc\":1"));
        // The answer ends like callBackJs({"data":{...}}, "k"); the start index skips the 11
        // characters of "callBackJs(" and the end stops at the last ", \"", leaving just the JSON
        // object.
        JSONArray images = new JSONObject(answer.substring(answer.lastIndexOf("callBackJs(") + 11, answer.lastIndexOf(", \"")))
                .getJSONObject("data").getJSONArray("keylist");
        assertEquals(1, images.length());
        // tmpUri is a file URI, and its path must name a file that exists on disk.
        assertTrue(new File(Uri.parse(images.getJSONObject(0).getString("tmpUri")).getPath()).exists());
    }

    @Test
    public void pickedPictureIsCroppedAndHandedBack() throws Exception {
        Device d = Device.withServers();
        // Only the picture page's result intent is checked here, so the page that askForPictures
        // returns is not kept.
        askForPictures(d);
        d.tap("image").tap("从相册选择");
        // The picked file is written into the app's cache dir and handed over as a file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        write(new FileOutputStream(picture));
        // the gallery answers with the picture
        ShadowActivity.IntentForResult pick = shadowOf(d.top()).getNextStartedActivityForResult();
        // The result goes straight to the top activity through its shadow, with the same intent
        // that it started for the pick.
        shadowOf(d.top()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        d.settle();
        assertNotNull(d.await("裁剪图片").find("裁剪图片"));
        d.tap("确定");
        // total_page counts the pictures kept, so 1 after one crop.
        assertEquals("1", ((android.widget.TextView) d.find("total_page")).getText().toString());
        // The picture page is saved in a variable before 保存, because d.top() may no longer return
        // it once saving has run; its result intent is then read from that saved reference.
        Activity imagePage = d.top();
        d.tap("保存");
        // The _params extra holds the result as a JSON string, with suc and keylist.
        JSONObject result = new JSONObject(shadowOf(imagePage).getResultIntent().getStringExtra("_params"));
        assertEquals(1, result.getInt("suc"));
        assertEquals(1, result.getJSONArray("keylist").length());
    }

    @Test
    public void aPickedPictureWithoutAFileLeavesThePageUsable() throws Exception {
        Device d = Device.withServers();
        askForPictures(d);
        d.tap("image").tap("从相册选择");
        // the gallery answers with a document whose file the app cannot look up
        ShadowActivity.IntentForResult pick = shadowOf(d.top()).getNextStartedActivityForResult();
        // This document URI resolves to no file; the only check that follows is that the picture
        // page stays usable.
        shadowOf(d.top()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        d.settle();
        // the loading shown while the picture was read is gone: the page and its save button are in front
        assertNotNull(d.screen(), d.find("保存"));
    }

    @Test
    public void cancellingACropTellsThePageThatWaitsForIt() throws Exception {
        Device d = Device.withServers();
        HybridView page = BridgeActionsTest.openPage(d);
        BridgeActionsTest.ask(d, page, "page", "registerReceiver", "{\"name\":\"comp.crop\"}");
        // The key "shop" is sent with the crop request so that it can be matched in the answer.
        BridgeActionsTest.ask(d, page, "page", "start", "{\"url\":\"bnm://imagecrop?json=" + Uri.encode(
                "{\"width\":200,\"height\":200,\"key\":\"shop\",\"broad\":\"comp.crop\"}") + "\"}");
        d.await("裁剪图片").tap("取消");
        String answer = BridgeActionsTest.answer(page);
        // A cancelled crop answers suc 0 and echoes the key it was given.
        assertTrue(answer, answer.contains("{\"suc\":0,\"key\":\"shop\"}"));
    }
}
