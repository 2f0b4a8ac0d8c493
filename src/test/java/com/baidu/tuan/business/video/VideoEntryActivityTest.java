/*
 * Tests the short-video entry. galleryVideo() inserts a video row into MediaStore with a name,
 * duration and size. It then writes a 4096-byte file at the path the provider reports, so the
 * picker finds both the row and a real file. The gallery test inserts a 15 s and a 5 s clip and
 * checks that only the longer one opens the editor. The recording test checks that stopping a
 * recording before ten seconds discards it.
 */
package com.baidu.tuan.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.video.select.VideoItem;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The short-video entry (全部工具 → 短视频): shoot a clip, or pick one from the phone's gallery for the editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoEntryActivityTest {

    /** Puts a video of the given length (ms) into the phone's gallery. */
    private static void galleryVideo(String name, long duration) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH DCIM/ places the file under a DCIM folder, which the path check in the
        // gallery test looks for.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, 4096L);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column holds the file path the provider assigned, and the parent folders are
        // created before the bytes are written there.
        try (Cursor c = resolver.query(uri, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[4096]);
        }
    }

    @Test
    public void galleryVideoOfTenSecondsOrMoreOpensInTheEditor() throws Exception {
        galleryVideo("shop.mp4", 15000);
        galleryVideo("short.mp4", 5000);
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://alltools").tap("短视频").tap("从相册选择");
        // Clips are tapped by their duration labels: 00:05 is the 5000 ms clip, under the
        // ten-second minimum, so a toast refuses it and no next button appears.
        d.tap("00:05");
        assertEquals("视频时长不能少于10秒", d.lastToast());
        assertNull(d.find("next_btn"));

        d.tap("00:15");
        assertNotNull(d.find("下一步"));
        VideoItem edited = (VideoItem) d.top().getIntent().getSerializableExtra("VIDEO_EDIT_INFO");
        // The editor's intent carries the chosen clip, and a path containing /DCIM/shop shows that
        // the 15 s shop.mp4 was picked.
        assertTrue(edited.videoPath, edited.videoPath.contains("/DCIM/shop"));
    }

    @Test
    public void recordingStoppedBeforeTenSecondsIsDiscarded() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://alltools").tap("短视频").tap("拍摄视频");
        // two quick taps on the capture button (Device.tap would let the recording clock run on)
        d.find("btn_capture").performClick();
        assertEquals("00:00", ((android.widget.TextView) d.find("record_time")).getText().toString());
        assertNull(d.find("switch_camera"));
        d.find("btn_capture").performClick();
        d.settle();
        // The second click stops at under ten seconds, so the clip is discarded: the toast shows,
        // the clock goes and the camera switch returns.
        assertEquals("视频时长不能少于10秒", d.lastToast());
        assertNull(d.find("record_time"));
        assertNotNull(d.find("switch_camera"));
    }
}
