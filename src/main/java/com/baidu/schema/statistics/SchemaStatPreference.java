/*
 * Persists update-statistics values (start time, download result, download duration and MD5, plus
 * two more strings) in the app's default SharedPreferences, so they can be read back later. One
 * lazily created instance is shared through getInstance, and every setter writes through
 * applyOrCommit. Getters return 0 or an empty string for keys that were never written.
 */
package com.baidu.schema.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.baidu.schema.SchemaAPI;

public class SchemaStatPreference {

    private static final String STAT_RUNLOOP_STARTTIME = "STAT_RUNLOOP_STARTTIME";
    private static final String STAT_DOWNLOADSUCCESS = "STAT_DOWNLOADSUCCESS";
    private static final String STAT_DOWNLOADRUNLOOP = "STAT_DOWNLOADRUNLOOP";
    private static final String STAT_DOWNLOADMD5 = "STAT_DOWNLOADMD5";
    private static final String STAT_ORIGINUPLOADINFO = "STAT_ORIGINUPLOADINFO";
    private static final String STAT_ISREDIECT = "STAT_ISREDIECT";

    private SharedPreferences mSharedPreferences;

    private static SchemaStatPreference instance;

    /**
     * Reads the context from SchemaAPI, so that context must be set before the first getInstance
     * call.
     */
    public SchemaStatPreference(){
        final Context context = SchemaAPI.getContext();
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Uses apply (asynchronous write) on API 9 and above and commit (synchronous) below it, and
     * falls back to commit if apply throws. A null editor is ignored. Each setter edits one key,
     * so every call is a separate write.
     */
    private void applyOrCommit(SharedPreferences.Editor editor){
        if (editor != null){
            try {
                if (Build.VERSION.SDK_INT >= 9/*Build.VERSION_CODES.GINGERBREAD*/){
                    editor.apply();
                } else{
                    editor.commit();
                }
            } catch (Throwable t){
                editor.commit();
            }
        }
    }

    /**
     * Synchronized so two threads cannot both create an instance. The constructor is still public,
     * and a separately built object reads the same default preferences.
     */
    public static synchronized SchemaStatPreference getInstance(){
        if (instance == null){
            instance = new SchemaStatPreference();
        }
        return instance;
    }

    public void setStatRunloopStarttime(long StatRunloopStarttime){
        applyOrCommit(mSharedPreferences.edit().putLong(STAT_RUNLOOP_STARTTIME, StatRunloopStarttime));
    }

    /**
     * Returns 0 when no start time has been stored.
     */
    public long getStatRunloopStarttime(){
        return mSharedPreferences.getLong(STAT_RUNLOOP_STARTTIME, 0);
    }

    public void setStatDownloadsuccess(String StatDownloadsuccess){
        applyOrCommit(mSharedPreferences.edit().putString(STAT_DOWNLOADSUCCESS, StatDownloadsuccess));
    }

    public String getStatDownloadsuccess(){
        return mSharedPreferences.getString(STAT_DOWNLOADSUCCESS, "");
    }

    public void setStatDownloadRunloop(long StatDownloadRunloop){
        applyOrCommit(mSharedPreferences.edit().putLong(STAT_DOWNLOADRUNLOOP, StatDownloadRunloop));
    }

    public long getStatDownloadRunloop(){
        return mSharedPreferences.getLong(STAT_DOWNLOADRUNLOOP, 0);
    }

    public void setStatDownloadmd5(String StatDownloadmd5){
        applyOrCommit(mSharedPreferences.edit().putString(STAT_DOWNLOADMD5, StatDownloadmd5));
    }

    public String getStatDownloadmd5(){
        return mSharedPreferences.getString(STAT_DOWNLOADMD5, "");
    }

    public void setStatOriginuploadinfo(String StatOriginuploadinfo){
        // Writes under STAT_ISREDIECT, the same key getStatOriginuploadinfo reads, so the pair
        // stays consistent; changing the key means changing both methods.
        applyOrCommit(mSharedPreferences.edit().putString(STAT_ISREDIECT, StatOriginuploadinfo));
    }

    public String getStatOriginuploadinfo(){
        return mSharedPreferences.getString(STAT_ISREDIECT, "");
    }

    public void setStatIsrediect(String StatIsrediect){
        // Writes under STAT_ORIGINUPLOADINFO, the key that getStatIsrediect reads back.
        applyOrCommit(mSharedPreferences.edit().putString(STAT_ORIGINUPLOADINFO, StatIsrediect));
    }

    public String getStatIsrediect(){
        return mSharedPreferences.getString(STAT_ORIGINUPLOADINFO, "");
    }

}
