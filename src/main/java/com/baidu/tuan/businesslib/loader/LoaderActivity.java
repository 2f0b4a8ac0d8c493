/*
 * Builds a full-screen layout holding a fragment container and a message container, then reads a
 * fragment class name from the fragment part of the launching intent's data URI and shows that
 * fragment. On SDK 14 and later it first asks PluginLoader for a class loader for that name and
 * creates the fragment through it. Otherwise, or when no loader is found, Fragment.instantiate
 * uses the app's own classes. A failure at any step replaces the whole layout with a centered
 * error text whose code tells which step failed.
 */
package com.baidu.tuan.businesslib.loader;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.businesslib.app.BDActivity;
import com.baidu.tuan.businesslib.plugin.PluginLoader;

import dalvik.system.DexClassLoader;

/**
 * Hosts a Fragment whose class name is taken from the fragment part of the intent's data URI.
 */
public class LoaderActivity extends BDActivity {
	private FrameLayout rootLayout;
	private FrameLayout fragmentContainer;
	private FrameLayout messageContainer;
	private Fragment fragment;
	
	/**
	 * Clears every child of rootLayout, including the fragment container, so the error text is the
	 * only view left. A code of zero or less is shown as -1, and debug builds add the exception
	 * text on a second line.
	 */
	protected void showError(int errCode, Exception e) {
		rootLayout.removeAllViews();
		
		TextView textView = new TextView(this);
		textView.setText("载入页面失败 (" + (errCode <= 0 ? -1 : errCode) + ")");
		if (AppDebugFlags.isDebug() && e != null) {
			textView.append("\n");
			textView.append(e.toString());
		}
		textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity
				.CENTER));
		rootLayout.addView(textView);
	}
	
	/**
	 * onCreate, findFragmentById and replace all call this, so an override must return the same id
	 * each time.
	 */
	protected int getContainerId() {
		return android.R.id.primary;
	}
	
	/**
	 * Null until onCreate finds or creates the fragment, and it stays null if loading fails.
	 */
	public Fragment getFragment() {
		return fragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInsanceState) {
		super.onCreate(savedInsanceState);
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		fragmentContainer = new FrameLayout(this);
		fragmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The id must be set before the fragment manager looks up or replaces into this container.
		fragmentContainer.setId(getContainerId());
		rootLayout.addView(fragmentContainer);
		
		messageContainer = new FrameLayout(this);
		messageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added after the fragment container, so it is drawn above it along the top edge.
		rootLayout.addView(messageContainer);
		
		setContentView(rootLayout);
		
		Uri uri = getIntent().getData();
		if (uri == null) {
			showError(400, null);
			return;
		}
		
		// The text after '#' in the URI is used as a fully qualified class name.
		String fragmentName = uri.getFragment();
		if (fragmentName == null) {
			showError(401, null);
			return;
		}
		// After a configuration change the fragment manager may already hold the restored fragment
		// in this container, and reusing it avoids a second instance.
		fragment = getSupportFragmentManager().findFragmentById(getContainerId());
		if (fragment == null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// A non-null loader means the class comes from a plugin dex and must be loaded
					// through that loader.
					DexClassLoader loader = PluginLoader.findClassLoader(fragmentName);
					if (loader != null) {
						Class fc = loader.loadClass(fragmentName);
						if (fc != null) {
							// Needs a public no-argument constructor; any failure here, including
							// a failed cast, ends in the 402 error below.
							fragment = (Fragment) fc.newInstance();
						}
					}
					else {
						fragment = Fragment.instantiate(this, fragmentName);
					}
				}
				else {
					fragment = Fragment.instantiate(this, fragmentName);
				}
			}
			catch (Exception e) {
				showError(402, e);
				LogUtil2.log("loader", "load fragment failed", e);
				return;
			}
		}
		// Runs for both reused and new fragments; commitAllowingStateLoss does not throw if state
		// was already saved.
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		trx.replace(getContainerId(), fragment);
		trx.commitAllowingStateLoss();
	}
}
