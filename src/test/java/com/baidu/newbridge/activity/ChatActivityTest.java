/*
 * Drives the chat with visitor 7200001 through the Device helper and checks both the screen and
 * what ChatServer recorded. Each test opens the chat with Chat.withBeijingVisitor or Chat.list,
 * acts on it with taps, typing and waits, and feeds visitor messages in with
 * ChatServer.pushMessage. What the app sent is read back through lastOnServer, and uploaded files
 * through the bcsName inside the sent JSON. Some tests first prepare the device: a file in
 * external storage, a MediaStore photo, a last known location or ShadowMediaPlayer's durations.
 * PhoneGeocoder replaces Geocoder only in the location test, through @Config.
 */
package com.baidu.newbridge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.baidu.bainuo.component.context.H5Page;
import com.baidu.newbridge.Chat;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.entity.Message;
import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.login.LoginFragmentTest;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ChatServer;

/** Chatting with a visitor. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Returns the newest entry of the visitor's conversation as ChatServer holds it. On an empty
     * conversation get(-1) throws IndexOutOfBoundsException, so call it only after something was
     * sent or pushed.
     */
    private static String lastOnServer(String visitor) {
        List<String> chat = ChatServer.chatOf(visitor);
        return chat.get(chat.size() - 1);
    }

    @Test
    public void sentTextReachesTheVisitorAndIsConfirmed() {
        Device d = Chat.withBeijingVisitor().type("chatting_content_et", "好的，已为您预留6人包间").tap("chatting_send_btn");
        // The last server entry doubles as the assertion message, so a failure prints what
        // actually arrived.
        assertTrue(lastOnServer("7200001"), lastOnServer("7200001").contains("好的，已为您预留6人包间"));
        d.settle();
        assertNotNull(d.find("好的，已为您预留6人包间"));
        // Once settled, the right-hand item's sending spinner must be gone, which shows the
        // server's confirmation was handled.
        assertNull("the confirmed message still shows as sending", d.find("chat_item_right_send_loading"));
        // back in the list, the conversations are dated by the app's clock: the machine's date, as a phone's
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Going back shows the conversation list, and each #text "…" match in its screen dump is
        // read as a date header; group 1 is the text between the quotes.
        Matcher header = Pattern.compile("#text \"(.*)\"").matcher(d.back().screen());
        while (header.find()) {
            // A header must read 今天 or today's date in yyyy-MM-dd form, taken from the same clock
            // the app uses.
            assertTrue(header.group(1), header.group(1).equals("今天") || header.group(1).equals(today));
        }
    }

    @Test
    public void visitorsMessageShowsInTheOpenChat() {
        Device d = Chat.withBeijingVisitor();
        // The push happens after the chat is already open, so the message has to arrive live
        // rather than with the loaded history.
        ChatServer.pushMessage("7200001", "有儿童座椅吗？");
        assertNotNull(d.await("有儿童座椅吗？").find("有儿童座椅吗？"));
    }

    @Test
    public void fileFromThePhoneIsUploadedAndSent() throws IOException {
        File menu = new File(Environment.getExternalStorageDirectory(), "菜单.txt");
        // The UTF-8 file goes into Robolectric's external storage, so the phone-file picker can
        // list it by name.
        Files.write(menu.toPath(), "招牌火锅 128元".getBytes(StandardCharsets.UTF_8));
        Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("文件").tap("手机文件").tap("菜单.txt")
                .tap("确定").await("已发送");
        String sent = lastOnServer("7200001");
        assertTrue(sent, sent.contains("\"name\":\"菜单.txt\""));
        // The regex keeps only the word characters after "bcsName":", the name ChatServer stored
        // the upload under. If the entry has no bcsName, replaceAll returns the whole entry
        // unchanged and the lookup fails.
        byte[] uploaded = ChatServer.file(sent.replaceAll(".*\"bcsName\":\"(\\w+)\".*", "$1"));
        assertEquals("招牌火锅 128元", new String(uploaded, StandardCharsets.UTF_8));
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndSent() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "包间.png");
        // Inserting a row that holds only a display name gives a content Uri. The resolver then
        // assigns the file path read from DATA below.
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // mkdirs creates the directories of the assigned path so the FileOutputStream can open
            // it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // answerOutside returns the Uri as the gallery's result, standing in for the user's pick.
        Device d = Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("照片").answerOutside(new Intent().setData(photo));
        assertNotNull(d.find("chat_item_right_img"));
        String sent = lastOnServer("7200001");
        assertTrue(sent, sent.contains("\"type\":\"img\""));
        byte[] uploaded = ChatServer.file(sent.replaceAll(".*\"bcsName\":\"(\\w+)\".*", "$1"));
        // decodeByteArray returns null for bytes that are not an image, so this proves a real
        // picture was uploaded.
        assertNotNull(BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length));
    }

    @Test
    public void emojiIsPutInTheInputAndSent() {
        Device d = Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("表情");
        // The emoji pager's first child is taken to be the GridView of the first page.
        GridView firstPage = (GridView) ((ViewGroup) d.find("pager")).getChildAt(0);
        // the emoji cells are pictures with neither text nor id: a touch on the first one
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
        // settle lets the click land, and the input's text is then whatever the emoji inserted.
        String typed = ((TextView) d.settle().find("chatting_content_et")).getText().toString();
        d.tap("chatting_send_btn");
        // The non-empty check matters because contains("") is always true, so an emoji that
        // inserted nothing would otherwise pass.
        assertTrue(typed, !typed.isEmpty() && lastOnServer("7200001").contains(typed));
    }

    @Test
    public void quickReplyIsPutInTheInputAndSent() {
        Device d = Chat.withBeijingVisitor().tap("chatting_quick_response").await("常用回复").tap("常用回复")
                .tap("我们每天10:00-22:00营业，欢迎光临！");
        // The chosen reply only fills the input; sending it takes the separate tap below.
        assertEquals("我们每天10:00-22:00营业，欢迎光临！", d.text("chatting_content_et"));
        d.tap("chatting_send_btn");
        assertTrue(lastOnServer("7200001").contains("我们每天10:00-22:00营业"));
    }

    @Test
    public void quickRepliesOfTheNextAccountShowOnce() {
        // the replies loaded for nuomi_master's chat are held on; nuomi_branch's load must replace them
        Device d = Chat.withBeijingVisitor().tap("chatting_quick_response").await("常用回复").back().back().back();
        // Signs nuomi_master out and nuomi_branch in through the login test's helper, on the same
        // device.
        LoginFragmentTest.signOut(d).login("nuomi_branch", "Branch@2024");
        Home.pass(d).open("bnm://nbcps").await("上海访客").tap("上海访客").await("chatting_content_et")
                .tap("chatting_quick_response").await("常用回复");
        // Counts how often the quoted "常用回复" appears in the dump. With limit -1 split keeps
        // trailing empty pieces, so n copies give n+1 pieces; two copies would give 3 pieces and a
        // count of 2.
        assertEquals(d.screen(), 1, d.screen().split("\"常用回复\"", -1).length - 1);
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsScrolledToItsTop() throws InterruptedException {
        Device d = Chat.list();
        for (int i = 1; i <= 14; i++) {
            ChatServer.pushMessage("7200001", "第" + i + "条");
            // Two milliseconds between pushes keeps the 14 timestamps distinct, so 第1条 is surely
            // the oldest.
            Thread.sleep(2); // one message after another: the chat orders them by their times
        }
        d.await("第14条").tap("北京访客").await("chatting_content_et");
        // When the chat opens, only a newer part of the history is in the adapter, so 第1条 is
        // absent.
        assertFalse(listed(d, "第1条"));
        // Scrolling message_list to its top loads the older page that contains 第1条.
        assertTrue(listed(d.scroll("message_list", true), "第1条"));
    }

    /**
     * Reads the data behind the list, not the views. It unwraps the ListView's wrapper adapter to
     * the MessageListAdapter and compares each message's content exactly, so messages scrolled off
     * screen count too.
     */
    private static boolean listed(Device d, String text) {
        for (Message m : ((MessageListAdapter) ((WrapperListAdapter) ((ListView) d.find("message_list")).getAdapter()).getWrappedAdapter()).getMessageList()) {
            if (text.equals(m.getContent())) {
                return true;
            }
        }
        return false;
    }

    /** The phone's geocoding service (Robolectric's knows no place): the street at any point. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Ignores max and returns one address at the very point asked for. As a result the
         * location picker shows 北京市海淀区中关村大街27号 for any fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address street = new Address(Locale.CHINA);
            street.setFeatureName("中关村大街27号");
            street.setAddressLine(0, "北京市海淀区中关村大街27号");
            street.setLocality("北京市");
            street.setLatitude(latitude);
            street.setLongitude(longitude);
            return Collections.singletonList(street);
        }
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void locationPickedOnTheMapIsSentAndOpensItsMap() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9836);
        here.setLongitude(116.3164);
        here.setTime(System.currentTimeMillis());
        // A fresh network fix at 39.9836, 116.3164 becomes the last known location the map picker
        // starts from.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Opens 位置, waits for the geocoded street, and then sends it with the top-right button.
        Device d = Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("位置").await("北京市海淀区中关村大街27号")
                .tap("msgtitrightlayout");
        String sent = lastOnServer("7200001");
        // The sent JSON carries longitude as x and latitude as y, so x is 116.3164 and y is
        // 39.9836.
        assertTrue(sent, sent.contains("\"type\":\"location\"") && sent.contains("\"x\":\"116.3164\",\"y\":\"39.9836\""));
        // Back in the chat, tapping the location bubble's map must open MapDetailActivity showing
        // the same street.
        d.back().tap("mapImageView");
        assertEquals(MapDetailActivity.class, d.top().getClass());
        assertNotNull(d.screen(), d.find("北京市海淀区中关村大街27号"));
    }

    @Test
    public void businessPageMarksTheVisitor() {
        Device d = Chat.withBeijingVisitor();
        // The chat activity is held here so its business flag can still be read after another page
        // covers it.
        ChatActivity chat = (ChatActivity) d.top();
        assertFalse(chat.business);
        d.open("bnm://component?compid=college&comppage=homePage-mkt");
        // The college H5 page sends the business-management broadcast with state 1 for bid
        // 7200001, and the chat underneath must react to it.
        H5Page.shown(d, "/college/").call("page", "sendBroadcast", "{\"name\":\"com.nuomi.merchant.action_bridge_businessmanagement\","
                + "\"params\":{\"state\":\"1\",\"bid\":\"7200001\"}}");
        assertTrue(chat.business);
    }

    @Test
    public void webAddressInAMessageOpensInTheWebScreen() {
        Device d = Chat.withBeijingVisitor();
        String text = "菜单在这里：https://www.example.com/menu/30001";
        ChatServer.pushMessage("7200001", text);
        TextView message = (TextView) d.await(text).find(text);
        // a finger on the middle of the address
        Layout layout = message.getLayout();
        // Offset 15 into the address lands inside it: the URL is 34 characters long, so the touch
        // hits its middle part.
        int at = text.indexOf("https") + 15;
        int line = layout.getLineForOffset(at);
        float x = message.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // x is the character's horizontal position plus the left padding. y is the middle of its
        // text line plus the top padding.
        float y = message.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 80 ms apart at the same point make a short tap, not a long press.
        message.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        d.settle();
        assertEquals(WebViewActivity.class, d.top().getClass());
        assertEquals("https://www.example.com/menu/30001", d.pageUrl((WebView) d.find("help_webview")));
    }

    @Test
    public void visitorsVoiceIsDownloadedAndPlays() {
        Device d = Chat.withBeijingVisitor();
        // the visitor's phone recorded 20 seconds (as the player reads the file) and uploaded them
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ChatServer.putFile("v7200001a", "#!AMR\n recorded voice".getBytes(StandardCharsets.UTF_8));
        ChatServer.pushMessage("7200001", "{\"bcsName\":\"v7200001a\",\"duration\":20,\"text\":\"\",\"type\":\"voice\"}");
        // Tapping the left bubble downloads v7200001a and starts playing it.
        d.await("chat_item_voice_left_unplayed").tap("chat_item_left_voice_bg");
        assertNull(d.find("chat_item_voice_left_unplayed"));
        ImageView play = (ImageView) d.find("chat_item_voice_left_play_icon");
        // The play icon showing the pause drawable means the player is running.
        assertEquals(R.drawable.nuomi_icon_pause_blue, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void visitorsPictureOpensInTheImageViewer() {
        Device d = Chat.withBeijingVisitor();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ChatServer.putFile("i7200001a", png.toByteArray());
        // The img message points at the PNG stored just above under i7200001a.
        ChatServer.pushMessage("7200001", "{\"bcsName\":\"i7200001a\",\"type\":\"img\"}");
        d.await("chat_item_left_img").tap("chat_item_left_img");
        assertEquals(ImageDetailActivity.class, d.top().getClass());
        // A height above zero means the viewer laid out a decoded picture, not an empty view.
        assertTrue(d.screen(), d.find("imgDisplay").getHeight() > 0);
    }
}
