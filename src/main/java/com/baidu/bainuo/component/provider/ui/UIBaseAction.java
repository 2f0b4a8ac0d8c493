/*
 * Base class for UI actions. It supplies a shared log tag, an error code constant and icon lookup.
 * findIconResName and findIconResNameForFade map a fixed set of icon keywords to drawable names,
 * one set normal and one faded. They accept any other name that resolves to a drawable, and
 * otherwise look for an image file in the component's install directory. getIconPath builds that
 * file path from the component id and version, the screen's density bucket and the file-name part
 * of the icon. When that file is missing, getOtherDp tries the other density folders from highest
 * to lowest.
 */
package com.baidu.bainuo.component.provider.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;

import java.io.File;

public abstract class UIBaseAction extends BaseAction {

    protected static final String TAG = "UIProvider";

    protected static final int CODE_NOT_SUPPORT = 7001;

    /**
     * Buckets a density value, for example 160 to mdpi, 200 to hdpi, 320 to xhdpi and 480 to
     * xxhdpi; zero or a negative value fails the first test and ends up as hdpi.
     */
    private String getDpiLevel(int densityDpi) {
        String dstDpi = "";
        if (densityDpi <= 160 && densityDpi > 0) {
            dstDpi = "mdpi";
        } else if (densityDpi <= 240) {
            dstDpi = "hdpi";
        } else if (densityDpi <= 320) {
            dstDpi = "xhdpi";
        } else {
            dstDpi = "xxhdpi";
        }

        return dstDpi;
    }

    private String getIconPath(Component comp, String srcPath, Context context) {
        String prePath = null;
        String postPath = null;
        if (srcPath.contains("\\")) {
            prePath = "\\";
        } else if (srcPath.contains("/")) {
            prePath = "/";
        } else {
            prePath = null;
        }

        int pIndex = 0;

        if (null != prePath) {
            // pIndex ends one past the last separator of either kind, so "img/a\b.png" gives 6 and
            // the file name "b.png".
            for (int i = 0; i < srcPath.length(); i++) {
                char chr = srcPath.charAt(i);
                if (chr == '/' || chr == '\\') {
                    pIndex = i + 1;
                }
            }

            // A path ending in a separator, such as "icons/", sets pIndex to the length and yields
            // an empty file name.
            if (pIndex > 0) {
                postPath = srcPath.substring(pIndex, srcPath.length());
            } else {
                postPath = srcPath;
            }

        } else {
            postPath = srcPath;
        }

        // Density comes from the default display's metrics, read through the window service of the
        // given context.
        DisplayMetrics disMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                disMetrics);

        String dpi = getDpiLevel(disMetrics.densityDpi);

        String retPath = ServiceManager.instance().configService().getLocalString("comp_internal_install_dir") + "/"
                + comp.getID() + "/" + comp.getVersion() + "/res/img/" + dpi + "/" + postPath;

        // If none of the density folders holds the file, getOtherDp returns an empty string, and
        // that becomes the result.
        if (!FileUtils.fileIsExist(retPath)) {
            // fall back to another dpi directory, highest first
            retPath = getOtherDp(ServiceManager.instance().configService().getLocalString("comp_internal_install_dir") + "/"
                    + comp.getID() + "/" + comp.getVersion() + "/res/img/", postPath);
        }

        // Only in debug builds, a toast reports a final path that does not exist.
        if (DcpsEnv.isDebug() && !FileUtils.fileIsExist(null != retPath ? retPath : "")) {
            Toast.makeText(context, "path: " + retPath + " not exist!", Toast.LENGTH_SHORT).show();
        }

