package com.baidu.wolf.sdk.pubinter.db;

/**
 * Entry type of a wolf module that is loaded at run time (no implementation ships with the app).
 */
public interface IDatabaseModule {
}
