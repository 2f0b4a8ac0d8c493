/*
 * Collects fields for three separate statistics events (scheme open, direct output, and
 * dynamic-update timing) and sends one of them to the StatisticsService obtained from SchemaAPI.
 * Each nested builder fills only its own group of fields into a new SchemaStat, and the caller
 * then invokes the matching doScheme*Stat method. That method turns the fields into an extras map,
 * serializes it with Gson into a JSON string under the key ComExtraParams, and passes it to
 * onEventNALog with a fixed event ID and text. Fields outside the built group keep Java defaults,
 * so a non-matching send method would report only default values.
 */
package com.baidu.schema.statistics;

import android.text.TextUtils;

import com.baidu.schema.SchemaAPI;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * schema open stat
 */
public class SchemaStat {


    /**
     * schemaDirect直出的统计
     */
    public static final String SCHEME_DIRECT_NALOG_TXT = "schemaRedirect";
    /**
     * The direct event uses the same string for ID and text.
     */
    public static final String SCHEME_DIRECT_NALOG_ID = "schemaRedirect";

    /**
     * 获取schema动态更新文件成功率
     */
    public static final String SCHEME_UPDATE_NALOG_TXT = "schemaRedirectUpdate";
    public static final String SCHEME_UPDATE_NALOG_ID = "schemaRedirectUpdate";


    /**
     * SchemaOpen 打开的统计
     */
    public static final String SCHEME_OPEN_NALOG_TXT = "schemaOpenExt";
    /**
     * Here the ID and the text differ, so the two constants are not interchangeable.
     */
    public static final String SCHEME_OPEN_NALOG_ID = "schemaOpen";


    // schema生成的next url
    public String url;
    // 是否成功打开
    public int openSuccess;
    // 失败错误码
    public int openErrorCode;
    // 是否重定向生成
    public int isRedirectNew;
    // 重定向是否成功
    public int redirectSuccess;
    // 重定向失败时错误码
    public int redirectErrorCode;
    // 重定向类型
    public int redirectType;
    // 重定向url
    public String redirectUrl;
    // 毫秒数
    public long runloopNew;
    // 来源category映射
    public int source;


    /**
     * SchemaDirect直出
     */
    // source url
    public String original;
    // 是否是重定向过来的链接 目前 1.是 0否
    public String isRedirect;
    // 直出之后的原始链接
    public String real;
    // 耗时
    public long runloop2;
    // from_comp
    public String fromComp;


    /**
     * 动态更新耗时
     */
    // 成功失败
    public String success;
    // 耗时
    public long runloop;
    // 增量更新Element数目
    public String increamental;
    // 更新包与当前版本是否匹配 目前 1.是 0否
    public String sourceMatch;
    // 下载成功失败 0失败 1成功
    public String downloadSuccess;
    // 下载耗时
    public long downloadRunloop;
    // 下载md5
    public String downloadMD5;
    // 合并成功失败
    public String mergeSuccess;
    // 合并md5
    public String mergeMD5;
    // 合并耗时
    public long mergeRunloop;
    // 解压缩成功失败
    public String unzipSuccess;
    // 解压缩md5
    public String unzipMD5;
    // 解压缩耗时
    public long unzipRunloop;
    // 错误原因
    public String errorInfo;
    //原始更新链接
    public String originUpdateInfo;

    /**
     * Builds the open map and logs it. When SchemaAPI returns no statistics service, the event is
     * dropped without queueing or retry.
     */
    public void doSchemeOpenStat() {
        StatisticsService statistics = SchemaAPI.getStatisticsService();
        if (statistics != null) {
            // The third argument is always null; all event data travels in the map.
            statistics.onEventNALog(SCHEME_OPEN_NALOG_ID, SCHEME_OPEN_NALOG_TXT,
                    null, generateSchemeOpenMap());
        }
    }

    @Deprecated
    public void doSchemeDirectStat() {
        StatisticsService statistics = SchemaAPI.getStatisticsService();
        if (statistics != null) {
            statistics.onEventNALog(SCHEME_DIRECT_NALOG_ID, SCHEME_DIRECT_NALOG_TXT,
                    null, generateSchemeDirectMap());
        }
    }


    /**
     * Same pattern as the open event: it is skipped when no statistics service exists.
     */
    public void doSchemeUpdateStat() {
        StatisticsService statistics = SchemaAPI.getStatisticsService();
        if (statistics != null) {
            statistics.onEventNALog(SCHEME_UPDATE_NALOG_ID, SCHEME_UPDATE_NALOG_TXT,
                    null, generateSchemeUpdateMap());
        }
    }

