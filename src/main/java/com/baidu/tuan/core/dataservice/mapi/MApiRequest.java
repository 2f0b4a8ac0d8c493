package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.io.InputStream;
import java.util.List;

/**
 * A request to the mapi servers: an HTTP request whose result is parsed into resultClazz (a
 * String when that is null), with basic params and a sign, and a cache type.
 */
public interface MApiRequest extends HttpRequest {
    void appendBasicParams(BasicParamsCreator creator);

    /**
     * The key the response is cached under; null means the url before basic params.
     */
    String cacheUrl();

    void setCacheUrl(String cacheUrl);

    CacheType defaultCacheType();

    /**
     * Names of the caller's own parameters.
     */
    List<String> params();

    MApiResultParser parser();

    void setResultParser(MApiResultParser parser);

    Class<?> resultClazz();

    void setResultClazz(Class<?> resultClazz);

    DefaultMApiService.Session session();

    void setInput(InputStream input);

    void setMethod(String method);

    void setUrl(String url);
}
