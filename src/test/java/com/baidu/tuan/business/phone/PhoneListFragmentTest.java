/*
 * Tests the list of phones that receive notifications, reached by phones() for the master account.
 * One test adds a number with a role and a remark, then long-presses it to delete it. Another
 * edits the remark of the already bound 13800138000. The third tries to add that bound number
 * again.
 */
package com.baidu.tuan.business.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneListFragmentTest {

    static Device phones() {
        return Home.open("nuomi_master", "Shop@2024").tap("我的").tap("消息设置").tap("接收通知的手机");
    }

    @Test
    public void phoneIsAddedWithARoleThenDeleted() {
        Device d = phones().tap("+ 添加手机号");
        d.type("phone_edit_phone", "13700137000").tap("phone_edit_role_layout").tap("店员");
        d.type("phone_edit_remark", "小李").tap("保存");
        assertEquals("添加成功", d.lastToast());
        assertNotNull(d.find("13700137000"));
        assertNotNull(d.find("小李"));
        d.press("13700137000").tap("删除").tap("确定");
        assertEquals("删除成功", d.lastToast());
        assertNull(d.find("13700137000"));
    }

    @Test
    public void boundPhonesRemarkIsEdited() {
        Device d = phones().tap("13800138000").type("phone_edit_remark", "王经理").tap("保存");
        assertEquals("修改成功", d.lastToast());
        assertNotNull(d.find("王经理"));
        assertNull(d.find("王店长"));
    }

    @Test
    public void numberTheStoreHasAlreadyIsRefused() {
        Device d = phones().tap("+ 添加手机号");
        d.type("phone_edit_phone", "13800138000").tap("保存");
        // Saving without a role is refused first; only after a role is chosen does the server's
        // duplicate check answer.
        assertEquals("请选择角色", d.lastToast());
        d.tap("phone_edit_role_layout").tap("店员").tap("保存");
        assertEquals("该手机号已绑定此门店", d.lastToast());
        // The phone field is still found, so the refused save kept the user on the edit form.
        assertNotNull(d.find("phone_edit_phone"));
    }
}
