package com.baidu.newbridge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.bainuo.component.context.H5Page;
import com.baidu.newbridge.Chat;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.open.OnNotifiListener;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;
import com.nuomi.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.ChatServer;

/** The conversation list (沟通列表) after the chat login. */
@RunWith(RobolectricTestRunner.class)
public class CommunFragmentTest {

    /**
     * Finds the visitor's name view, goes up to its row and returns that row's drop view, the
     * unread marker.
     */
    private static View unread(Device d, String visitor) {
        return ((View) d.find(visitor).getParent()).findViewById(R.id.drop);
    }

    @Test
    public void loginListsTheAgentsOwnVisitors() {
        Device d = Chat.list();
        assertNotNull(d.screen(), d.find("望京访客"));
        assertNotNull(d.find("糯米小馆(望京店)"));
        // 上海访客 talks with another agent of the shop
        assertNull(d.find("上海访客"));
    }

    @Test
    public void messageWrittenWhileTheAgentIsOutShowsAfterTheChatLogin() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        // 海淀访客 only browsed; its first message opens a session while the agent is not in the chat
        ChatServer.pushMessage("7200004", "你们有儿童套餐吗？");
        d.open("bnm://nbcps").await("你们有儿童套餐吗？");
        assertEquals(View.VISIBLE, unread(d, "海淀访客").getVisibility());
        d.tap("海淀访客").await("chatting_content_et");
        assertNotNull(d.screen(), d.find("你们有儿童套餐吗？"));
    }

    @Test
    public void listOpensAfterAFailedChatLoginAndSigningInAgain() throws IOException {
        Device d = Home.open("nuomi_master", "Shop@2024");
        ChatServer.stop();
        // With the server stopped, opening the list makes the chat login fail; back leaves that
        // screen.
        d.open("bnm://nbcps").back();
        // pointApp points the app at the restarted server before signing in again.
        ChatServer.start().pointApp();
        Home.pass(d.login("nuomi_master", "Shop@2024")).open("bnm://nbcps").await("北京访客");
        assertNotNull(d.screen(), d.find("北京访客"));
    }

    @Test
    public void failedChatLoginIsNotReportedAsConnected() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        // A one-element array lets the anonymous listener count connections from inside.
        final int[] connected = new int[1];
        BridgeIMClient.getInstance().registerNotifyListener(new OnNotifiListener() {
            public void onKickOut() {}
            public void onConnectSuccess() { connected[0]++; }
            public void onReceiveVisitorEnterSite(Visitor visitor) {}
            public void onReceiveVisitorStartTalking(Visitor visitor) {}
            public void onReceiveMessage(Message message) {}
        });
        try {
            ChatServer.stop();
            d.open("bnm://nbcps");
            assertEquals(0, connected[0]);
        } finally {
            // The client is a singleton, so the listener is cleared in finally to keep it out of
            // later tests.
            BridgeIMClient.getInstance().registerNotifyListener(null);
        }
    }

    @Test
    public void openingAConversationClearsOnlyItsUnreadCount() {
        Device d = Chat.list();
        ChatServer.pushMessage("7200001", "还有包间吗？");
        ChatServer.pushMessage("7200002", "几点关门？");
        // Both pushes must show before one conversation is opened; otherwise the other's unread
        // marker could still be pending.
        d.await("几点关门？").await("还有包间吗？");
        d.tap("北京访客").await("chatting_content_et").back();
        assertEquals(View.GONE, unread(d, "北京访客").getVisibility());
        assertEquals(View.VISIBLE, unread(d, "望京访客").getVisibility());
    }

    @Test
    public void businessPageMarksTheVisitor() {
        Device d = Chat.list().open("bnm://component?compid=college&comppage=homePage-mkt");
        // Before the broadcast the visitor's buss is "2"; state 1 in the broadcast then makes it
        // "1".
        assertEquals("2", VisitorLogic.getInstance().getVisitor("7200002").getBuss());
        H5Page.shown(d, "/college/").call("page", "sendBroadcast", "{\"name\":\"com.nuomi.merchant.action_bridge_businessmanagement\","
                + "\"params\":{\"state\":\"1\",\"bid\":\"7200002\"}}");
        assertEquals("1", VisitorLogic.getInstance().getVisitor("7200002").getBuss());
    }

    @Test
    public void receptionStopsAndStartsOnTheServer() {
        // Reception is stopped from the top-right menu and confirmed, and ChatServer.receives must
        // then report false for 10001.
        Device d = Chat.list().tap("msgtitrightlayout").tap("停止接待").tap("确定");
        assertFalse(ChatServer.receives("10001"));
        d.tap("layout_subtitle_receptionstatus_hint").tap("开始接待");
        assertTrue(ChatServer.receives("10001"));
        // After restarting, the reception-status hint is looked up from the title layout's root
        // view and must be hidden.
        assertEquals(View.GONE, d.find("communtitlelayout").getRootView().findViewById(R.id.layout_subtitle_receptionstatus_hint).getVisibility());
    }
}
