package com.baidu.tuan.business.app;

import static org.junit.Assert.assertNotNull;

import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BUApplicationTest {

    /** Each time the app comes to the front it fetches the service phone, which the contact page shows. */
    @Test
    public void appResumeLoadsTheServicePhone() {
        Device d = Device.withServers().open("bnm://login").open("bnm://contactcustomerservice");
        assertNotNull(d.screen(), d.find("400-123-4567"));
    }
}
