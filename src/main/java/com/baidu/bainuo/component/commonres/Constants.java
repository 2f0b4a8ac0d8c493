/*
 * Gathers the asset path and directory name of the shared resource package, plus the download
 * endpoints. COM_PRESET equals "comps/" followed by COMMON_RES_DIR_NAME.
 */
package com.baidu.bainuo.component.commonres;

public class Constants {
    public static final String COM_PRESET = "comps/__BNJSComPackage";
    public static final String COMMON_RES_DIR_NAME = "__BNJSComPackage";
    public static final String COMMON_RES_HOST =
            "http://dev.example/dcpsserver/common/getpublicfile";
    public static final String COMMON_RES_HOST_HTTPS =
            "https://dev.example/dcpsserver/common/getpublicfile";

    public static final String RES_DOWLOAD_HOST = "http://static.example/cdn/static/public";

}
