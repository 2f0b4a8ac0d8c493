package com.baidu.nuomi.andpatch.config.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The patch the server names (its md5 and download url), kept in the "PATCHKEY" preferences. A
 * change is handed to the listener so that the new patch is downloaded.
 */
public class PatchStore {
    private static final String PREFS = "PATCHKEY";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static PatchStore instance;

    private Context context;
    private PatchListener listener;

    public interface PatchListener {
        void onPatched(String patchMd5, String patchUrl);
    }

    public static synchronized PatchStore getInstance() {
        if (instance == null) {
            instance = new PatchStore();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Store getStore(Context context) {
        return new Store(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public void setListener(PatchListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the server's patch; when it differs from the stored one the listener hears of it.
     * Nothing happens before init.
     */
    public void checkAndNotify(String md5, String url) {
        if (context == null || TextUtils.isEmpty(md5)) {
            return;
        }
        Store store = getStore(context);
        if (md5.equals(store.getMd5()) && TextUtils.equals(url, store.getUrl())) {
            return;
        }
        store.preferences.edit().putString(KEY_MD5, md5).putString(KEY_URL, url).commit();
        if (listener != null) {
            listener.onPatched(md5, url);
        }
    }

    public static class Store {
        final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getMd5() {
            return preferences.getString(KEY_MD5, null);
        }

        public String getUrl() {
            return preferences.getString(KEY_URL, null);
        }
    }
}
