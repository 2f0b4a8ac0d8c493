package com.baidu.tuan.business.newcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/** A comment's detail page: the reply, the canned replies and their editor, the picture gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentDetailFragmentTest {

    /** Signs in as the master and opens the bad comment of 路人甲 from the comment list. */
    private static Device badComment() {
        return Home.open("nuomi_master", "Shop@2024").tap("评价管理").tap("差评").tap("comment_reply");
    }

    @Test
    public void aReplyIsSavedAndShownWhenTheCommentIsOpenedAgain() {
        Device d = badComment().tap("comment_reply");
        d.type("reply_content_send", "抱歉让您久等了");
        d.tap("reply_send");
        assertEquals("回复成功", d.lastToast());
        d.back();
        assertEquals("商家回复：抱歉让您久等了", d.text("reply_content"));
        // the server keeps the reply: the unreplied list no longer holds the comment
        d.tap("未回复");
        assertNull(d.find("上菜太慢了，等了四十分钟。"));
        assertNotNull(d.find("包厢空调坏了，体验很差。"));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        Device d = badComment().tap("comment_reply").tap("reply_send");
        assertEquals("回复内容不能为空", d.lastToast());
        assertNull(d.find("reply_content"));
    }

    @Test
    public void cannedRepliesAreAddedPickedAndDeleted() {
        Device d = badComment().tap("comment_reply").tap("reply_common_reply").tap("管理").tap("+ 添加常用回复");
        d.type("reply_content", "已为您加急处理");
        d.tap("保存");
        assertEquals("保存成功", d.lastToast());
        d.tap("感谢您的光临，欢迎再次光临！").tap("删除此回复");
        assertNull(d.find("感谢您的光临，欢迎再次光临！"));
        d.tap("完成").tap("已为您加急处理");
        assertEquals("已为您加急处理", d.text("reply_content_send"));
    }

    @Test
    public void cancellingADeleteKeepsTheEditPageOpen() {
        Device d = badComment().tap("comment_reply").tap("reply_common_reply").tap("管理").tap("感谢您的光临，欢迎再次光临！");
        View delete = d.find("删除此回复");
        synchronized (ApiServer.class) {
            // the stand-in answers only after this block, so the user's back comes before the answer
            delete.performClick();
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        assertNotNull(d.settle().find("删除此回复"));
    }

    @Test
    public void aPictureOpensTheGallery() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("评价管理").tap("有图").tap("comment_img_1");
        assertNotNull(d.find("1/2"));
    }
}
