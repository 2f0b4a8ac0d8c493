package com.baidu.tuan.business.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.net.client.NetworkClient;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BUApplicationTest {

    /** Each time the app comes to the front it fetches the service phone, which the contact page shows. */
    @Test
    public void appResumeLoadsTheServicePhone() {
        Device d = Device.withServers().open("bnm://login").open("bnm://contactcustomerservice");
        assertNotNull(d.screen(), d.find("400-123-4567"));
    }

    /** Once the service phone has come, the network client keeps no handler for its request. */
    @Test
    public void answeredServicePhoneRequestLeavesNoHandler() throws Exception {
        Field field = NetworkClient.class.getDeclaredField("pendingCalls");
        field.setAccessible(true);
        Map<?, ?> pending = (Map<?, ?>) field.get(NetworkClient.getInstance());
        BooleanSupplier released = () -> pending.keySet().stream().noneMatch(tag -> tag.toString().contains("/homepage/service/phone"));
        Device.withServers().open("bnm://login").open("bnm://contactcustomerservice").await("400-123-4567").settleUntil(released);
        assertTrue(pending.keySet().toString(), released.getAsBoolean());
    }
}
