package com.baidu.tuan.business.comp.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.context.HybridView;
import com.nuomi.merchant.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;

/**
 * The native actions an H5 page calls (BNJS). A page's call reaches HybridBridge.callNative from its prompt; the
 * tests call it there, and read an asynchronous answer from the script the app hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionsTest {

    /** Signs in as the master account and opens an H5 page; returns that page. */
    public static HybridView openPage(Device d) {
        d.login("nuomi_master", "Shop@2024").open("bnm://component?url=https%3A%2F%2Fwww.example.com%2Fservice");
        return first(d.top().getWindow().getDecorView(), HybridView.class);
    }

    /** The page calls an action and waits for its answer. */
    public static String call(HybridView page, String service, String action, String args) throws Exception {
        return HybridBridge.instance().callNative(page, "{\"service\":\"" + service + "\",\"action\":\"" + action + "\"}",
                new JSONObject(args), null, null).toString();
    }

    /** The page calls an action that answers later (through the page's script). */
    public static void ask(Device d, HybridView page, String service, String action, String args) throws Exception {
        HybridBridge.instance().callNative(page, "callNative", new JSONObject("{\"cmd\":{\"service\":\"" + service
                + "\",\"action\":\"" + action + "\"},\"key\":\"k\",\"args\":" + args + "}"), null, null);
        d.settle();
    }

    /** The last answer handed back to the page's script. */
    public static String answer(HybridView page) {
        WebView web = first(page, WebView.class);
        return shadowOf(web).getLastLoadedUrl() + shadowOf(web).getLastEvaluatedJavascript();
    }

    private static <T> T first(View root, Class<T> type) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void pageShowsAToastKeepsAnItemAndPicksAStore() throws Exception {
        Device d = Device.withServers();
        HybridView page = openPage(d);
        call(page, "ui", "toast", "{\"text\":\"已保存\"}");
        assertEquals("已保存", d.settle().lastToast());
        call(page, "localStorage", "setItem", "{\"k\":\"draft\",\"v\":\"双人套餐\"}");
        String item = call(page, "localStorage", "getItem", "{\"k\":\"draft\"}");
        assertTrue(item, item.contains("双人套餐"));

        ask(d, page, "ui", "singleMerchantSelect", "{}");
        d.tap("糯米小馆(望京店)");
        assertTrue(answer(page), answer(page).contains("\"merchantId\":20002"));
    }

    @Test
    public void pageAsksTheUserThroughDialogMenuPickerAndShare() throws Exception {
        Device d = Device.withServers();
        HybridView page = openPage(d);
        ask(d, page, "ui", "dialog", "{\"title\":\"提示\",\"body\":\"确定下架？\",\"confirm\":\"下架\",\"cancel\":\"取消\"}");
        d.tap("下架");
        assertTrue(answer(page), answer(page).contains("{\"click\":\"confirm\"}"));
        ask(d, page, "ui", "showPopupMenu", "{\"menu\":[{\"name\":\"编辑\",\"url\":\"edit\"},{\"name\":\"删除\",\"url\":\"del\"}]}");
        d.tap("删除");
        assertTrue(answer(page), answer(page).contains("{\"click\":\"删除\"}"));
        // the first date offered is kept within the page's bounds
        ask(d, page, "ui", "datepickersingle", "{\"initVal\":\"2026-06-10\",\"max\":\"2026-06-05\"}");
        d.tap("确定");
        assertTrue(answer(page), answer(page).contains("\"date\":\"2026-06-05\""));

        ask(d, page, "ui", "share", "{\"title\":\"春季套餐\",\"url\":\"https://www.example.com/deal/1\",\"onlyShare\":true}");
        d.tap("复制链接");
        assertEquals("链接已复制", d.lastToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.com/deal/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
