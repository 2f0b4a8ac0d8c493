package com.baidu.wolf.sdk.pubinter.appupdate;

/**
 * Entry type of a wolf module that is loaded at run time (no implementation ships with the app).
 */
public interface IAppupdateModule {
}
