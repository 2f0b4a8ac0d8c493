/*
 * Action codes shared by both sides of the compmanager bridge, so a code sent by one process
 * selects the matching case in the other.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

public class Constants {
    /**
     * Namespace passed to BasicActionService by both the major and the minor action service.
     */
    public static final String SERVICE_NAME = "compmanager";

    /**
     * Codes 1 to 15 and code 100 are manager requests handled in MajorCompManager.doAction; codes
     * 17 to 20 reach MajorCompSynchronizer.doCall through its default case.
     */
    public static final int ACTION_CODE_IS_ACTIVE = 1;
    public static final int ACTION_CODE_QUERY_ACTIVE_COMP = 2;
    public static final int ACTION_CODE_ACTIVE_COMP = 3;
    public static final int ACTION_CODE_IN_ACTIVE_COMP = 4;
    public static final int ACTION_CODE_EXITS_COMP = 5;
    public static final int ACTION_CODE_QUERY_COMP = 6;
    public static final int ACTION_CODE_QUERY_COMPS = 7;
    public static final int ACTION_CODE_REMOVE_COMP = 8;
    public static final int ACTION_CODE_QUERY_SERVER_COMP = 9;
    public static final int ACTION_CODE_IS_SYNCING = 10;
    public static final int ACTION_CODE_PRESET_COMP = 11;
    public static final int ACTION_CODE_REFRESH_COMP = 12;
    public static final int ACTION_CODE_UPDATE_USEDTIME = 13;
    public static final int ACTION_CODE_CLEAR_COMP = 14;
    public static final int ACTION_CODE_IN_ACTIVE_COMPS = 15;
    public static final int ACTION_CODE_GET_SYNCER = 16;
    public static final int ACTION_CODE_SYNCER_SYNC = 17;
    public static final int ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID = 18;
    public static final int ACTION_CODE_SYNCER_IS_SYNCING = 19;
    public static final int ACTION_CODE_REG_SYNCER = 20;

    /**
     * These go the other way, from the main process to a waiting listener token;
     * MinorCompSynchronizer.doCallback expects four values for progress and three for complete.
     */
    public static final int ACTION_CODE_SYNC_LISTEN_PROGRESS = 21;
    public static final int ACTION_CODE_SYNC_LISTEN_COMPLETE = 22;

    public static final int ACTION_CODE_GET_DEBUG_COMP = 100;
}
