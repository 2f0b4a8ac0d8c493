/*
 * Turns a WebView resource URL into a request object that can serve it, or into null when no rule
 * applies. parseResponse copies the platform request headers into name/value pairs. parseRequest
 * then tries the public-resource rules first and tries the image rules only when those yield null,
 * and the chosen request's getResponse() is returned. Public resources are either files missing
 * from a component's package directory, which are redirected to the public-file server, or http(s)
 * URLs tagged with path and origin query parameters. An image may be rewritten to a signed webp
 * conversion URL, depending on a level taken from the component.
 */
package com.baidu.bainuo.component.service.resources;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.webcore.ResourceResponse;
import com.baidu.bainuo.component.service.resources.imagecache.CompCacheRequest;
import com.baidu.bainuo.component.service.resources.publics.PublicResourceRequest;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResourceParser {
    /**
     * Query parameters read from http(s) URLs: __path holds the relative path for public
     * resources, __filepath holds it for component resources, __fromcomp names the origin, and
     * __md5 is left out of cache keys.
     */
    public static final String KEY_PATH_URL = "__path";
    public static final String KEY_PATH_FILE = "__filepath";
    public static final String KEY_FROM = "__fromcomp";
    public static final String KEY_MD5 = "__md5";
    public static final String COMMON_RESOURCE = "__statics";
    /**
     * Format arguments in order: host, screen width, timestamp in seconds (sent as sec), signature
     * (sent as di) and the URL-encoded http source.
     */
    public static final String WEBP_URL = "%1$s/timg?nuomina&imgtype=4&wh_rate=0&size=w%2$d&er=1&sec=%3$s&di=%4$s&src=%5$s";
    public static final String HOST_HTTPS = "https://ss0.static-cdn.example/9bA1vGba2gU2pMbfm9GUKT-w";
    public static final String TAG = ResourceParser.class.getSimpleName();
    public static final String HOST_HTTP = "http://cdn00.img-cdn.example";
    /**
     * Matches the four hosts cdn00 through cdn03. Their /timg URLs with imgtype=4 are treated as
     * already converted to webp.
     */
    public static Pattern pattern = Pattern.compile("^cdn0[0-3]\\.img-cdn\\.example$");

    /**
     * Returns false both for an empty path and when the check throws, so callers treat both as a
     * missing file.
     */
    public static boolean fileExists(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCommonResourceCacheUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }
        Set<String> params = uri.getQueryParameterNames();
        if (params == null || params.size() <= 0) {
            return url;
        }
        ArrayList<String> keys = new ArrayList<String>(params);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(uri.getScheme())
                .append("://").append(uri.getHost())
                .append(uri.getPath())
                .append("?");
        for (String key : keys) {
            if (!KEY_MD5.equals(key)) {
                sb.append(key).append("=").append(URLEncoder.encode(uri.getQueryParameter(key))).append("&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Returns a PublicResourceRequest only for the two recognised URL shapes and null otherwise,
     * which lets parseRequest fall back to image handling. md5 stays null in the local-file case,
     * and the component ID is null when no component is given.
     */
    public static BasicResourceRequest parseCommonResourceRequest(Component component, String method, String url, List<NameValuePair> headers) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String jsPath = null;
        if (component != null) {
            // The component's package directory. It stays null without a component, and the file
            // branch tests the component first, so startsWith never receives null.
            jsPath = component.getInstallDir() + File.separator + "__BNJSComPackage" + File.separator;
        }
        String relativePath = null;
        String md5 = null;
        String from = null;
        PublicResourceRequest.ResourceType resourceType = PublicResourceRequest.ResourceType.NONE;
        String mimeType = null;
        Uri uri = Uri.parse(url);
        String filePath = uri.getPath();
        String scheme = uri.getScheme();
        if (null != component && "file".equals(scheme) && filePath.startsWith(jsPath) && !fileExists(filePath)) {
            //本地公共文件路径，转换为公共服务器文件路径
            resourceType = PublicResourceRequest.ResourceType.COMMON_RESOURCE;
            from = COMMON_RESOURCE;
            relativePath = filePath.replace(jsPath, "");
            url = "https://dev.component-server.example/dcpsserver/common/getpublicfile?" + KEY_PATH_URL + "=" + relativePath;
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            from = uri.getQueryParameter(KEY_FROM);
            // With no origin or with the __statics origin, the path comes from __path; any other
            // origin reads __filepath.
            relativePath = uri.getQueryParameter(TextUtils.isEmpty(from) || from.equals(COMMON_RESOURCE) ? KEY_PATH_URL : KEY_PATH_FILE);
            md5 = uri.getQueryParameter(KEY_MD5);
            if (!TextUtils.isEmpty(relativePath)) {
                // A component origin is enough on its own. The public case also needs the URL to
                // start with the public-file endpoint over http or https; otherwise the type stays
                // NONE and the result is null.
                if (!TextUtils.isEmpty(from) && !COMMON_RESOURCE.equals(from)) {
                    resourceType = PublicResourceRequest.ResourceType.COMPONENT;
                } else if (url.startsWith("http://dev.component-server.example/dcpsserver/common/getpublicfile")
                        || url.startsWith("https://dev.component-server.example/dcpsserver/common/getpublicfile")) {
                    resourceType = PublicResourceRequest.ResourceType.COMMON_RESOURCE;
                    from = COMMON_RESOURCE;
                }
            }
        }
        switch (resourceType) {
            case COMMON_RESOURCE:
            case COMPONENT:
                mimeType = parseMimeType(relativePath);
                // In the local-file case, both the URL and its cache key come from the rewritten
                // server URL.
                return new PublicResourceRequest(url, getCommonResourceCacheUrl(url), relativePath, from, md5, mimeType, headers, resourceType, null == component ? null : component.getID(), method);
            default:
                return null;
        }
    }

    /**
     * 解析图片资源
     */
    public static BasicResourceRequest parseImageRequest(Component component, String url, List<NameValuePair> headers) {
        // Image handling needs a component, because the webp level comes from it, and API 21 or
        // later.
        if (null == component || Build.VERSION.SDK_INT < 21) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BasicResourceRequest ref = null;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            boolean isHttps = scheme.equals("https");
            if (scheme.equals("http") || isHttps) {
                int curLevel = component.enableWebp(url);
                String mimeType = null;
                String customURL = url;
                // Only levels below 2 are adjusted. Plain http png and jpg paths and
                // already-converted timg URLs go up one; https URLs and all other paths go down
                // one.
                if (curLevel < 2) {
                    if (isHttps) {
                        // Example: level 1 for an https image becomes 0, so no request is created.
                        curLevel--;
                    } else if (path.endsWith("png")) {
                        curLevel++;
                        mimeType = "image/png";
                    } else if (path.endsWith("jpg")) {
                        curLevel++;
                        mimeType = "image/jpeg";
                    } else { //已是 timg 转换后的 webp 地址
                        // Already a conversion URL: the src parameter becomes the custom URL, and
                        // the webp mime type prevents a second conversion below.
                        if (pattern.matcher(host).matches() && path.equals("/timg") && "4".equals(uri.getQueryParameter("imgtype"))) {
                            customURL = uri.getQueryParameter("src");
                            curLevel++;
                            mimeType = "image/webp";
                        } else {
                            curLevel--;
                        }
                    }
                }
                if (curLevel == 2 && !"image/webp".equals(mimeType)) {//满足转webp的条件
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    // The source is signed and embedded as http; only the choice of conversion
                    // host keeps the original scheme.
                    if (isHttps) {
                        url = url.replaceFirst("https", "http");
                    }
                    String sec = SignTool.webp(url, timestamp);
                    url = String.format(
                            WEBP_URL,
                            isHttps ? HOST_HTTPS : HOST_HTTP,
                            DcpsEnv.screenWidth(),
                            timestamp,
                            sec,
                            URLEncoder.encode(url, "UTF-8"));
                    mimeType = "image/webp";
                }
                // Example: an http jpg starting at level 0 ends at 1 and gets a request on its
                // original URL with image/jpeg and no conversion.
                if (curLevel > 0) {
                    ref = new CompCacheRequest(url, customURL, mimeType, headers);
                }
            }

        } catch (Exception e) {
            // Any failure, including a URL with no scheme or an encoding error, leaves the result
            // null.
            Log.e(TAG, "---parseCompCacheRequest---" + e.getMessage());
        }
        return ref;
    }

    /**
     * Maps a path suffix to a mime type, with text/html for unknown suffixes. The argument must
     * not be null.
     */
    public static String parseMimeType(String relativePath) {
        String mimeType = "text/html";
        if (relativePath.endsWith(".png")) {
            mimeType = "image/png";
        } else if (relativePath.endsWith(".jpg")) {
            mimeType = "image/jpeg";
        } else if (relativePath.endsWith(".css")) {
            mimeType = "text/css";
        } else if (relativePath.endsWith(".js")) {
            mimeType = "application/x-javascript";
        } else if (relativePath.endsWith(".woff")) {
            mimeType = "application/font-woff";
        } else if (relativePath.endsWith(".ttf")) {
            mimeType = "application/x-font-ttf";
        }
        return mimeType;
    }

    /**
     * Public-resource rules take precedence; the image rules run only when those return null.
     */
    public static BasicResourceRequest parseRequest(Component component, String method, String url, List<NameValuePair> headers) {
        BasicResourceRequest request = parseCommonResourceRequest(component, method, url, headers);
        return request == null ? parseImageRequest(component, url, headers) : request;
    }

    @TargetApi(21)
    public static ResourceResponse parseResponse(Component component, String method, WebResourceRequest request) {
        if (null != request) {
            List<NameValuePair> headers = null;
            // An empty or missing header map passes null rather than an empty list.
            Map<String, String> map = request.getRequestHeaders();
            if (map != null && map.size() > 0) {
                headers = new ArrayList<NameValuePair>();
                for (String key : map.keySet()) {
                    headers.add(new BasicNameValuePair(key, map.get(key)));
                }
            }
            return parseResponse(component, method, request.getUrl().toString(), headers);
        }
        return null;
    }

    /**
     * Same as the four-argument form without request headers.
     */
    public static ResourceResponse parseResponse(Component component, String method, String url) {
        return parseResponse(component, method, url, null);
    }


    /**
     * Null means that no rule matched the URL.
     */
    public static ResourceResponse parseResponse(Component component, String method, String url, List<NameValuePair> headers) {
        BasicResourceRequest request = parseRequest(component, method, url, headers);
        return request != null ? request.getResponse() : null;
    }

}
