/*
 * Drives the identity check that a component page starts through the bridge call ("ui", "esign")
 * on a device from Device.withServers. Three tests begin with startCheck and follow the screens:
 * the face step, then the ID card scan with its flash switch, and backing out, which has to send
 * the page a callback. The last test calls the SDK's init directly and waits for its listener to
 * report.
 */
package cn.talreno.esign.tsignlivenesssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import cn.talreno.esign.tsignlivenesssdk.callback.ResultListener;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.Face.FaceStep1Activity;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.IdCardAutoActivity;

import com.baidu.bainuo.component.context.H5Page;
import com.nuomi.merchant.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-name check that a page starts with the native action ("ui", "esign"). The ID-card OCR engine is a device
 * stand-in that recognises no card, so the check goes as far as the card scan.
 */
@RunWith(RobolectricTestRunner.class)
public class EsignTest {

    /**
     * Every caller starts here, inside the check, with the first face step on top.
     */
    private static H5Page startCheck(Device d) {
        H5Page page = H5Page.shown(d.open("bnm://component?compid=college&comppage=homePage-mkt"), "/college/");
        page.call("ui", "esign", "{}");
        assertEquals(FaceStep1Activity.class, d.top().getClass());
        return page;
    }

    @Test
    public void pageStartsRealNameCheckUpToCardScan() {
        Device d = Device.withServers();
        startCheck(d);
        // The intro screen shows its ID-card recognition text before the scan begins.
        assertNotNull(d.find("身份证识别"));
        // Tapping 开始认证 is what moves the check on to the card scan.
        d.tap("开始认证");
        assertEquals(IdCardAutoActivity.class, d.top().getClass());
        assertNotNull(d.find("请将身份证正面放在框内"));
    }

    @Test
    public void cardScanShowsAFlashSwitchThatTurns() {
        Device d = Device.withServers();
        startCheck(d);
        d.tap("开始认证");
        d.tap("闪光灯");
        // A single tap must leave the flash checkbox checked.
        assertTrue(((CheckBox) d.find("闪光灯")).isChecked());
    }

    @Test
    public void leavingTheCheckTellsThePageItWasCancelled() throws Exception {
        Device d = Device.withServers();
        H5Page page = startCheck(d);
        // Going back from the first face step ends the check.
        d.back();
        String answer = shadowOf(page.web).getLastEvaluatedJavascript();
        // The answer reaches the page through BNJS.callBackJs, addressed to the callback id
        // "ui.esign.1".
        assertTrue(answer, answer.startsWith("javascript:BNJS.callBackJs(") && answer.endsWith("\"ui.esign.1\")"));
        // errno 1 is what the page is told for a check that was left.
        assertEquals(1, H5Page.errno(answer));
    }

    @Test
    public void setUpThatTheMonitorRefusesIsToldAsAFailure() {
        Device d = Device.withServers();
        final StringBuilder told = new StringBuilder();
        // Uses the SDK's current config and a listener that records which of its two callbacks
        // fired.
        LivenessSdk.getInstance().init(LivenessSdk.getInstance().getConfig(), new ResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                told.append("success");
            }

            @Override
            public void onError(JSONObject result) {
                told.append("error");
            }
        });
        // the answer comes on the SDK's own network thread
        d.settleUntil(() -> told.length() > 0);
        // Exactly one callback must have fired, and it must be onError.
        assertEquals("error", told.toString());
    }
}
