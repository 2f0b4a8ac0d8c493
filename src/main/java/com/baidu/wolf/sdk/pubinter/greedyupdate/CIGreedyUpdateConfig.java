/*
 * Chained update configuration: each method returns a CIGreedyUpdateConfig, and products are added
 * by id, tag and version code alongside a single core library id, context, verifier and key.
 */
package com.baidu.wolf.sdk.pubinter.greedyupdate;

import android.content.Context;

public interface CIGreedyUpdateConfig
{
    
    CIGreedyUpdateConfig setContext(Context context);

    CIGreedyUpdateConfig setUpdateVerifier(CIGreedyModuleInstallVerifier cIGreedyModuleInstallVerifier);

    CIGreedyUpdateConfig setCoreLibId(int cloudLibId);

    CIGreedyUpdateConfig addProductId(int cloudProductId, String productTag, int versionCode);

    CIGreedyUpdateConfig setWolfKey(String wolfKey);

}
