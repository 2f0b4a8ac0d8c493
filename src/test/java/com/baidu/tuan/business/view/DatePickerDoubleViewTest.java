/*
 * Asks the range picker for a range through the H5 bridge, with an end before the start;
 * confirming is refused, then the end is moved and the confirmed range reaches the page's script.
 */
package com.baidu.tuan.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.baidu.bainuo.component.context.HybridView;
import com.baidu.tuan.business.comp.bridge.BridgeActionsTest;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The widget library's date range picker, as an H5 page asks for a range. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerDoubleViewTest {

    @Test
    public void rangeEndingBeforeItStartsIsRefused() throws Exception {
        Device d = Device.withServers();
        HybridView page = BridgeActionsTest.openPage(d);
        BridgeActionsTest.ask(d, page, "ui", "datepickerdouble", "{\"start\":\"2026-06-10\",\"end\":\"2026-06-01\"}");
        d.tap("确定");
        assertEquals("结束时间不能早于开始时间", d.lastToast());
        // A refused confirm hands nothing back to the page, so its last answer holds no confirm.
        assertFalse(BridgeActionsTest.answer(page).contains("confirm"));
        ((DatePicker) d.find("deal_date_picker_end")).updateDate(2026, 5, 20);
        // DatePicker months count from zero, so month 5 is June: the end now reads 2026-06-20,
        // after the start of 2026-06-10.
        d.tap("确定");
        assertTrue(BridgeActionsTest.answer(page), BridgeActionsTest.answer(page).contains("2026-06-20"));
    }
}
