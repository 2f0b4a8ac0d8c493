/*
 * Customizes the service manager so that the MApi cache service it creates carries the app's
 * common request parameters.
 */
package com.baidu.tuan.business.app;

import android.content.Context;

import com.baidu.tuan.business.common.network.CommonParamsProvider;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MApiCache;
import com.baidu.tuan.businesslib.app.ServiceManager;

class AppServiceManager extends ServiceManager {
	final BUApplication application;

	AppServiceManager(BUApplication application, Context context) {
		super(context);
		this.application = application;
	}

	@Override
	protected MApiCache createMapiService() {
		// The base class builds the service first. Only the params provider is replaced
		// afterwards, so the rest of the service stays as the base class configured it.
		MApiCache apiService = super.createMapiService();
		// Set custom params provider
		apiService.setParamsProvider(new CommonParamsProvider());
		return apiService;
	}
}
