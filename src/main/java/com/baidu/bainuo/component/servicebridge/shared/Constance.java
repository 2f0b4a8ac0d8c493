package com.baidu.bainuo.component.servicebridge.shared;

import android.content.Context;

/**
 * The name and mode of an app's default preferences.
 */
class Constance {
    static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    static int getDefaultSharedPreferencesMode() {
        return Context.MODE_PRIVATE;
    }
}
