package com.baidu.ultranet;

import java.util.Collections;
import java.util.List;

/**
 * Where a client keeps the cookies of its responses and takes those of its requests.
 */
public interface CookieJar {
    CookieJar NO_COOKIES = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return Collections.emptyList();
        }
    };

    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
