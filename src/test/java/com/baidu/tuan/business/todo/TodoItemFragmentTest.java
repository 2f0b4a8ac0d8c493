/*
 * Checks the to-do notice on the master account's home page. Its text must report four to-dos, two
 * of them bad comments to reply to, and tapping it must open the to-do list. Items in that list
 * open the comment tabs or the store's page.
 */
package com.baidu.tuan.business.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.newcomment.CommentTabActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodoItemFragmentTest {

    @Test
    public void homeNoticeOpensTheToDoListAndAnItemItsPage() {
        Device d = Home.open("nuomi_master", "Shop@2024");
        assertEquals("4条待办：2条差评待回复", d.text("notice_content"));
        d.tap("home_nuomi_notice_view");
        assertEquals("您有4条待办事项", d.text("tvtitle"));
        d.tap("去回复");
        assertTrue(d.top() instanceof CommentTabActivity);
    }

    @Test
    public void storeToDoOpensThatStoresPage() {
        // The 去完善 item leads to the page of the store named in its title.
        Device d = Home.open("nuomi_master", "Shop@2024").tap("home_nuomi_notice_view").tap("去完善");
        assertEquals("糯米小馆(中关村店)", d.text("title_name"));
    }
}
