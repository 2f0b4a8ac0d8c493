// Stand-in for the JunYu face SDK's settings store: the app sets and reads no setting of it.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;

public class SharedPrefCfgInstance {
    private static SharedPrefCfgInstance instance;

    public static SharedPrefCfgInstance getInstance() {
        return instance;
    }

    public static synchronized SharedPrefCfgInstance getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefCfgInstance();
        }
        return instance;
    }
}
