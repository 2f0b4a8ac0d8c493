/*
 * Runs StatHelper.uploadStatDatas with the given context and app id on its own thread, then drops
 * the context reference.
 */
package com.baidu.nuomispeech.easr.stat;

import android.content.Context;

public class StatThread extends Thread
{
	private Context mContext;
	private String mAppId;
	
	public StatThread(Context a_Context, String a_AppId)
	{
		mContext = a_Context;
		mAppId = a_AppId;
	}

	@Override
	public void run()
	{
		StatHelper.uploadStatDatas(mContext, mAppId);
		
		mContext = null;
	}
}
