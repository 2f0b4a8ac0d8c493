// Stand-in for the Baidu map search SDK's link result.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

public class ShareUrlResult extends SearchResult {
    String url;

    public String getUrl() {
        return url;
    }
}
