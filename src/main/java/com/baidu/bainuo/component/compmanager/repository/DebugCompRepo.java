/*
 * Looks up debug components by scanning the subdirectories of the app's external files directory,
 * each of which should hold a config.json. The constructor stores that directory's absolute path
 * in a static field, and DebugComponent later reads that field to find its own config. A
 * DebugCompRepo must therefore be built before debug pages can load. getComp parses each
 * subdirectory in turn and stops at the first component whose id matches.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.Context;

import com.baidu.bainuo.component.compmanager.CompRepo;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试组件仓库
 */
public class DebugCompRepo implements CompRepo {

    private static final String TAG = "comp_debug";
    /**
     * 调试组件根路径
     */
    private static String debugcompsPath = null;

    private Context context;

    public DebugCompRepo(Context context) {
        this.context = context;

        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            debugcompsPath = externalFilesDir.getAbsolutePath();
        }
    }

    public static String getDebugcompPath() {
        return debugcompsPath;
    }

    @Override
    public List<Component> getAllComps() throws CompConvertException {
        return null;
    }

    @Override
    public List<Component> getAllCompsSafe() {
        return null;
    }

    /*
     * 在应用外部文件目录的各个子目录中，读取config.json，匹配查询相应的组件。
     */
    @Override
    public Component getComp(String id) throws CompConvertException {
        Component component = null;
        if (debugcompsPath == null) {
            return component;
        }

        File file = new File(debugcompsPath);
        boolean flag = false;
        // file.list() gives null if the path is not a readable directory; the loop is then skipped
        // and the result is null.
        String[] array = file.list();
        if (array != null) {
            for (String dir : array) {
                FileInputStream in = null;
                try {
                    file = new File(debugcompsPath + File.separator + dir);
                    if (file.isDirectory()) {
                        in = new FileInputStream(new File(file.getAbsolutePath() + File.separator + "config.json"));

                        // A missing or malformed config.json throws here. The catch below logs it
                        // and moves on to the next directory, so one bad folder does not stop the
                        // scan.
                        JSONObject obj = stream2Str(in);

                        // 如果没有URL，放一个空，防止后续解析异常
                        if (!obj.has("url")) {
                            obj.put("url", "");
                        }

                        // The folder name is kept so that DebugComponent can find this config.json
                        // again when it loads pages.
                        component = new DebugComponent(obj, dir);
                        if (component.getID().equals(id)) {
                            flag = true;
                            break;
                        }
                    }

                } catch (Exception e) {
                    Log.w(TAG, "read debug comp error.", e);
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
        }

        // When nothing matched, component still holds the last parsed entry, so it is cleared
        // here; otherwise a non-matching component would be returned.
        if (!flag) {
            component = null;
        }

        return component;
    }

    @Override
    public Component getCompSafe(String id) {
        Component component = null;
        try {
            component = getComp(id);
        } catch (CompConvertException e) {
            e.printStackTrace();
        }
        return component;
    }

    @Override
    public boolean removeAllComps() {
        return false;
    }

    @Override
    public boolean removeComp(String id) {
        return false;
    }

    @Override
    public boolean saveComp(Component component) throws CompPersistenceException {
        return true;
    }

    @Override
    public boolean saveCompSafe(Component component) {
        return true;
    }

    /**
     * Reads the whole stream in 4096-byte chunks and parses the text as one JSON object; the
     * caller closes the stream.
     */
    public JSONObject stream2Str(InputStream in) throws IOException, JSONException {
        StringBuffer sb = new StringBuffer();
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
            sb.append(new String(buffer, 0, len));
        }

        return new JSONObject(sb.toString());
    }
}
