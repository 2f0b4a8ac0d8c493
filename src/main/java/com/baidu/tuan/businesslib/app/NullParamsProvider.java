/*
 * ServiceManager.createMapiService passes this provider to the mapi service only when
 * AppDebugFlags reports debug; getParams returns null instead of a parameter list.
 */
package com.baidu.tuan.businesslib.app;

import java.util.List;

import org.apache.http.NameValuePair;

import com.baidu.tuan.businesscore.dataservice.mapi.ParamsProvider;

class NullParamsProvider  implements ParamsProvider
{
    final ServiceManager serviceManager;

    NullParamsProvider(ServiceManager serviceManager)
    {
        this.serviceManager = serviceManager;
    }

    @Override
    public List<NameValuePair> getParams()
    {
        return null;
    }

}
