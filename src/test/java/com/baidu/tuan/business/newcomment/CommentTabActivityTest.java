/*
 * Each test signs in, opens the comments hub, taps filter tabs by their labels and checks which
 * comment texts are present or absent. The @Config qualifier sets a 360 by 1600 dp screen, so the
 * lists have room for their rows. The master account sees the deal and store summaries. A branch
 * account sees only its own store and narrows the list by deal instead.
 */
package com.baidu.tuan.business.newcomment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comments hub (评价管理): customer comments by filter, and the per-deal and per-store summaries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentTabActivityTest {

    @Test
    public void masterFiltersCustomerCommentsAndSeesDealAndStoreSummaries() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("评价管理");
        d.tap("差评");
        // The bad-comment filter keeps both bad comments and drops the good one.
        assertNotNull(d.find("上菜太慢了，等了四十分钟。"));
        assertNotNull(d.find("包厢空调坏了，体验很差。"));
        assertNull(d.find("锅底很香，服务热情，下次还来！"));
        // The filter for comments with pictures keeps the good comment, which has pictures, and
        // drops the text-only bad one.
        d.tap("有图");
        assertNotNull(d.find("锅底很香，服务热情，下次还来！"));
        assertNull(d.find("上菜太慢了，等了四十分钟。"));
        // the deal and store tabs count each one's comments
        assertNotNull(d.find("4条评价"));
        assertNotNull(d.find("3条评价"));
    }

    @Test
    public void aDealOpensItsCommentsNarrowedToOneStore() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("评价管理").tap("项目评价").tap("双人火锅套餐");
        // The deal's own list holds only comments on that deal.
        d.tap("全部");
        assertNotNull(d.find("毛肚新鲜，推荐！"));
        assertNull(d.find("上菜太慢了，等了四十分钟。"));
        // Narrowing by city and then by store, then choosing the all filter again, leaves only
        // that store's comments on the deal.
        d.tap("deal_branches").tap("北京").tap("糯米小馆(望京店)").tap("全部");
        assertNotNull(d.find("性价比不错，环境一般。"));
        assertNull(d.find("锅底很香，服务热情，下次还来！"));
    }

    @Test
    public void aBranchAccountSeesOnlyItsStoresCommentsNarrowedByDeal() {
        Device d = Home.open("nuomi_branch", "Branch@2024").tap("评价管理");
        // the page opens on the store's one new comment: that tab is drawn as the chosen one
        assertNotEquals(((TextView) d.find("全部")).getCurrentTextColor(), ((TextView) d.find("新评价")).getCurrentTextColor());
        d.tap("全部");
        // A branch account has no deal summary tab.
        assertNull(d.find("项目评价"));
        assertNotNull(d.find("包厢空调坏了，体验很差。"));
        assertNotNull(d.find("毛肚新鲜，推荐！"));
        assertNull(d.find("上菜太慢了，等了四十分钟。"));
        // The deal filter goes by category and then by deal, and the list keeps only that deal's
        // comments.
        d.tap("deal_list").tap("团购券").tap("双人火锅套餐").tap("全部");
        assertNotNull(d.find("毛肚新鲜，推荐！"));
        assertNull(d.find("包厢空调坏了，体验很差。"));
    }
}
