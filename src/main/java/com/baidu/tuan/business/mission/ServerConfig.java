package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;

/**
 * The task centre's server paths and the account modes its pages follow.
 */
public final class ServerConfig {

    /** One task's detail: {taskId, taskSource, merchantId, ticket} → MissionData. */
    public static final String TASK_DETAIL = "/tkcenter/task/detail";

    /** One page of awards: {userId, merchantId, dealId, status, curPage, pageSize, ticket} → AwardListResult. */
    static final String AWARD_LIST = "/tkcenter/award/list";

    /** One page of a task's award orders: {taskId, taskSource, curPage, pageSize, ticket} → AwardDetailResult. */
    static final String AWARD_DETAIL = "/tkcenter/award/detail";

    /** The sign-up protocol: {ticket} → ProtocolResult. */
    static final String PROTOCOL_GET = "/tkcenter/protocol/get";

    /** Agrees to the sign-up protocol: {protoNo, source, ticket}. */
    static final String PROTOCOL_AGREE = "/tkcenter/protocol/agree";

    /** The SMS checks (PhoneVerifyFragment's funcname and appId) that a sign-up passes before it
     *  is sent, and that bind the wallet account read by the identity check page. */
    static final String REGIST_VERIFY_FUNC = "taskRegist";
    static final String AUTH_VERIFY_FUNC = "taskAccountAuth";
    static final String VERIFY_APP_ID = "1";

    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return ApiUrlProvider.getInstance().getApiUrl(false);
    }

    /** A master account signs its stores up; a branch account works on the tasks of its own store. */
    public static boolean isMasterMode() {
        return BUApplication.getPreference().getLoginIsMaster() == 1;
    }

    /** A master account earns no awards itself, so its task centre shows the task list alone. */
    public static boolean isSingleTabMode() {
        return isMasterMode();
    }
}
