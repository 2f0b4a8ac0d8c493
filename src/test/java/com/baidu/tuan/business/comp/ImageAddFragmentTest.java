package com.baidu.tuan.business.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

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

@RunWith(RobolectricTestRunner.class)
public class ImageAddFragmentTest {

    /** An H5 page asks for pictures: the user picks one from the gallery, crops it and saves. */
    @Test
    public void pickedPictureIsCroppedAndHandedBack() throws Exception {
        Device d = Device.withServers().open("bnm://imageadd?json="
                + Uri.encode("{\"count\":3,\"width\":200,\"height\":200,\"size\":100,\"broad\":\"comp.images\"}"));
        d.tap("image").tap("从相册选择");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery answers with the picture
        ShadowActivity.IntentForResult pick = shadowOf(d.top()).getNextStartedActivityForResult();
        shadowOf(d.top()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        d.settle();
        assertNotNull(d.find("裁剪图片"));
        d.tap("确定");
        assertEquals("1", ((android.widget.TextView) d.find("total_page")).getText().toString());
        Activity page = d.top();
        d.tap("保存");
        JSONObject result = new JSONObject(shadowOf(page).getResultIntent().getStringExtra("_params"));
        assertEquals(1, result.getInt("suc"));
        JSONArray images = result.getJSONArray("keylist");
        assertEquals(1, images.length());
        assertTrue(new File(Uri.parse(images.getJSONObject(0).getString("tmpUri")).getPath()).exists());
    }
}
