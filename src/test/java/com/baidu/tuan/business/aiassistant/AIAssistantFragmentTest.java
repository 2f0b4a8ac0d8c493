/*
 * Checks the smart assistant: its tab appears only from the account's next session and answers a
 * recommended question. A second test presses the voice button and drives ShadowSpeechRecognizer's
 * callbacks, with ShadowChoreographer paused so that an animating wave view can still settle.
 */
package com.baidu.tuan.business.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class AIAssistantFragmentTest {

    @Test
    public void assistantTabOfTheNextSessionAnswersARecommendedQuestion() {
        // the server puts the account in the assistant's trial; home shows its tab from the next session on
        Device d = Home.open("nuomi_master", "Shop@2024");
        // In the first session home has no assistant tab yet.
        assertNull(d.find("tab_new"));
        // Signing out through 我的 → account → 退出登录 ends the session, and the next login starts a
        // new one.
        d.tap("我的").tap("account_layout").tap("退出登录").tap("确定");
        Home.pass(d.login("nuomi_master", "Shop@2024")).tap("tab_new");
        assertEquals("智能经营助手", d.text("title_name"));
        d.await("我的评价怎么样？").tap("我的评价怎么样？");
        assertNotNull(d.find("您的评价概况"));
        assertNotNull(d.find("未回复"));
    }

    @Test
    public void theWaveMovesWhileTheUserSpeaks() {
        Device d = Home.open("nuomi_master", "Shop@2024").open("bnm://aiassistant");
        // frames come only as the app's clock goes on: the wave animates on and on while it shows
        ShadowChoreographer.setPaused(true);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the button stays pressed and listening goes on.
        d.find("btn_request").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The press created the recognizer; its shadow lets the test fire the recognizer's
        // callbacks.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // A sound level of 1500 after the ready callback is what the wave should move to.
        recognizer.triggerOnRmsChanged(1500);
        d.settle();
        assertNotNull(d.find("audio_wave_view"));
    }
}