        return retPath;
    }

    /**
     * Returns a drawable name for a keyword or for any name that resolves as a drawable, or a file
     * path when a matching image exists. Otherwise it returns null. Keyword mappings are returned
     * without checking that the drawable exists.
     */
    protected String findIconResName(String icon, Component comp, Context context) {
        // icon为空，立刻返回
        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        String iconResName = icon;

        if ("search".equals(icon)) {
            iconResName = "component_nav_search_icon_selector";
        } else if ("close".equals(icon)) {
            iconResName = "component_web_stop_selector";
        } else if ("collection".equals(icon)) {
            iconResName = "component_tuan_detail_collection_elector_no";
        } else if ("collected".equals(icon)) {
            iconResName = "component_tuan_detail_collection_elector_yes";
        } else if ("location".equals(icon)) {
            iconResName = "component_map_icon_selector";
        } else if ("scan".equals(icon)) {
            iconResName = "component_home_saoyisao_selector";
        } else if ("share".equals(icon)) {
            iconResName = "component_daren_share_selector";
        } else if ("arrowdown_red".equals(icon)) {
            iconResName = "component_icon_arrows_red_down";
        } else if ("more".equals(icon)) {
            iconResName = "component_icon_more";
        } else if ("camera".equals(icon)) {
            iconResName = "component_icon_camera";
        } else if ("delete".equals(icon)) {
            iconResName = "comment_create_over_del_selector";
        } else if ("downArrow".equals(icon)) {
            iconResName = "component_icon_arrows_city";
        } else if (DcpsEnv.getResource(iconResName, "drawable") > 0) {
            // 测有对应的id的时候，直接返回
            return iconResName;
        } else {
            // This branch is reached only for names that are neither keywords nor drawables, and
            // it needs both a context and a component to search files.
            if (context != null && comp != null && !TextUtils.isEmpty(icon)) {
                iconResName = getIconPath(comp, icon, context);
                // The existence check also filters out the empty path returned when no density
                // folder has the file.
                if (FileUtils.fileIsExist(iconResName)) {
                    return iconResName;
                } else {
                    iconResName = null;
                }
            } else {
                iconResName = null;
            }
        }

        return iconResName;
    }

    /**
     * Uses the same keywords and fallbacks as findIconResName but returns the faded drawables.
     * "arrowdown_red", "more", "camera" and "downArrow" map to the same names in both methods.
     */
    protected String findIconResNameForFade(String icon, Component comp, Context context) {
        // icon为空，立刻返回
        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        String iconResName = icon;

        if ("search".equals(icon)) {
            iconResName = "component_icon_nav_sousuo_normal";
        } else if ("close".equals(icon)) {
            iconResName = "component_icon_nav_quxiao_normal";
        } else if ("collection".equals(icon)) {
            iconResName = "component_icon_nav_weishoucang_normal2";
        } else if ("collected".equals(icon)) {
            iconResName = "component_icon_nav_yishoucang_normal2";
        } else if ("location".equals(icon)) {
            iconResName = "component_icon_nav_ditu_normal";
        } else if ("scan".equals(icon)) {
            iconResName = "component_icon_nav_saoyisao_normal";
        } else if ("share".equals(icon)) {
            iconResName = "component_icon_nav_fenxiang_normal";
        } else if ("arrowdown_red".equals(icon)) {
            iconResName = "component_icon_arrows_red_down";
        } else if ("more".equals(icon)) {
            iconResName = "component_icon_more";
        } else if ("camera".equals(icon)) {
            iconResName = "component_icon_camera";
        } else if ("delete".equals(icon)) {
            iconResName = "comment_create_over_del_normal";
        } else if ("downArrow".equals(icon)) {
            iconResName = "component_icon_arrows_city";
        } else if (DcpsEnv.getResource(iconResName, "drawable") > 0) {
            // 测有对应的id的时候，直接返回
            return iconResName;
        } else {
            if (context != null && comp != null && !TextUtils.isEmpty(icon)) {
                iconResName = getIconPath(comp, icon, context);
                if (FileUtils.fileIsExist(iconResName)) {
                    return iconResName;
                } else {
                    iconResName = null;
                }
            } else {
                iconResName = null;
            }
        }

        return iconResName;
    }

    /**
     * Tries xxhdpi, xhdpi, hdpi and mdpi in that order, including the folder already checked. It
     * returns the first path that is an existing regular file, or an empty string.
     */
    private String getOtherDp(String path, String fileName) {
        String aDpiPaths[] = { "mdpi", "hdpi", "xhdpi", "xxhdpi" };
        // 倒序
        for (int i = aDpiPaths.length - 1; i >= 0; i--) {
            File file = new File(path + aDpiPaths[i] + "/" + fileName);
            if (file != null && file.exists() && file.isFile()) {
                return path + aDpiPaths[i] + "/" + fileName;
            }
        }
        return "";
    }
}
