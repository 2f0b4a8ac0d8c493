package com.baidu.tuan.core.dataservice.http;

import android.content.Context;

/**
 * The network-type and proxy helper, under the name the core services use.
 */
public class NetworkInfoHelper extends com.baidu.ultranet.analysis.NetworkInfoHelper {
    public NetworkInfoHelper(Context context) {
        super(context);
    }
}
