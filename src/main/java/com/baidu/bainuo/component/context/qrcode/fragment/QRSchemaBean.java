/*
 * Holds a serializable response with an error number, a message and a Result payload, whose EXT
 * part carries display text, an icon and up to two buttons. Every accessor is null-safe: it
 * returns null, -1, 0 or false when data or ext is absent, so callers need no null checks of their
 * own.
 */
package com.baidu.bainuo.component.context.qrcode.fragment;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;

public class QRSchemaBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = 5973219026693659791L;

    public static class EXT implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;

        public String title; // 信息的标题
        public String msg; // 需要提示的信息
        public String schema = null;
        public String image; // 信息的图标,图片URL
        public String button1desc; // 按钮1上显示的提示语
        public String button1schema; // 按钮1的呈现数据，一般为schema
        public String button2desc; // 按钮2上显示的提示语
        public String button2schema; // 按钮2的呈现数据，一般为schema
    }

    public static class Result implements KeepAttr, Serializable {
        private static final long serialVersionUID = -1265187832967300204L;

        /**
         * The default of -1 matches what getType returns when data is absent, so a missing type
         * and a missing payload read the same.
         */
        public int type = -1; // 跳转类型
        public int needlogin = 0; // 进入跳转之前需要先判断用户是否登陆
        public int loginconfirm = 0; // 进入跳转之前需要先判断用户确认登陆
        public EXT ext = null; // 扩展信息
    }

    public int errno;
    public String msg;
    public Result data;

    public String getButton1Desc() {
        return data == null || data.ext == null ? null : data.ext.button1desc;
    }

    public String getButton1Schema() {
        return data == null || data.ext == null ? null : data.ext.button1schema;
    }

    public String getButton2Desc() {
        return data == null || data.ext == null ? null : data.ext.button2desc;
    }

    public String getButton2Schema() {
        return data == null || data.ext == null ? null : data.ext.button2schema;
    }

    /**
     * Only the button descriptions are counted, not the schemas. For example, button1desc "OK"
     * with an empty button2desc gives 1.
     */
    public int getButtonCount() {
        int buttonCount = 0;
        if (null != data && null != data.ext) {
            if (!TextUtils.isEmpty(data.ext.button1desc)) {
                buttonCount++;
            }

            if (!TextUtils.isEmpty(data.ext.button2desc)) {
                buttonCount++;
            }
        }
        return buttonCount;
    }

    public String getExtImage() {
        return data == null || data.ext == null ? null : data.ext.image;
    }

    public String getExtMsg() {
        return data == null || data.ext == null ? null : data.ext.msg;
    }

    public String getExtTitle() {
        return data == null || data.ext == null ? null : data.ext.title;
    }

    public String getSchema() {
        return data == null || data.ext == null ? null : data.ext.schema;
    }

    public int getType() {
        return data == null ? -1 : data.type;
    }

    /**
     * Any non-zero needlogin counts as true; a missing payload counts as false.
     */
    public boolean needLogin() {
        return data != null && data.needlogin != 0;
    }

    /**
     * Works like needLogin: any non-zero loginconfirm counts as true, and a missing payload counts
     * as false.
     */
    public boolean needLoginConfirm() {
        return data != null && data.loginconfirm != 0;
    }
}
