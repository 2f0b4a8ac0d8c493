package cn.talreno.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource pipeline: an id of a first-commit R class resolves to the value that res/ gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void firstCommitIdResolvesToResValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("商家", context.getString(R.string.app_name));
        assertEquals(com.nuomi.merchant.R.string.app_name, R.string.app_name);
    }
}
