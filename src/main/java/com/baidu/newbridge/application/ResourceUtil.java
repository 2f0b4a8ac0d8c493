/*
 * Static holders for resource lookups: framework resources and display metrics are captured at
 * class load, while the app's Context, Resources, package name and assets come from init, which
 * must run before any method that uses them. getDrawableId and getDrawable search the "android"
 * package, getDimenId the app's own package.
 */
package com.baidu.newbridge.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * 资源获取.在App中通过ResourceUtil.即可获取资源.
 * 
 */
public class ResourceUtil {

	private static final Resources systemResources = Resources.getSystem();
	private static final DisplayMetrics displayMetrics = systemResources.getDisplayMetrics();

	private static Context context;

	private static Resources resources;
	private static String packageName;
	private static AssetManager assets;

	public static void init(Context context) {
		ResourceUtil.context = context;
		resources = context.getResources();
		packageName = context.getPackageName();
		assets = context.getAssets();
	}

	public static int getDrawableId(String name) {
		return getSystemResourceId(name, "drawable");
	}

	public static String getStringById(int id) {
		return resources.getString(id);
	}

	public static int getColorById(int id) {
		return resources.getColor(id);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and getDimensionPixelSize(0) then throws
	 * Resources.NotFoundException.
	 */
	public static int getDimensionPixelSize(String name) {
		int id = getDimenId(name);

		return resources.getDimensionPixelSize(id);
	}
	
	public static int getDimenId(String name) {
		return resources.getIdentifier(name, "dimen", packageName);
	}

	private static int getSystemResourceId(String name, String type) {

		return systemResources.getIdentifier(name, type, "android");
	}

    /**
     * Read from framework resources, so it works before init.
     */
    public static int getStatusBarHeight() {
        int resourceId = systemResources.getIdentifier("status_bar_height", "dimen", "android");

        return systemResources.getDimensionPixelSize(resourceId);
    }

    @SuppressWarnings("deprecation")
	public static Drawable getDrawable(String name) {

		int id = getDrawableId(name);

		return systemResources.getDrawable(id);
	}

    /**
     * 获取屏幕分辨率
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize() {
        Point size = new Point();

        // Needs init first; with a null context this throws NullPointerException.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Below API 14 the older width and height getters are used; later versions fill the Point
        // through getSize.
        if (Build.VERSION.SDK_INT < 14) {// ICE_CREAM_SANDWICH = 14
            size.x = display.getWidth();
            size.y = display.getHeight();
        } else {
            display.getSize(size);
        }

        return size;
    }

    public static float dpToPx(int dp) {
		// Uses the system display metrics: at density 2.0, 10 dp gives 20.0 px, returned
		// unrounded.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	public static Context getContext() {
	    return context;
	}
	
}
