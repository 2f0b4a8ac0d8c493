package com.baidu.nuomi.andpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.nuomi.andpatch.util.Md5Utils;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The hot patch: the home page asks the server for the patch of the app's version and the patcher downloads it and
 * checks its md5. Loading it (dex code, at the next start) can't run under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchUpdaterTest {

    @Test
    public void patchOfferedAtHomeIsDownloadedAndChecked() throws Exception {
        Device.withServers().login("nuomi_branch", "Branch@2024");
        Context app = RuntimeEnvironment.getApplication();
        String md5 = app.getSharedPreferences("PATCHKEY", Context.MODE_PRIVATE).getString("md5", null);
        File patch = new File(app.getFilesDir(), "patchdown/" + md5);
        for (int i = 0; i < 50 && !patch.isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(patch.getPath(), md5 != null && patch.isFile());
        assertEquals(md5, Md5Utils.md5(patch));
    }
}
