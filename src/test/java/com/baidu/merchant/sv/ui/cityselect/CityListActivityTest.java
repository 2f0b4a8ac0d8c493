package com.baidu.merchant.sv.ui.cityselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.bainuo.component.context.H5Page;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city picker, as web pages open it (the bridge action ui.cityselect) and as bnm://cityselect. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @Test
    public void webPageGetsTheCityPicked() {
        H5Page page = H5Page.serviceMarket(Device.withServers());
        // The call's answer arrives only after the tap, so the last evaluated script is read after
        // picking. It must carry the confirm click and id 289, the same id then stored in
        // preferences.
        page.call("ui", "cityselect", "{}");
        page.device.tap("上海");
        String answer = shadowOf(page.web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"click\":\"confirm\"") && answer.contains("\"cityId\":289"));
        assertEquals(289, BUApplication.getSvPreference().getCitySelectId());
    }

    @Test
    public void searchMatchesNameOrPinyin() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect");
        // A query that matches no city shows the hint row instead of the list.
        d.type("searchParam", "xyz");
        assertNotNull(d.find("请检查输入文字 :)"));
        // a match after a miss lists the cities again
        d.type("searchParam", "guang");
        assertNotNull(d.find("广州"));
        assertNull(d.find("上海"));
        d.type("searchParam", "深");
        assertNotNull(d.find("深圳"));
    }

    @Test
    public void firstCityByLetterIsListedUnderTheLabelRow() {
        Device d = Home.open("nuomi_branch", "Branch@2024").open("bnm://cityselect");
        // Passing screen() as the message shows what was drawn when the first row's title is
        // missing.
        assertTrue(d.screen(), d.screen().contains("#item_city_title \"北京\""));
    }
}
