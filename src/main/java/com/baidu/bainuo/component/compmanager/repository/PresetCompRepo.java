/*
 * Serves a read-only set of preset components parsed from a config file in the app's assets, at a
 * path named in the local config. Every lookup rereads and reparses that file. The returned list
 * puts the component with id "index" first. Save and remove calls change nothing and report false.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.CompRepo;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.LocalConfigService;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 预置组件仓库
 * 从assets中的预置配置文件读取组件列表，index组件排在最前
 */
public class PresetCompRepo implements CompRepo {

    private static String TAG = "comp_preset_repo";

    private Context context;
    private String presetConfigPath;

    public PresetCompRepo(Context ctx, LocalConfigService configService) {
        context = ctx;
        presetConfigPath = configService
                .getLocalString("comp_presetconfig_path");
    }

    @Override
    public List<Component> getAllComps() {
        InputStream in = null;
        List<Component> list = null;
        Component cpStart = null;
        try {
            in = context.getAssets().open(presetConfigPath);
            // The whole asset is read as text before parsing. A failure in opening, reading or
            // parsing is logged below, and the method returns null.
            String content = StreamUtils.copyStreamToString(in);
            List<Component> _list = CompUtils
                    .parseToComponentList(content);
            list = new ArrayList<Component>();

            int size = _list == null ? 0 : _list.size();

            // The first component with id "index" goes to the front; for [a, index, b] the result
            // is [index, a, b].
            if (size >= 1) {
                for (int i = 0; i < size; i++) {
                    if ("index".equals(_list.get(i).getID())) {
                        cpStart = _list.get(i);
                        break;
                    }
                }
                if (null != cpStart) {
                    list.add(cpStart);
                }
            }

            for (int i = 0; i < size; i++) {
                // Every entry with id "index" is skipped here, so if there are several, only the
                // first one placed above survives.
                if ("index".equals(_list.get(i).getID())) {
                    continue;
                }
                list.add(_list.get(i));
            }
        } catch (Exception e) {
            Log.w(TAG, "preset config query failed!", e);
        } finally {
            StreamUtils.closeQuietly(in);
        }

        return list;
    }

    @Override
    public List<Component> getAllCompsSafe() {
        return getAllComps();
    }

    @Override
    public Component getComp(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Each lookup parses the asset again and returns the first component with an equal id.
            // An empty id returns null without reading anything.
            List<Component> list = getAllComps();
            if (list == null) {
                return null;
            }
            for (Component component : list) {
                if (component.getID().equals(id)) {
                    return component;
                }
            }
        }
        return null;
    }

    @Override
    public Component getCompSafe(String id) {
        return getComp(id);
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
    public boolean saveComp(Component component) {
        return false;
    }

    @Override
    public boolean saveCompSafe(Component component) {
        return false;
    }
}
