package com.baidu.newbridge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.newbridge.Chat;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.ChatServer;

/** Chatting with a visitor. The chat SDK is instrumented for Robolectric's clock (see CommunFragmentTest). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baidu.blink")
public class ChatActivityTest {

    private static String lastOnServer(String visitor) {
        List<String> chat = ChatServer.chatOf(visitor);
        return chat.get(chat.size() - 1);
    }

    @Test
    public void sentTextReachesTheVisitorAndIsConfirmed() {
        Device d = Chat.withBeijingVisitor().type("chatting_content_et", "好的，已为您预留6人包间").tap("chatting_send_btn");
        assertTrue(lastOnServer("7200001"), lastOnServer("7200001").contains("好的，已为您预留6人包间"));
        d.settle();
        assertNotNull(d.find("好的，已为您预留6人包间"));
        assertNull("the confirmed message still shows as sending", d.find("chat_item_right_send_loading"));
    }

    @Test
    public void visitorsMessageShowsInTheOpenChat() {
        Device d = Chat.withBeijingVisitor();
        ChatServer.pushMessage("7200001", "有儿童座椅吗？");
        assertNotNull(d.await("有儿童座椅吗？").find("有儿童座椅吗？"));
    }

    @Test
    public void fileFromThePhoneIsUploadedAndSent() throws IOException {
        File menu = new File(Environment.getExternalStorageDirectory(), "菜单.txt");
        Files.write(menu.toPath(), "招牌火锅 128元".getBytes(StandardCharsets.UTF_8));
        Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("文件").tap("手机文件").tap("菜单.txt")
                .tap("确定").await("已发送");
        String sent = lastOnServer("7200001");
        assertTrue(sent, sent.contains("\"name\":\"菜单.txt\""));
        byte[] uploaded = ChatServer.file(sent.replaceAll(".*\"bcsName\":\"(\\w+)\".*", "$1"));
        assertEquals("招牌火锅 128元", new String(uploaded, StandardCharsets.UTF_8));
    }

    @Test
    public void photoFromTheGalleryIsUploadedAndSent() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "包间.png");
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Device d = Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("照片").answerOutside(new Intent().setData(photo));
        assertNotNull(d.find("chat_item_right_img"));
        String sent = lastOnServer("7200001");
        assertTrue(sent, sent.contains("\"type\":\"img\""));
        byte[] uploaded = ChatServer.file(sent.replaceAll(".*\"bcsName\":\"(\\w+)\".*", "$1"));
        assertNotNull(BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length));
    }

    @Test
    public void emojiIsPutInTheInputAndSent() {
        Device d = Chat.withBeijingVisitor().tap("chatting_attach_btn").tap("表情");
        GridView firstPage = (GridView) ((ViewGroup) d.find("pager")).getChildAt(0);
        // the emoji cells are pictures with neither text nor id: a touch on the first one
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
        String typed = ((TextView) d.settle().find("chatting_content_et")).getText().toString();
        d.tap("chatting_send_btn");
        assertTrue(typed, !typed.isEmpty() && lastOnServer("7200001").contains(typed));
    }

    @Test
    public void quickReplyIsPutInTheInputAndSent() {
        Device d = Chat.withBeijingVisitor().tap("chatting_quick_response").await("常用回复").tap("常用回复")
                .tap("我们每天10:00-22:00营业，欢迎光临！");
        assertEquals("我们每天10:00-22:00营业，欢迎光临！", ((TextView) d.find("chatting_content_et")).getText().toString());
        d.tap("chatting_send_btn");
        assertTrue(lastOnServer("7200001").contains("我们每天10:00-22:00营业"));
    }
}
