/*
 * Each test signs the branch account in and starts from the mine tab. The rows on that tab come
 * from the server, so the tests check which items sit on the tab and which only in a child list,
 * then the seller list, the dial intent and the feedback form.
 */
package com.baidu.tuan.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.tuan.business.home.Home;
import com.baidu.tuan.business.home.HomeActivity;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab and the pages its server-given rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsTheServersColumnsAndOpensAChildList() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的");
        // Both the account type label and the name show the branch account.
        assertEquals("分店账号", d.text("account_type"));
        assertEquals("nuomi_branch", d.text("account_info"));
        assertNotNull(d.find("意见反馈"));
        // The customer service row is not on the tab itself. It only appears in the
        // service-and-help child list.
        assertNull(d.find("联系客服"));
        d.tap("服务与帮助");
        assertEquals("服务与帮助", d.text("title_name"));
        assertNotNull(d.find("联系客服"));
    }

    @Test
    public void sellerListShowsTheSellersOfTheAccountsStores() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("服务与帮助").tap("联系业务员");
        assertEquals("周经理", d.text("seller_name"));
        assertEquals("负责项目：KTV欢唱3小时", d.text("seller_deal_titles"));
        // The list holds only the sellers of this account's stores, so this other seller's name is
        // absent.
        assertNull(d.find("李经理"));
    }

    @Test
    public void customerServiceDialsTheServersNumber() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("服务与帮助").tap("联系客服");
        assertTrue(d.top() instanceof ContactCustomerServiceActivity);
        // Tapping the number asks for confirmation before dialing. The dial intent carries a tel:
        // URI with the exact number.
        d.tap("400-123-4567").tap("拨打");
        assertEquals("tel:400-123-4567", d.lastOutside().getDataString());
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("我的").tap("意见反馈");
        // Choosing a role and writing content is not enough: the form refuses to submit without a
        // contact phone.
        d.tap("老板").type("feedback_content", "核销页面偶尔加载慢").tap("提交");
        assertEquals("请填写联系电话", d.lastToast());
        d.type("feedback_phone", "13900139000").tap("提交");
        assertEquals("提交成功，感谢您的反馈", d.lastToast());
        // After a successful submit, the feedback page closes back to home.
        assertTrue(d.top() instanceof HomeActivity);
    }
}
