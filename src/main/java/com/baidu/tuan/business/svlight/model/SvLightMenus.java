/*
 * Static helpers that turn a SvLightConfig into what the tab screen needs: parallel per-tab lists
 * of names, icons and fragment classes taken from the bottom menus in order, menu URLs with token
 * and city code query parameters appended, and a test for whether a URL is one of the configured
 * base URLs. Methods taking a fragment rewrite its URL through setUrl.
 */
package com.baidu.tuan.business.svlight.model;

import android.net.Uri;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse.MenuItem2;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse.SvLightConfig;
import com.baidu.tuan.business.svlight.fragments.SVWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SvLightMenus {

    /**
     * Returns the menu URL at index with the token appended when one exists, or an empty string
     * when config or its bottom list is null.
     */
    public static String getMenuUrl(SvLightConfig config, int index) {
        if (config != null && config.bottom != null) {
            String menuUrl = config.bottom.get(index).menuUrl;
            return appendToken(menuUrl, config.oauth != null ? config.oauth.accessToken : null);
        }

        return "";
    }

    public static String appendCityCode(String url, int cityCode) {
        if (cityCode != -1) {
            try {
                Uri uri = Uri.parse(url);
                if (CommonUtils.isEmpty(uri.getQuery())) {
                    url = url + "?cityCode=" + cityCode;
                } else {
                    url = url + "&cityCode=" + cityCode;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Same rule as appendCityCode, keyed on a non-empty token; the token is added as given,
     * without encoding.
     */
    public static String appendToken(String url, String accessToken) {
        if (!CommonUtils.isEmpty(accessToken)) {
            try {
                Uri uri = Uri.parse(url);
                if (CommonUtils.isEmpty(uri.getQuery())) {
                    url = url + "?token=" + accessToken;
                } else {
                    url = url + "&token=" + accessToken;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Index i here matches index i in the icon lists and tab classes, since all walk bottom in
     * order; a null config gives an empty list.
     */
    public static List<String> getMenuNames(SvLightConfig config) {
        List<String> menuTitles = new ArrayList<>();
        if (config != null) {
            for (int i = 0; i < config.bottom.size(); i++) {
                menuTitles.add(config.bottom.get(i).menuName);
            }
        }

        return menuTitles;
    }

    public static List<String> getIconNormals(SvLightConfig config) {
        List<String> iconNormals = new ArrayList<>();
        if (config != null) {
            for (int i = 0; i < config.bottom.size(); i++) {
                iconNormals.add(config.bottom.get(i).iconNormal);
            }
        }

        return iconNormals;
    }

    public static List<String> getIconSelected(SvLightConfig config) {
        List<String> iconSelected = new ArrayList<>();
        if (config != null) {
            for (int i = 0; i < config.bottom.size(); i++) {
                iconSelected.add(config.bottom.get(i).iconSelected);
            }
        }

        return iconSelected;
    }

    /**
     * Appends the city code to each bottom menu URL inside the config itself, so every holder of
     * this config sees the change.
     */
    public static void applyCityCode(SvLightConfig config, int cityCode) {
        for (int i = 0; i < config.bottom.size(); i++) {
            config.bottom.get(i).menuUrl = SvLightMenus.appendCityCode(config.bottom.get(i).menuUrl, cityCode);
        }
    }

    /**
     * Appends to whatever URL the fragment holds now, keeping its existing query and token.
     */
    public static void loadTabWithCity(SVWebViewFragment fragment, int cityCode) {
        String url = fragment.getUrl();
        String url2 = appendCityCode(url, cityCode);
        fragment.setUrl(url2);
    }

    // Rebuilds the tab URL from scratch with a fresh token and the new city code
    public static void loadTabWithCityAndToken(SVWebViewFragment fragment, int cityCode, SvLightConfig config) {
        try {
            String url = fragment.getUrl();
            Uri uri = Uri.parse(url);
            String originUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            String url2 = appendToken(originUrl, config.oauth != null ? config.oauth.accessToken : null);
            String url3 = appendCityCode(url2, cityCode);
            fragment.setUrl(url3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns config.top itself, which may be null, so callers check both null and empty.
     */
    public static List<MenuItem2> getTopMenus(SvLightConfig config) {
        List<MenuItem2> menus = new ArrayList<>();
        if (config != null) {
            menus = config.top;
        }

        return menus;
    }

    /**
     * One SVWebViewFragment class per bottom item, so every tab is a web view; an empty array for
     * a null config.
     */
    public static Class[] getTabFragmentClasses(SvLightConfig config) {
        Class[] fragmentClasses = new Class[0];
        if (config != null) {
            fragmentClasses = new Class[config.bottom.size()];
            for (int i = 0; i < config.bottom.size(); i++) {
                fragmentClasses[i] = SVWebViewFragment.class;
            }
        }

        return fragmentClasses;
    }

    public static List<String> getBaseUrls(SvLightConfig config) {
        List<String> urls = new ArrayList<>();
        if (config != null && config.baseUrls != null) {
            urls = config.baseUrls;
        }

        return urls;
    }

    // Compares the URL without query or trailing slash against the configured base URLs
    public static boolean isBaseUrl(SvLightConfig config, String url) {
        boolean result = false;
        if (config != null && !CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            url = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? (":" + uri.getPort()) : "")
                    + uri.getPath();
            if (url.charAt(url.length() - 1) == '/') {
                url = url.substring(0, url.length() - 1);
            }
            result = getBaseUrls(config).contains(url);
        }

        return result;
    }
}
