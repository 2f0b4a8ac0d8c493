/*
 * Shared base for the account actions. It holds the network service, taken from the service
 * manager when each action is created, and it supplies the host plus three fixed endpoint paths.
 * Subclasses join the host and a path to build their request URLs.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

public abstract class AccountBaseAction extends BaseAction {

    /**
     * Subclasses use this one service both to run their requests and to abort them when the
     * hosting container is destroyed.
     */
    protected MApiService mApiService = ServiceManager.instance().mApiService();

    @UnitTestAnnotation(checkField = "", returnType = "String", targetName = "getBaseUrl")
    protected String getBaseUrl() {
        // The host is read from the environment on every call rather than cached here.
        return DcpsEnv.getHost();
    }

    @UnitTestAnnotation(checkField = "", returnType = "String", targetName = "getUrlConfig")
    protected String getUrlConfig() {
        return "/dcpsserver/common/getinfobyid";
    }

    @UnitTestAnnotation(checkField = "", returnType = "String", targetName = "getBdussConfig")
    protected String getBdussConfig() {
        return "/dcpsserver/common/checkbduss";
    }

    @UnitTestAnnotation(checkField = "", returnType = "String", targetName = "getCommonUrlConfig")
    protected String getCommonUrlConfig() {
        return "/naserver/user/tpuserinfo";
    }
}