    /**
     * Each string is added only if non-empty, and runloop2 only if nonzero, so a measured time of
     * 0 is left out. runloop2 is written under the key runloop.
     */
    private Map<String, Object> generateSchemeDirectMap() {
        Map<String, Object> logMap = new HashMap<String, Object>();

        Map<String, Object> extraParams = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(original)) {
            extraParams.put("original", original);
        }

        if (!TextUtils.isEmpty(isRedirect)) {
            extraParams.put("isRedirect", isRedirect);
        }
        if (!TextUtils.isEmpty(real)) {
            extraParams.put("real", real);
        }
        // Zero is treated as unset here.
        if (runloop2 != 0) {
            extraParams.put("runloop", runloop2);
        }

        if (!TextUtils.isEmpty(fromComp)) {
            extraParams.put("fromComp", fromComp);
        }

        // The extras are sent as one JSON string inside the outer map, not as nested map entries.
        String mapJson = new Gson().toJson(extraParams);
        logMap.put("ComExtraParams", mapJson);

        return logMap;
    }

    /**
     * Unlike the other two maps, this one always adds url, open_success, is_redirect, runloop and
     * source, even when they are zero. Example: openSuccess 1, openErrorCode 5, isRedirectNew 0
     * gives extras url, open_success 1, open_error_code 5, is_redirect 0, runloop and source. The
     * outer map then holds nmlog_level "4", success 1 and ComExtraParams.
     */
    private Map<String, Object> generateSchemeOpenMap() {
        Map<String, Object> logMap = new HashMap<String, Object>();

        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("url", url);
        extraParams.put("open_success", openSuccess);

        // The error code and nmlog_level "4" are added only when openSuccess is nonzero; with 0,
        // neither key appears.
        if (openSuccess != 0) {
            extraParams.put("open_error_code", openErrorCode);
            logMap.put("nmlog_level", "4");
        }
        // Redirect details go in only when isRedirectNew is nonzero. The redirect error code
        // additionally requires a nonzero redirectSuccess, following the same rule as the open
        // error code above.
        if (isRedirectNew != 0) {
            extraParams.put("redirect_success", redirectSuccess);
            if (redirectSuccess != 0) {
                extraParams.put("redirect_error_code", redirectErrorCode);
            }
            extraParams.put("redirect_type", redirectType);
            extraParams.put("redirect_url", redirectUrl);
        }
        // Written in every case, so a value of 0 is still reported.
        extraParams.put("is_redirect", isRedirectNew);

        extraParams.put("runloop", runloopNew);

        extraParams.put("source", source);

        String mapJson = new Gson().toJson(extraParams);
        logMap.put("ComExtraParams", mapJson);
        // success is the raw openSuccess int, placed in the outer map beside the JSON string
        // rather than inside it.
        logMap.put("success", openSuccess);

        return logMap;
    }

    /**
     * Schema动态更新的耗时统计
     */
    private Map<String, Object> generateSchemeUpdateMap() {
        // Every field is optional: strings go in only when non-empty and durations only when
        // nonzero. An all-default SchemaStat therefore yields a ComExtraParams of {}. Example:
        // success "1" and runloop 120 with everything else unset gives extras holding only success
        // "1" and runloop 120.
        Map<String, Object> logMap = new HashMap<String, Object>();
        Map<String, Object> extraParams = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(success)) {
            extraParams.put("success", success);
        }

        // A zero duration cannot be told apart from an unset one, so it is left out.
        if (runloop != 0) {
            extraParams.put("runloop", runloop);
        }

        if (!TextUtils.isEmpty(increamental)) {
            extraParams.put("increamental", increamental);
        }

        if (!TextUtils.isEmpty(sourceMatch)) {
            extraParams.put("sourceMatch", sourceMatch);
        }

        if (!TextUtils.isEmpty(downloadSuccess)) {
            extraParams.put("downloadSuccess", downloadSuccess);
        }

        if (downloadRunloop != 0) {
            extraParams.put("downloadRunloop", downloadRunloop);
        }

        if (!TextUtils.isEmpty(downloadMD5)) {
            extraParams.put("downloadMD5", downloadMD5);
        }

        if (!TextUtils.isEmpty(mergeSuccess)) {
            extraParams.put("mergeSuccess", mergeSuccess);
        }

        if (!TextUtils.isEmpty(mergeMD5)) {
            extraParams.put("mergeMD5", mergeMD5);
        }

        if (mergeRunloop != 0) {
            extraParams.put("mergeRunloop", mergeRunloop);
        }

        if (!TextUtils.isEmpty(unzipSuccess)) {
            extraParams.put("unzipSuccess", unzipSuccess);
        }

        if (!TextUtils.isEmpty(unzipMD5)) {
            extraParams.put("unzipMD5", unzipMD5);
        }

        if (unzipRunloop != 0) {
            extraParams.put("unzipRunloop", unzipRunloop);
        }

        if (!TextUtils.isEmpty(errorInfo)) {
            extraParams.put("errorInfo", errorInfo);
        }

        if (!TextUtils.isEmpty(originUpdateInfo)) {
            extraParams.put("originUpdateInfo", originUpdateInfo);
        }

        // Only ComExtraParams is set in the outer map; unlike the open map, there is no top-level
        // success key.
        String mapJson = new Gson().toJson(extraParams);
        logMap.put("ComExtraParams", mapJson);

        return logMap;
    }


    /**
     * Collects direct-output values through chained setters, and build copies them into a fresh
     * SchemaStat for doSchemeDirectStat. Setters do no checks, so null or empty values pass
     * through and are dropped when the map is built.
     */
    public static class SchemeDirectBuild {
        public String original;
        public String isRedirect;
        public String real;
        public long runloop2;
        public String fromComp;

        /**
         * Each setter returns this so that calls can be chained before build.
         */
        public SchemeDirectBuild setOriginal(String original) {
            this.original = original;
            return this;
        }

        public SchemeDirectBuild setIsRedirect(String isRedirect) {
            this.isRedirect = isRedirect;
            return this;
        }

        public SchemeDirectBuild setReal(String real) {
            this.real = real;
            return this;

        }

        public SchemeDirectBuild setRunloop2(long runloop2) {
            this.runloop2 = runloop2;
            return this;
        }

        public SchemeDirectBuild setFromComp(String fromComp) {
            this.fromComp = fromComp;
            return this;
        }

        /**
         * Each build call makes a new SchemaStat, so one builder can produce several independent
         * stats. Only the five direct fields are set.
         */
        public SchemaStat build() {
            SchemaStat schemaStat = new SchemaStat();
            schemaStat.original = this.original;
            schemaStat.isRedirect = this.isRedirect;
            schemaStat.real = this.real;
            schemaStat.runloop2 = this.runloop2;
            schemaStat.fromComp = this.fromComp;

            return schemaStat;
        }
    }

    /**
     * Collects open-event values. Its isRedirect and runloop fill SchemaStat fields with different
     * names (isRedirectNew and runloopNew), and those are the fields generateSchemeOpenMap reads.
     */
    public static class SchemeOpenBuild {
        public String url;
        public int openSuccess;
        public int openErrorCode;
        public int isRedirect;
        public int redirectSuccess;
        public int redirectErrorCode;
        public int redirectType;
        public String redirectUrl;
        public long runloop;
        public int source;


        public SchemeOpenBuild setUrl(String url) {
            this.url = url;
            return this;
        }

        public SchemeOpenBuild setOpenSuccess(int openSuccess) {
            this.openSuccess = openSuccess;
            return this;
        }

        public SchemeOpenBuild setOpenErrorCode(int openErrorCode) {
            this.openErrorCode = openErrorCode;
            return this;
        }

        public SchemeOpenBuild setRedirectSuccess(int redirectSuccess) {
            this.redirectSuccess = redirectSuccess;
            return this;

        }

        public SchemeOpenBuild setIsRedirect(int isRedirect) {
            this.isRedirect = isRedirect;
            return this;
        }

        public SchemeOpenBuild setRedirectErrorCode(int redirectErrorCode) {
            this.redirectErrorCode = redirectErrorCode;
            return this;
        }


        public SchemeOpenBuild setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public SchemeOpenBuild setRedirectType(int redirectType) {
            this.redirectType = redirectType;
            return this;
        }

        public SchemeOpenBuild setRunloop(long runloop) {
            this.runloop = runloop;
            return this;
        }


        public SchemeOpenBuild setSource(int source) {
            this.source = source;
            return this;
        }

        /**
         * Copies all ten fields, with isRedirect becoming isRedirectNew and runloop becoming
         * runloopNew. Unset fields stay 0 or null, and because the open map writes several keys
         * unconditionally, those defaults are reported too.
         */
        public SchemaStat build() {
            SchemaStat schemeStat = new SchemaStat();
            schemeStat.url = this.url;
            schemeStat.openSuccess = this.openSuccess;
            schemeStat.openErrorCode = this.openErrorCode;
            schemeStat.redirectSuccess = this.redirectSuccess;
            schemeStat.redirectErrorCode = this.redirectErrorCode;
            schemeStat.isRedirectNew = this.isRedirect;
            schemeStat.redirectType = this.redirectType;
            schemeStat.redirectUrl = this.redirectUrl;
            schemeStat.runloopNew = this.runloop;
            schemeStat.source = this.source;

            return schemeStat;

        }


    }

    /**
     * Collects dynamic-update timing and per-step results for download, merge and unzip. Results
     * are strings and durations are longs, matching the empty and zero filters in
     * generateSchemeUpdateMap.
     */
    public static class SchemeUpdateBuild {
        public String success;
        public long runloop;
        public String increamental;
        public String sourceMatch;
        public String downloadSuccess;
        public long downloadRunloop;
        public String downloadMD5;
        public String mergeSuccess;
        public String mergeMD5;
        public long mergeRunloop;
        public String unzipSuccess;
        public String unzipMD5;
        public long unzipRunloop;
        public String errorInfo;
        public String originUpdateInfo;

        public SchemeUpdateBuild setSuccess(String success) {
            this.success = success;
            return this;
        }

        public SchemeUpdateBuild setRunloop(long runloop) {
            this.runloop = runloop;
            return this;
        }

        public SchemeUpdateBuild setIncreamental(String increamental) {
            this.increamental = increamental;
            return this;
        }

        public SchemeUpdateBuild setSourceMatch(String sourceMatch) {
            this.sourceMatch = sourceMatch;
            return this;
        }

        public SchemeUpdateBuild setDownloadSuccess(String downloadSuccess) {
            this.downloadSuccess = downloadSuccess;
            return this;
        }

        public SchemeUpdateBuild setDownloadRunloop(long downloadRunloop) {
            this.downloadRunloop = downloadRunloop;
            return this;
        }

        public SchemeUpdateBuild setDownloadMD5(String downloadMD5) {
            this.downloadMD5 = downloadMD5;
            return this;
        }

        public SchemeUpdateBuild setMergeSuccess(String mergeSuccess) {
            this.mergeSuccess = mergeSuccess;
            return this;
        }

        public SchemeUpdateBuild setMergeMD5(String mergeMD5) {
            this.mergeMD5 = mergeMD5;
            return this;
        }

        public SchemeUpdateBuild setMergeRunloop(long mergeRunloop) {
            this.mergeRunloop = mergeRunloop;
            return this;
        }

        public SchemeUpdateBuild setUnzipSuccess(String unzipSuccess) {
            this.unzipSuccess = unzipSuccess;
            return this;
        }

        public SchemeUpdateBuild setUnzipMD5(String unzipMD5) {
            this.unzipMD5 = unzipMD5;
            return this;
        }

        public SchemeUpdateBuild setUnzipRunloop(long unzipRunloop) {
            this.unzipRunloop = unzipRunloop;
            return this;
        }

        public SchemeUpdateBuild setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public SchemeUpdateBuild setOriginUpdateInfo(String originUpdateInfo){
            this.originUpdateInfo = originUpdateInfo;
            return this;
        }

        /**
         * Copies the fifteen update fields into a new SchemaStat; the open and direct fields stay
         * at their defaults.
         */
        public SchemaStat build() {
            SchemaStat schemaStat = new SchemaStat();
            schemaStat.success = this.success;
            schemaStat.runloop = this.runloop;
            schemaStat.increamental = this.increamental;
            schemaStat.sourceMatch = this.sourceMatch;
            schemaStat.downloadSuccess = this.downloadSuccess;
            schemaStat.downloadRunloop = this.downloadRunloop;
            schemaStat.downloadMD5 = this.downloadMD5;
            schemaStat.mergeSuccess = this.mergeSuccess;
            schemaStat.mergeMD5 = this.mergeMD5;
            schemaStat.mergeRunloop = this.mergeRunloop;
            schemaStat.unzipSuccess = this.unzipSuccess;
            schemaStat.unzipMD5 = this.unzipMD5;
            schemaStat.unzipRunloop = this.unzipRunloop;
            schemaStat.errorInfo = this.errorInfo;
            schemaStat.originUpdateInfo = this.originUpdateInfo;

            return schemaStat;
        }
    }
}
