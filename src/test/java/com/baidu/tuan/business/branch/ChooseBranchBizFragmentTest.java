package com.baidu.tuan.business.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the store the app works for (home title → 选择门店), found by its name's pinyin. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBranchBizFragmentTest {

    @Test
    public void storeFoundByPinyinBecomesTheCurrentOne() {
        Device d = Home.open("nuomi_master", "Shop@2024").tap("home_title_txt");
        d.type("filter_edit", "wangjing");
        assertNull(d.screen(), d.find("糯米小馆(中关村店)"));
        // back on home, an update downloaded by an earlier run asks again to be installed: close it
        Home.pass(d.tap("糯米小馆(望京店)").awaitGone("选择门店"));
        assertEquals(d.screen(), "糯米小馆(望京店)", d.text("home_title_txt"));
    }
}
