package com.baidu.tuan.business.home;

import com.nuomi.merchant.Device;

/** Signs in from bnm://login and passes the prompts a user meets on the way to the home tab. */
public final class Home {
    private Home() {
    }

    /** Signs in (picking 中关村店 where the account has several stores) and closes the prompts in front of home. */
    public static Device open(String account, String password) {
        return pass(Device.withServers().login(account, password));
    }

    /**
     * Picks 中关村店 if the store list shows, then closes the update prompt (or the install prompt of an update
     * downloaded before), the bank authorization and the pop-up ad.
     */
    public static Device pass(Device d) {
        // the store list may show a second time after the SMS sign-in's account choice (seen under load): pick each
        for (int i = 0; i < 3 && d.find("选择门店") != null; i++) {
            d.tap("糯米小馆(中关村店)");
        }
        for (int round = 0; round < 3; round++) {
            for (String prompt : new String[] {"稍后再说", "暂不授权", "dialog_cancel", "立即安装"}) {
                if ("立即安装".equals(prompt) && d.find(prompt) != null) {
                    d.tap("close");
                } else if (d.find(prompt) != null) {
                    d.tap(prompt);
                }
            }
        }
        return d;
    }
}
