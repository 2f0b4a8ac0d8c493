/*
 * A title bar that fades in with a value from 0 to 1. doUpdateAlpha applies that value to the
 * background drawable's alpha, the back icon, each menu's cross-fade icon and every registered
 * special listener, and shows the title text only at exactly 1. initActionBar must run first with
 * the fade layout, because it inflates into this view and binds the back icon, title and bar
 * layout that the other methods use. addActioneMenu only collects menus; updateActionBar builds
 * their views and reapplies the last fade value. Icons come from a file path or a named drawable
 * resource, and a "_low" variant supplies the lower layer of a cross-fade.
 */
package com.baidu.bainuo.component.context.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.widget.CrossFadeIcon;

import java.util.LinkedList;
import java.util.Map;

public class DefaultFadeTitleView extends LinearLayout implements
		TitleViewFadeInterface {

	/*渐变图标低层图片的文件名后缀*/
	private static final String CROSS_FADE_LOW_ICON = "_low";

	private TextView titleView;
	private ViewGroup actionbarLayout;
	Context context;
	/**
	 * Last value given to doUpdateAlpha; setTitle and updateActionBar reuse it so new views match
	 * the current fade.
	 */
	private float mPercent;
	/**
	 * Touches on the bar are forwarded here; while it is null the bar consumes them.
	 */
	View.OnTouchListener onTouchListener;
	/**
	 * Newest first, one holder per itemTag; null until the first add and set back to null by
	 * removeAllActionMenu.
	 */
	private LinkedList<MenuItemHolder> menus;
	private CrossFadeIcon homeBackView;
	private Drawable actionbarLayoutDrawable;
	/**
	 * Keyed by menu tag so removeActionMenu can drop a listener together with its menu.
	 */
	private Map<String, SpecialIconFadeListener> specialIconFadeListeners;
	/**
	 * Only set when initActionBar inflates the fade layout; otherwise it stays false.
	 */
	private boolean fade;

	public DefaultFadeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DefaultFadeTitleView(Context context) {
		super(context);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DefaultFadeTitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * The high layer comes from the icon, the low layer from the same name with "_low" inserted
	 * before the last dot. A name that is an existing file is decoded as a bitmap, otherwise it is
	 * looked up as a drawable resource; a lookup result of zero or below leaves that layer
	 * unchanged, and decode exceptions are only printed.
	 */
	private void setImageResource(CrossFadeIcon fadeIcon, String icon){
		if(!TextUtils.isEmpty(icon)){
			if(!TextUtils.isEmpty(icon)){
				if(FileUtils.fileIsExist(icon)){
					try {
						fadeIcon.setHighLayerIconRes(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(icon)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					int resId = DcpsEnv.getResource(icon, "drawable");
					if (resId >0){
						fadeIcon.setHighLayerIconResId(resId);
					}
				}
			}
			String lowIconPath = null;
			int index = icon.lastIndexOf(".");
			// A dot after the first character splits the name: "icons/back.png" becomes
			// "icons/back_low.png". With no dot, or a dot at position 0, the suffix is appended:
			// "back" becomes "back_low".
			if (index > 0){
				lowIconPath = icon.substring(0,index) + CROSS_FADE_LOW_ICON + icon.substring(index);
			}else{
				lowIconPath = icon + CROSS_FADE_LOW_ICON;
			}
			if(!TextUtils.isEmpty(lowIconPath)){
				if(FileUtils.fileIsExist(lowIconPath)){
					try {
						fadeIcon.setLowLayerIconRes(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(lowIconPath)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					int resId = DcpsEnv.getResource(lowIconPath, "drawable");
					if (resId > 0){
						fadeIcon.setLowLayerIconResId(resId);
					}
				}
			}
		}
	}

	/**
	 * Single-layer variant for plain ImageViews: a file is decoded directly, otherwise the name is
	 * looked up as a drawable resource.
	 */
	private void setNotCrossFadeImageResource(ImageView imageView, String icon){
		if(!TextUtils.isEmpty(icon)){
			if(FileUtils.fileIsExist(icon)){
				try {
					imageView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(icon)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				int resId = DcpsEnv.getResource(icon, "drawable");
				imageView.setImageResource(resId);
			}
		}
	}

	@Override
	public void addActioneMenu(MenuItemHolder holder) {
		// A holder whose tag is already present replaces the old one at the same position;
		// otherwise it goes to the front. With [A, B], adding C gives [C, A, B], and adding a new
		// A then gives [C, A', B]. Nothing is drawn until updateActionBar.
		boolean equal = false;
		if (menus == null) {
			menus = new LinkedList<MenuItemHolder>();
		}
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).itemTag.equals(holder.itemTag)) {
				equal = true;
				menus.set(i, holder);
				break;
			}
		}
		if (!equal) {
			/*每次添加的menu都要添加在最前面*/
			menus.addFirst(holder);
		}
	}

	@Override
	public void addTagList(View view) {
	//not implements
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void doUpdateAlpha(float avg) {
		// With avg 0.5 the background alpha is (int)127.5 = 127 and icons get 50 percent.
		// homeBackView is dereferenced, so the fade layout must already be bound.
		mPercent = avg;
		if (this.actionbarLayoutDrawable != null) {
			this.actionbarLayoutDrawable.setAlpha((int) (255 * avg));
		}
		homeBackView.setCrossFadePercentage((int) (avg * 100));
		if (menus != null) {
			for (MenuItemHolder item : menus) {
				if (item._crossFadeIcon != null) {
					item._crossFadeIcon.setCrossFadePercentage((int) (avg * 100));
				}
			}
		}

		/*doupdate特殊iconfade*/
		if(specialIconFadeListeners!= null) {
			// Special listeners receive the raw 0 to 1 value, not the 0 to 100 percentage.
			for (String key : specialIconFadeListeners.keySet()){
				specialIconFadeListeners.get(key).doFade(avg);
			}
		}

		// Exact equality, so any value below 1.0 keeps the title hidden.
		if (avg == 1.0f) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public MenuItemHolder getActionMenu(String tag) {
		// Linear search by tag; null when no menus were added or none matches.
		if (menus != null) {
			for (int i = 0; i < menus.size(); i++) {
				MenuItemHolder item = menus.get(i);
				if (item.itemTag.equals(tag)) {
					return item;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public View getContentView() {
		return this.actionbarLayout;
	}

	@Override
	public void getLocationInWindow(int[] location) {
		if (actionbarLayout != null) {
			actionbarLayout.getLocationInWindow(location);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int hideTitle(int apiLevel, int layoutId) {
		// apiLevel 1 hides the bar and returns -1. Any other level returns the given layout id,
		// with -1 replaced by the fade layout's resource id.
		if (apiLevel == 1) {
			if (actionbarLayout != null) {
				actionbarLayout.setVisibility(View.GONE);
			}
			return -1;
		} else {
			if (layoutId == -1) {
				layoutId = DcpsEnv.getResource("component_actionbar_for_fade", "layout");
			}
			return layoutId;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View initActionBar(int layoutId, String title, boolean fade) {
		String defaultTitle =title;
		// Inflates into this view. Only the fade layout binds fields; any other layout is inflated
		// and the fields stay null.
		View view = LayoutInflater.from(context).inflate(layoutId, this);

		if (layoutId == DcpsEnv.getResource("component_actionbar_for_fade", "layout")) {
			this.fade = fade;
			homeBackView = (CrossFadeIcon) view
					.findViewById(DcpsEnv.getResource("comp_actionbar_fade_back", "id"));
			homeBackView.setOnClickListener(new OnClickListener() {

				@TargetApi(Build.VERSION_CODES.ECLAIR)
				@Override
				public void onClick(View v) {
					if (context instanceof Activity) {
						((Activity) context).onBackPressed();
					}
				}
			});
			titleView = (TextView) view.findViewById(
					DcpsEnv.getResource("comp_actionbar_fade_title", "id"));
			actionbarLayout = (ViewGroup) view
					.findViewById(DcpsEnv.getResource("comp_fade_actionbar", "id"));
			actionbarLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true without a listener stops touches on the bar from reaching
					// views beneath it.
					if (onTouchListener != null) {
						return onTouchListener.onTouch(v, event);
					} else {
						return true;
					}
				}
			});
			actionbarLayoutDrawable =getResources()
					.getDrawable(DcpsEnv.getResource("component_title_bg", "drawable"));
			if(actionbarLayoutDrawable != null) {
				// Starts fully transparent until the first doUpdateAlpha.
				actionbarLayoutDrawable.setAlpha(0);
			}
			// setBackground exists from API 16; older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				actionbarLayout.setBackground(actionbarLayoutDrawable);
			} else {
				actionbarLayout.setBackgroundDrawable(actionbarLayoutDrawable);
			}
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			PackageManager packageManager = context.getPackageManager();
			// A null title falls back to the application's label.
			titleView.setText(title == null?applicationInfo.loadLabel(packageManager):defaultTitle);
		}

		return view;
	}

	@Override
	public boolean isActionBarFade() {
		return fade;
	}

	@Override
	public void removeActionMenu(String tag) {
		LinearLayout tempLayout = (LinearLayout) actionbarLayout
				.findViewById(DcpsEnv.getResource("comp_actionbar_fade_content", "id"));
		// An early return here also leaves any special listener for the tag registered.
		if (menus == null || tempLayout == null) {
			return;
		}
		for (MenuItemHolder item : menus) {
			if (tag.equals(item.itemTag)) {
				menus.remove(item);
				// Breaking right after remove keeps the for-each iterator from being used after
				// the list changed, which would throw ConcurrentModificationException.
				break;
			}
		}
		View view = tempLayout.findViewWithTag(tag);
		if (view != null) {
			tempLayout.removeView(view);
		}
		if(specialIconFadeListeners != null){
			specialIconFadeListeners.remove(tag);
		}
	}
	@Override
	public void removeAllActionMenu() {
		// Removes every menu view and discards the list and listeners. A custom view tagged
		// "centerContentView" is also removed and the title made visible again regardless of the
		// current fade.
		LinearLayout tempLayout = (LinearLayout) actionbarLayout
				.findViewById(DcpsEnv.getResource("comp_actionbar_fade_content", "id"));
		if (menus != null && tempLayout != null) {
			for (MenuItemHolder item : menus){
				View view = tempLayout.findViewWithTag(item.itemTag);
				if(view != null){
					tempLayout.removeView(view);
				}
			}
			menus.clear();
			menus = null;
		}
		View centerView = actionbarLayout.findViewWithTag("centerContentView");
		if(centerView != null){
			actionbarLayout.removeView(centerView);
			titleView.setVisibility(View.VISIBLE);
		}
		if(specialIconFadeListeners != null){
			specialIconFadeListeners.clear();
			specialIconFadeListeners =null;
		}
	}

	@Override
	public void setContentView(View view) {
	// not implements
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		if (actionbarLayout == null || homeBackView==null) {
			return;
		}
		if (showHomeAsUp) {
			homeBackView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the back icon's space, so the title does not shift.
			homeBackView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setHomeButtonEnable(boolean isenable) {
	// not implements
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	@Override
	public void setSpecialIconFadeListener(String tag, SpecialIconFadeListener listener) {
		if(specialIconFadeListeners ==null){
			specialIconFadeListeners = new ArrayMap<String, SpecialIconFadeListener>();
		}
		specialIconFadeListeners.put(tag,listener);
	}

	@Override
	public void setTitle(String title) {
		// Title visibility follows the last fade value, as in doUpdateAlpha, and a custom center
		// view is removed so the text shows in its place.
		if (titleView != null) {
			if (mPercent ==1.0f){
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.INVISIBLE);
			}
			titleView.setText(title);

			if(actionbarLayout != null){
				View centerView = actionbarLayout.findViewWithTag("centerContentView");
				if(centerView != null){
					actionbarLayout.removeView(centerView);
				}
			}
		}
	}

	@Override
	public void setTitleViewVisible(boolean visible) {
		// Hides or shows this whole view; GONE also frees its layout space.
		if (visible) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	@TargetApi(21)
	@Override
	public void updateActionBar() {
		// Rebuilds every menu view from its holder, removing any old view with the same tag first.
		LinearLayout tempLayout = (LinearLayout) actionbarLayout
				.findViewById(DcpsEnv.getResource("comp_actionbar_fade_content", "id"));
		if (menus == null || menus.size() == 0 || tempLayout == null) {
			return;
		}

		for (final MenuItemHolder menuItem : menus) {
			View view = tempLayout.findViewWithTag(menuItem.itemTag);
			if (view != null) {
				tempLayout.removeView(view);
			}
			// A holder with no own view, no icon and a style other than 1 has nothing to draw, so
			// it is left off the bar after its old view was removed.
			if (menuItem._selfView == null
					&& TextUtils.isEmpty(menuItem.icon) && menuItem.style!=1) {
				continue;
			}
			View child = menuItem._selfView;
			// Style 1 uses a text-and-icon layout without cross-fade, so it ignores _selfView and
			// does not follow the fade.
			if (menuItem.style == 1) {
				child = View.inflate(context, DcpsEnv.getResource("component_fade_actionbar_menu_text_with_icon", "layout"), null);
				TextView text = (TextView) child.findViewById(DcpsEnv
						.getResource("comp_fade_actionbar_text", "id"));
				ImageView icon = (ImageView) child.findViewById(DcpsEnv
						.getResource("comp_fade_actionbar_icon", "id"));
				text.setText(menuItem.title);
				if(!TextUtils.isEmpty(menuItem.title)){
					text.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(menuItem.icon)) {
					icon.setVisibility(View.VISIBLE);
					setNotCrossFadeImageResource(icon, menuItem.icon);
				} else {
					icon.setVisibility(View.GONE);
				}
			}else if(child == null) {
				child = View
						.inflate(context,
								DcpsEnv.getResource("component_actionbar_fade_menu_text_and_icon", "layout"
								), null);
				CrossFadeIcon fadeIcon = (CrossFadeIcon) child
						.findViewById(DcpsEnv.getResource("comp_actionbar_fade_icon", "id"));
				menuItem._crossFadeIcon = fadeIcon;
				if (!TextUtils.isEmpty(menuItem.icon)) {
					fadeIcon.setVisibility(View.VISIBLE);
					setImageResource(fadeIcon, menuItem.icon);
				}
			}
			// Each item gets 20 pixels of right padding in place of its own.
			child.setPadding(0, 0, 20, 0);

			child.setTag(menuItem.itemTag);
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					menuItem.onMenuItemClicked();
				}
			});
			// Holders are added in list order, so the newest menu is the layout's first child.
			tempLayout.addView(child, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		/*强制刷新透明度*/
		doUpdateAlpha(mPercent);
	}
}
