/*
 * Checks 商圈洞察 on a tall w360dp-h1600dp screen. Every test enters it through insight() from home's
 * 全部工具. The tests cover the competitor radar and its map, a neighbour's H5 page and its data, the
 * growth ranking with advice, the news marks on followed shops and the store picker.
 */
package com.baidu.tuan.business.bizinsight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.bainuo.component.context.H5Page;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Business-area insight (商圈洞察): competitor radar and map, growth ranking with advice, followed shops, the store picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BizInsightTabActivityTest {

    private static Device insight() {
        return Home.open("nuomi_master", "Shop@2024").tap("全部工具").tap("商圈洞察");
    }

    @Test
    public void theRadarListsNeighboursAndItsMapShowsTheOwnStore() {
        Device d = insight();
        assertNotNull(d.find("周边共有2家同类商户"));
        assertNotNull(d.find("川味小厨"));
        d.tap("map_view");
        assertNotNull(d.find("competitor_map_view"));
        assertNotNull(d.find("糯米小馆(中关村店)"));
    }

    @Test
    public void aNeighbourOpensItsShopPage() {
        // H5Page.shown picks the shown page whose URL contains /bizinsight/.
        H5Page page = H5Page.shown(insight().tap("川味小厨"), "/bizinsight/");
        assertTrue(page.url, page.url.endsWith("/comps/bizinsight/1.0.0/info.html"));
        // the page learns which shop to show, compared with the own store
        String data = page.call("page", "getData", "{}");
        // The data must carry both the neighbour's poiId and the own store's sourceId.
        assertTrue(data, data.contains("\"poiId\":\"31002\"") && data.contains("\"sourceId\":\"20001\""));
    }

    @Test
    public void theGrowthRankShowsTheStoresPlaceAndAdvice() {
        Device d = insight().tap("增长排行");
        assertNotNull(d.find("本月销量在周边同行中排第2名"));
        d.tap("查看经营建议");
        assertNotNull(d.find("试试推广通"));
    }

    @Test
    public void followedShopsNewsIsMarkedUntilSeen() {
        Device d = insight().tap("我的关注");
        assertNotNull(d.find("上新了双人套餐"));
        assertNotNull(d.find("新"));
        // Leaving and opening 我的关注 again must drop both the 新 mark and the red dot.
        d.back().tap("商圈洞察").tap("我的关注");
        assertNull(d.find("新"));
        assertNull(d.find("red_info"));
    }

    @Test
    public void anotherStoreShowsItsOwnNeighbours() {
        // right_button opens the store picker; choosing a Shanghai store reloads the radar for it.
        Device d = insight().tap("right_button").tap("上海").tap("糯米小馆(徐家汇店)");
        assertNotNull(d.find("周边共有1家同类商户"));
        assertNotNull(d.find("海派涮锅"));
    }
}
