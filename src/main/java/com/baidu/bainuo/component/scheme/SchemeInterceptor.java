package com.baidu.bainuo.component.scheme;

import android.content.Intent;

/**
 * a {@Intent Filter} to modify intent of an orgin page,
 * should used in {@link SchemeManager}
 */
@Deprecated
public interface SchemeInterceptor {

	/**
	 * a switch interface, return the intent can be triggered
	 * otherwise just interceptor the intent not to jump to the page.
	 */
	public Intent intentInterceptor(Intent intent);
	
}
