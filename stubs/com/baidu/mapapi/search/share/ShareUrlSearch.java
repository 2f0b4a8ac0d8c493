// Stand-in for the Baidu map search SDK's link service: the link of a location is a geo: URI of its
// coordinates and name, made on the spot.
package com.baidu.mapapi.search.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ShareUrlSearch {
    private OnGetShareUrlResultListener listener;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        if (option.location == null || listener == null) {
            return false;
        }
        final ShareUrlResult result = new ShareUrlResult();
        result.url = "geo:" + option.location.latitude + "," + option.location.longitude + "?q="
                + Uri.encode(option.name == null ? "" : option.name);
        final OnGetShareUrlResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetLocationShareUrlResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
