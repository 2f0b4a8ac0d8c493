package com.baidu.tuan.core.dataservice;

import android.net.Uri;

/**
 * A request that a service runs; used as a map key by identity.
 */
public interface Request {
    String url();

    Uri uri();
}
