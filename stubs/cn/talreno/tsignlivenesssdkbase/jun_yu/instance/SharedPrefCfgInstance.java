// Stand-in for the JunYu face SDK's settings store (the "junyu_cfg" preferences).
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefCfgInstance {
    private static SharedPrefCfgInstance instance;
    private final SharedPreferences preferences;

    private SharedPrefCfgInstance(Context context) {
        preferences = context.getSharedPreferences("junyu_cfg", Context.MODE_PRIVATE);
    }

    public static SharedPrefCfgInstance getInstance() {
        return instance;
    }

    public static synchronized SharedPrefCfgInstance getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefCfgInstance(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
