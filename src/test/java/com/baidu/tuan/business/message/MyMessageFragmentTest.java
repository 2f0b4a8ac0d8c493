/*
 * Tests the message centre reached from home: the unread count of each type, the detail list with
 * its red unread marks, and that a message's link opens its target page. unread reads a count
 * straight off the views of a type row, so the assertions follow what is visible on screen.
 */
package com.baidu.tuan.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.finance.FinanceTabActivity;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageFragmentTest {

    /** The unread count shown on a message type's row. */
    static String unread(Device d, String typeName) {
        View row = d.find(typeName);
        // Climbs from the view showing the type's name to the enclosing row layout. The name must
        // therefore sit inside such a row.
        while (row.getId() != com.nuomi.merchant.R.id.my_msg_type_item_layout) {
            row = (View) row.getParent();
        }
        TextView count = (TextView) row.findViewById(com.nuomi.merchant.R.id.txt_count);
        // Gives an empty string when the count or its container is hidden, so a hidden badge reads
        // the same as no unread at all.
        return count.getVisibility() == View.VISIBLE && ((View) count.getParent()).getVisibility() == View.VISIBLE
                ? count.getText().toString() : "";
    }

    @Test
    public void readMessageOpensItsLinkAndItsTypeHasNoUnreadLeft() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("home_msg_layout");
        assertEquals("消息中心", d.text("title_name"));
        assertEquals("1", unread(d, "交易提醒"));
        d.tap("交易提醒");
        assertNotNull(d.find("my_msg_detail_item_red_mark"));
        // Opening the message goes to the page its link names. Coming back then clears its red
        // mark and, one level up, the count of its type, while other types keep theirs.
        d.tap("结算款待确认");
        assertTrue(d.top() instanceof FinanceTabActivity);
        d.back();
        assertNull(d.find("my_msg_detail_item_red_mark"));
        d.back();
        assertEquals("", unread(d, "交易提醒"));
        assertEquals("1", unread(d, "评价提醒"));
    }

    @Test
    public void aMessageLinkingAPageOfTheLoaderOpensIt() {
        // The bad-comment message links to a page of the loader. Its comment text shows that the
        // right comment opened.
        Device d = Home.open("nuomi_master", "Shop@2024").tap("home_msg_layout").tap("评价提醒").tap("收到一条差评");
        assertEquals("上菜太慢了，等了四十分钟。", d.text("comment_content"));
    }
}
