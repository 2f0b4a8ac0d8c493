/*
 * Checks the store-card holders page for the master account: the card count and total balance
 * fields, and each holder's balance line.
 */
package com.baidu.tuan.business.storecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store-card holders (全部工具 → 储值卡): their count, sums and balances. */
@RunWith(RobolectricTestRunner.class)
public class StorecardFragmentTest {

    @Test
    public void holdersAreListedWithTheirBalances() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("全部工具").tap("储值卡");
        assertEquals(d.screen(), "2张", d.text("storecard_sale_card_num"));
        // The total is the sum of the two holders' balances: 455.00 + 1,000.00 = 1,455.00.
        assertEquals("¥1,455.00", d.text("storecard__balance"));
        assertNotNull(d.find("余额：¥455.00"));
        assertNotNull(d.find("余额：¥1,000.00"));
    }
}
