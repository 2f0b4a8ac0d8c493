/*
 * Debug component built from a parsed config.json. It remembers the folder it came from so that
 * its page list can be reread from disk on demand.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.text.TextUtils;

import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugComponent extends Component {

    /**
     * Filled lazily by getDebugPage. It stays null after a failed read, so the next call tries
     * again.
     */
    private CompPage[] debugPages;

    /**
     * 调试组件所存放的文件夹目录
     */
    private String debugCompDirName;

    /**
     * 构造方法
     *
     * @param json config.json文件的JsonObject
     * @param dir  组件所在的文件夹
     * @throws JSONException
     */
    public DebugComponent(JSONObject json, String dir) throws JSONException {
        // The base directory is passed as null; the folder is tracked separately in
        // debugCompDirName.
        super(json, null);

        this.debugCompDirName = dir;
    }

    public String getDebugCompDirName() {
        return debugCompDirName;
    }

    /**
     * 查询Page
     *
     * @param pageName
     *      {@code CompPage#getName()}
     * @return
     *      匹配的页面，没有则返回null
     */
    public CompPage getDebugPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        // The first call reads <debug root>/<folder>/config.json, taking the root from
        // DebugCompRepo's static path, and caches the parsed pages for later calls.
        if (debugPages == null) {
            String defaultComConfig = "";
            String debugConfigPath = DebugCompRepo.getDebugcompPath() + File.separator + debugCompDirName;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(debugConfigPath, "config.json"));
                defaultComConfig = StreamUtils.copyStreamToString(fileInputStream);
            }
            catch (Exception e) {
                Log.w("debug_comp", "fail to read config from file ", e);
            }
            finally {
                StreamUtils.closeQuietly(fileInputStream);
            }
            // A read failure leaves the string empty, so the method returns null without caching
            // anything.
            if (TextUtils.isEmpty(defaultComConfig)) {
                return null;
            }
            try {
                CompConfig compConfig = new CompConfig(new JSONObject(defaultComConfig), getInstallDir());
                debugPages = compConfig.getPages();
            }
            catch (JSONException e) {
                Log.w("debug_comp", "fail to read conig from json ", e);
            }
        }
        if (debugPages != null) {
            for (CompPage page : debugPages) {
                // Matching is exact and case-sensitive, and the first page with an equal name
                // wins; for example, "detail" does not match "Detail".
                if (page.getName().equals(pageName)) {
                    return page;
                }
            }
        }
        return null;
    }

    public void setDebugCompDirName(String debugCompDirName) {
        this.debugCompDirName = debugCompDirName;
    }
}
