package com.baidu.merchant.sv.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.tuan.business.home.Home;
import com.google.gson.JsonObject;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

/** The delivery addresses (bnm://addresslist): add, edit, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /**
     * Keeps rows only for user 10002, in ApiServer's order. A * is added when defaultAddr is the
     * string 1, so [A*, B] means A is the default.
     */
    private static List<String> book() {
        List<String> out = new ArrayList<>();
        for (JsonObject a : ApiServer.rows("addresses")) {
            if (a.get("userId").getAsString().equals("10002")) {
                out.add(a.get("contactsName").getAsString() + (a.get("defaultAddr").getAsString().equals("1") ? "*" : ""));
            }
        }
        return out;
    }

    private static Device form() {
        return Home.open("nuomi_branch", "Branch@2024").open("bnm://addresslist").tap("新建地址");
    }

    private static Device save(Device d, String phone) {
        d.type("address_edit_username", "李四").type("address_edit_phone", phone);
        d.tap("address_region_layout").tap("确定");
        return d.type("address_edit_address", "东直门南大街1号").tap("保存");
    }

    @Test
    public void newAddressIsListedEditedMadeDefaultAndTheOldOneDeleted() {
        Device d = save(form(), "13700137000");
        assertNotNull(d.find("北京市 北京市 东城区 东直门南大街1号"));
        // The account already had a default address, and the new one is listed after it without a
        // star.
        assertEquals(Arrays.asList("王店长*", "李四"), book());
        d.tap("设为默认");
        assertEquals(Arrays.asList("王店长", "李四*"), book());
        // the first row, 王店长's: edited, then deleted
        d.tap("编辑").type("address_edit_address", "漕溪北路20号").tap("保存");
        assertNotNull(d.find("上海 上海市 徐汇区 漕溪北路20号"));
        d.tap("删除").tap("确定");
        assertEquals(Arrays.asList("李四*"), book());
    }

    @Test
    public void wrongPhoneNumberIsRefused() {
        Device d = form();
        List<String> before = book();
        // A seven-digit phone is refused: the save button is still shown, and the stored rows are
        // the same as before.
        save(d, "1370013");
        assertEquals("请输入正确的手机号码", d.lastToast());
        assertNotNull(d.find("btn_save_address"));
        assertEquals(before, book());
    }
}
