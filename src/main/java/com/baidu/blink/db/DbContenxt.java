package com.baidu.blink.db;

import android.content.Context;

/**
 * The context of the service that owns the SDK's databases.
 */
public class DbContenxt {

    public static Context dbContext;
}
