/*
 * Receives the stoken for a component's main tpl: on status 0 it stores the token and, when the
 * token is non-empty, writes it as a STOKEN cookie to every domain in domainList, then syncs
 * cookie storage. It runs the caller's callback only when the component has no extTpl entries,
 * because otherwise ExtTplStokenCallback's shared counter decides completion.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.provider.account.StokenCallBack;

class ComponentStokenCallback implements StokenCallBack {
    final Component component;
    final Component.UpdateStokenCallback callback;
    ComponentStokenCallback(Component component, Component.UpdateStokenCallback callback) {
        this.component = component;
        this.callback = callback;
    }

    @Override
    public void getStokenResult(String domain, String ua, String stoken, int statusCode) {
        // Any nonzero status leaves the held stoken and the cookies unchanged.
        if(statusCode == 0) {
            component.setStoken(stoken);
            if (!TextUtils.isEmpty(stoken) && component.domainList != null && component.domainList.length > 0 ) {
                for(String domain1 : component.domainList){
                    component.synCookies(domain1, "STOKEN=" + stoken + ";path=/;HTTPOnly");
                }
                Component.syncPersistentStorage();
            }
        }

        // Exec callback only if ExtTplStoken is not set is this scenario.
        if (callback != null &&
                (component.extTpl == null||component.extTpl.getExtTpl()==null ||
                        component.extTpl.getExtTpl().size()==0)) {
            callback.exec();
        }
    }
}
