/*
 * Tests the video publishing page and its upload session. publishPage() writes a 300 KB file into
 * FileUtils2.videoDir, wraps it in a recorded VideoItem of 15000 ms and opens the publish page
 * through VideoPublishFragment.buildIntent. averagePrice() reads a merchant's average price from
 * ApiServer's merchants rows. The tests publish for a chosen shop and check the stored video row,
 * and make the upload fail offline. They also start a second upload while one runs, refuse a short
 * title and open the clip's preview.
 */
package com.baidu.tuan.business.video.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.video.publish.model.StsCredentialResponse;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidubce.services.vod.model.GetMediaResourceResponse;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import standin.ApiServer;

/** Publishing a clip: title, linked shop, its average price, the upload; and the preview of the clip. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishFragmentTest {

    /** The publish page as the editor opens it with a finished clip (the editor's trimming needs the phone's codecs). */
    private static Device publishPage(Device d) throws Exception {
        File clip = new File(FileUtils2.videoDir, "clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[300 * 1024]);
        VideoItem item = new VideoItem();
        item.source = VideoItem.VIDEO_SOURCE_RECORD;
        item.videoPath = clip.getPath();
        item.duration = 15000;
        item.videoSize = 0.3f;
        // The intent is started from the current top activity, and the device is settled so the
        // publish page is on top when returned.
        d.top().startActivity(VideoPublishFragment.buildIntent(item));
        return d.settle();
    }

    private static int averagePrice(long merchantId) {
        for (JsonObject m : ApiServer.rows("merchants")) {
            if (m.get("merchantId").getAsLong() == merchantId) {
                return m.get("averagePrice").getAsInt();
            }
        }
        // A merchant id with no row fails the test at once instead of yielding a default price.
        throw new AssertionError("no merchant " + merchantId);
    }

    @Test
    public void clipIsUploadedAndPublishedForTheChosenShop() throws Exception {
        Device d = publishPage(Home.open("nuomi_master", "Shop@2024"));
        assertEquals("糯米小馆(中关村店)", d.text("tv_biz_name"));
        // Switching the linked shop from 中关村店 to 望京店 changes the merchant the video is published
        // for.
        d.tap("rl_biz_info").tap("糯米小馆(望京店)");
        d.type("et_title_editor", "望京店新品火锅上市啦");
        // 望京店 has no average price yet: the merchant gives it
        d.tap("发布").type("et_price", "66").tap("确认发布");
        d.tap("继续上传");
        assertEquals("发布成功", d.lastToast());
        assertNull(d.find("et_title_editor"));

        List<JsonObject> videos = ApiServer.rows("videos");
        // The last row of the videos table is the one just published.
        JsonObject video = videos.get(videos.size() - 1);
        assertEquals("望京店新品火锅上市啦", video.get("title").getAsString());
        // The video must link merchant 20002, the shop picked above, whose average price must now
        // be the 66 typed in.
        assertEquals(20002, video.getAsJsonObject("merchant").get("merchantId").getAsLong());
        assertFalse(video.get("mediaId").getAsString().isEmpty());
        assertEquals(66, averagePrice(20002));
    }

    @Test
    public void uploadStartedOfflineFailsWithTheNetworkToast() throws Exception {
        Device d = publishPage(Home.open("nuomi_master", "Shop@2024"));
        d.tap("rl_biz_info").tap("糯米小馆(望京店)");
        d.type("et_title_editor", "望京店新品火锅上市啦");
        d.tap("发布").type("et_price", "66").tap("确认发布");
        // the phone drops its network: no server is reached, and the app reads it afresh (its 10 s cache expired)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity manager report no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Setting the static timestamp to 0 puts the last check far in the past, so the next check
        // reads the network state again.
        ReflectionHelpers.setStaticField(NetworkStatus.class, "lastConnectedCheck", 0L);
        // The server is stopped as well, so nothing answers even if a request goes out.
        ApiServer.stop();
        d.tap("继续上传");
        assertEquals("网络连接失败，请检查网络", d.lastToast());
        // The title editor is still found, so the page stayed open after the failed upload.
        assertNotNull(d.find("et_title_editor"));
    }

    @Test
    public void secondStartWhileUploadingLeavesTheRunningUploadItsOwnClip() throws Exception {
        // The two clips differ in size, 300 KB against 6 MB, so the uploaded file can be told
        // apart by its length.
        File first = File.createTempFile("first", ".mp4"), second = File.createTempFile("second", ".mp4");
        Files.write(first.toPath(), new byte[300 * 1024]);
        Files.write(second.toPath(), new byte[6 * 1024 * 1024]);
        StsCredentialResponse.StsCredential sts = new StsCredentialResponse.StsCredential();
        sts.accessKeyId = sts.secretAccessKey = sts.sessionToken = "sts";
        VideoUploadSession session = new VideoUploadSession();
        session.setCredentials(sts);
        // A one-element array lets the anonymous listener store the result where the test thread
        // can read it.
        GetMediaResourceResponse[] done = new GetMediaResourceResponse[1];
        VideoUploadSession.UploadListener listener = new VideoUploadSession.UploadListener() {
            public void onProgress(int percent) { }
            public void onSuccess(GetMediaResourceResponse media) { done[0] = media; }
            public void onCancel() { }
        };
        session.start(first, "clip", listener);
        // The second start is called right after the first, with the same title and listener,
        // while the first upload is running.
        session.start(second, "clip", listener);
        // Polls up to 100 times at 100 ms (about 10 s) and idles the main looper each round, so
        // posted callbacks such as onSuccess can run.
        for (int i = 0; i < 100 && done[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The playable URL is a file URI, and a length equal to the first clip's shows that the
        // running upload kept its own file.
        assertEquals(first.length(), new File(URI.create(done[0].getPlayableUrl())).length());
    }

    @Test
    public void titleUnderEightCharactersIsRefused() throws Exception {
        Device d = publishPage(Home.open("nuomi_branch", "Branch@2024"));
        // 新店开业 has four characters, under the minimum of eight, so the hint shows and the publish
        // button is disabled.
        d.type("et_title_editor", "新店开业");
        assertNotNull(d.find("标题至少8个字"));
        assertFalse(d.find("发布").isEnabled());
    }

    @Test
    public void coverOpensThePreviewOfTheClip() throws Exception {
        Device d = publishPage(Home.open("nuomi_branch", "Branch@2024"));
        d.tap("rl_video_editor");
        assertNotNull(d.find("video_view"));
        VideoItem shown = (VideoItem) d.top().getIntent().getSerializableExtra("video_info");
        // The preview's intent carries the same clip path that publishPage wrote.
        assertEquals(new File(FileUtils2.videoDir, "clip.mp4").getPath(), shown.videoPath);
        d.tap("close");
        assertNotNull(d.find("et_title_editor"));
    }
}
