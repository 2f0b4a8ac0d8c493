/*
 * Follows the update flow on the about page. The page and the update dialog both show the newer
 * version from the server, and confirming hands the package to the installer through an outside
 * intent that the Device records.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("关于");
        assertEquals("发现新版本：9.9.0", d.text("chk_version"));
        d.tap("检查更新");
        assertEquals("发现新版本：9.9.0", d.text("dialog_title"));
        d.tap("立即更新");
        // lastOutside is the last intent sent outside the app. Its package-archive MIME type marks
        // it as an install request.
        Intent install = d.lastOutside();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theInstallerMayReadTheDownloadedPackage() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("关于").tap("检查更新").tap("立即更新");
        Intent install = d.lastOutside();
        // the package is handed over by a content link: the installer gets leave to read it
        assertTrue(install.toString(), (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
