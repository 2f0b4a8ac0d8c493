/*
 * Handles the stoken result for one extTpl key: on status 0 it writes the token as a STOKEN cookie
 * to each of that key's domains and syncs cookie storage. Each result is then counted in the
 * shared CallBackNum, and callbackInvokeCheck runs the caller's callback once.
 */
package com.baidu.bainuo.component.compmanager.repository;

import com.baidu.bainuo.component.provider.account.StokenCallBack;

import java.util.List;

class ExtTplStokenCallback implements StokenCallBack {

    final Component.UpdateStokenCallback callback;
    final Component component;
    final Component.CallBackNum callBackNum;
    final List extDomainList;
    ExtTplStokenCallback(Component component, Component.CallBackNum callBackNum, List extDomainList, Component.UpdateStokenCallback callback) {
        this.component = component;
        this.callBackNum = callBackNum;
        this.extDomainList = extDomainList;
        this.callback = callback;
    }

    @Override
    public void getStokenResult(String domain, String ua, String stoken, int statusCode) {
        // Counted before the status check, so a failed request still lets the callback fire.
        callBackNum.callbackSize++;
        if(statusCode == 0 && extDomainList.size() > 0){
            for(String domain1 : (List<String>)extDomainList){
                component.synCookies(domain1, "STOKEN=" + stoken + ";path=/;HTTPOnly");
            }
            Component.syncPersistentStorage();
        }

        component.callbackInvokeCheck(callBackNum,callback);
    }
}
