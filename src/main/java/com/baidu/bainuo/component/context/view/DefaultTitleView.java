/*
 * Provides a title bar built from an inflated layout, with a title, an optional icon, back and
 * home-up views, a center slot for a custom view, and a list of action menu items. initActionBar
 * binds the child views by resource name only when the default bar layout is inflated. Several
 * methods read actionbarLayout without a null check, so initActionBar must run first. Items are
 * collected with addActioneMenu and rendered by updateActionBar into the bar's content container,
 * and clicks reach each item through MenuItemClickListener. The context field is shared with
 * BackClickListener.
 */
package com.baidu.bainuo.component.context.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.utils.FileUtils;

import java.util.LinkedList;

public class DefaultTitleView extends LinearLayout implements TitleViewInterface {

    private ImageView homeIconView;
    private TextView titleView;
    private ViewGroup actionbarLayout;
    private View viewBack;
    private View homeUpView;
    /**
     * Package-visible so BackClickListener can reach the hosting activity.
     */
    Context context;
    /**
     * Action items keyed by itemTag, with at most one entry per tag when added through
     * addActioneMenu. It is null until the first add, and null again after removeAllActionMenu.
     */
    private LinkedList<MenuItemHolder> menus;

    public DefaultTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultTitleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A non-empty value naming an existing file is decoded as a bitmap; any other non-empty value
     * is treated as a drawable resource name. An empty value leaves the image unchanged, and
     * decode errors are printed and swallowed.
     */
    private void setImageResource(ImageView iconView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (FileUtils.fileIsExist(imageUrl)) {
                try {
                    iconView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(imageUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                iconView.setImageResource(DcpsEnv.getResource(imageUrl, "drawable"));
            }
        }
    }

    @Override
    public void addActioneMenu(MenuItemHolder menuItem) {
        // An item whose tag matches an existing entry replaces it in place, keeping its position.
        // A new tag goes to the front, so updateActionBar adds the newest item first; e.g. adding
        // A then B renders B before A.
        boolean result = false;

        if (menus == null) {
            menus = new LinkedList<MenuItemHolder>();
        }

        for (int i = 0; i < menus.size(); i++) {
            MenuItemHolder item = menus.get(i);

            if (item.itemTag.equals(menuItem.itemTag)) {
                result = true;
                menus.set(i, menuItem);
                break;
            }
        }

        if (!result) {
            menus.addFirst(menuItem);
        }
    }

    @Override
    public void addTagList(View view) {
        // Any earlier view tagged centerContentView is removed whatever the bar type, but only a
        // RelativeLayout bar accepts the new one. The new view is tagged so setTitle and
        // removeAllActionMenu can find it, and the title is hidden.
        if (view != null && actionbarLayout != null) {
            View existViews = actionbarLayout.findViewWithTag("centerContentView");
            if (existViews != null) {
                actionbarLayout.removeView(existViews);
            }

            if (actionbarLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setTag("centerContentView");
                if (null != viewBack) {
                    // The left margin clears the back view. It uses the back view's current width,
                    // which is 0 before layout, plus the subclass extra.
                    rp.setMargins(viewBack.getWidth() + getExtraBackMarginWidth(), 0, 0, 0);
                }
                actionbarLayout.addView(view, rp);
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MenuItemHolder getActionMenu(String itemTag) {
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                MenuItemHolder menu = menus.get(i);
                if (menu.itemTag.equals(itemTag)) {
                    return menu;
                }
            }
        }

        return null;
    }

    @Override
    public View getContentView() {
        return this.actionbarLayout;
    }

    /**
     * Subclass hook that adds width to the center view's left margin; 0 here.
     */
    protected int getExtraBackMarginWidth() {
        return 0;
    }

    @Override
    public void getLocationInWindow(int[] outLocation) {
        if (actionbarLayout != null) {
            actionbarLayout.getLocationInWindow(outLocation);
        }
    }

    @Override
    @TargetApi(19)
    public int hideTitle(int hidden, int titleResId) {
        // Returns the layout id to use. hidden == 1 hides the bar and gives -1; otherwise -1
        // becomes the default bar layout id, and any other id passes through unchanged.
        int currentTitleResId = titleResId;
        if (hidden == 1) {
            if (actionbarLayout != null) {
                actionbarLayout.setVisibility(View.GONE);
            }
            currentTitleResId = -1;
        } else if (titleResId == -1) {
            // 如果没有用户自定义的titleview,则使用默认
            currentTitleResId = DcpsEnv.getResource("component_actionbar", "layout");
        }

        return currentTitleResId;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public void initActionBar(int titleLayout, String title) {
        // Inflates into this view. The child views are bound and the back click is wired only when
        // titleLayout is the default bar layout; with any other layout these fields stay null.
        View rootView = LayoutInflater.from(context).inflate(titleLayout, this);
        if (titleLayout == DcpsEnv.getResource("component_actionbar", "layout")) {

            // home upView
            int resourceId = DcpsEnv.getResource("comp_actionbar_up", "id");
            homeUpView = rootView.findViewById(resourceId);

            // back view
            resourceId = DcpsEnv.getResource("comp_actionbar_back", "id");
            viewBack = rootView.findViewById(resourceId);

            // homeIcon
            resourceId = DcpsEnv.getResource("comp_actionbar_icon", "id");
            // The icon is optional: an unresolved id leaves homeIconView null, and later icon code
            // checks for that.
            if (resourceId > 0) {
                homeIconView = (ImageView) rootView.findViewById(resourceId);
            } else {
                homeIconView = null;
            }

            // title view
            resourceId = DcpsEnv.getResource("comp_actionbar_title", "id");
            titleView = (TextView) rootView.findViewById(resourceId);

            resourceId = DcpsEnv.getResource("comp_actionbar", "id");
            actionbarLayout = (ViewGroup) rootView.findViewById(resourceId);

            ApplicationInfo appInfo = context.getApplicationInfo();
            PackageManager pm = context.getPackageManager();

            // A null title falls back to the application label, and the application icon fills the
            // home icon.
            titleView.setText(null == title ? appInfo.loadLabel(pm) : title);

            if (homeIconView != null) {
                homeIconView.setImageDrawable(appInfo.loadIcon(pm));
            }

            // Back clicks reach the hosting activity through BackClickListener, which reads this
            // view's context field.
            viewBack.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void removeActionMenu(String itemTag) {

        // Needs actionbarLayout from initActionBar, since it is dereferenced before the null
        // checks below.
        LinearLayout contentView = (LinearLayout) actionbarLayout.findViewById(DcpsEnv.getResource(
                "comp_actionbar_content", "id"));

        if (menus == null || contentView == null) {
            return;
        }

        // The loop breaks right after removing from the list, so the iterator is never advanced
        // after the list changes.
        for (MenuItemHolder menu : menus) {
            if (itemTag.equals(menu.itemTag)) {
                menus.remove(menu);
                break;
            }
        }

        // The rendered view is removed by its tag even when no list entry matched.
        View itemView = contentView.findViewWithTag(itemTag);

        if (itemView != null) {
            contentView.removeView(itemView);
        }
    }

    @Override
    public void removeAllActionMenu() {
        LinearLayout contentView = (LinearLayout) actionbarLayout.findViewById(DcpsEnv.getResource(
                "comp_actionbar_content", "id"));

        // Clears the rendered menu views and drops the list to null; a later addActioneMenu
        // creates a new list.
        if (menus != null && contentView != null) {
            for (MenuItemHolder menu : menus) {
                View selfView = contentView.findViewWithTag(menu.itemTag);
                if (selfView != null) {
                    contentView.removeView(selfView);
                }
            }
            menus.clear();
            menus = null;
        }

        // When a center view was set, it is removed and the icon and title are shown again;
        // otherwise their visibility is left unchanged.
        View existViews = actionbarLayout.findViewWithTag("centerContentView");
        if (null != existViews) {
            actionbarLayout.removeView(existViews);

            if (null != homeIconView) {
                homeIconView.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(View contentView) {

        // Places contentView in the home area in place of the icon and title. Width 0 with weight
        // 1 lets it take the space left over, and a previous view tagged contentView is removed
        // first, so only one is present.
        LinearLayout actionbarHome = (LinearLayout) actionbarLayout.findViewById(DcpsEnv.getResource(
                "comp_actionbar_home", "id"));

        if (actionbarHome != null) {

            if (homeIconView != null) {
                homeIconView.setVisibility(View.GONE);
            }

            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }

            View existView = actionbarHome.findViewWithTag("contentView");
            if (existView != null) {
                actionbarHome.removeView(existView);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            actionbarHome.addView(contentView, params);
            contentView.setTag("contentView");
        }

    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (actionbarLayout != null && homeUpView != null) {
            if (showHomeAsUp) {
                homeUpView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the up view's space in the layout, so the rest of the bar does
                // not shift.
                homeUpView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setHomeButtonEnable(boolean enable) {
        if (actionbarLayout != null && viewBack != null) {
            if (true == enable) {
                viewBack.setClickable(true);
            } else {
                viewBack.setClickable(false);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // Showing a text title removes any center view added by addTagList, so the two are not
        // shown together.
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

            if (null != actionbarLayout) {
                View existViews = actionbarLayout.findViewWithTag("centerContentView");
                if (existViews != null) {
                    actionbarLayout.removeView(existViews);
                }
            }
        }
    }

    @Override
    public void setTitleViewVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    // actionMenu 包含图标和文字
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void updateActionBar() {
        // menu
        LinearLayout contentView = (LinearLayout) actionbarLayout.findViewById(DcpsEnv.getResource(
                "comp_actionbar_content", "id"));

        if (null == menus || menus.size() == 0 || null == contentView) {
            return;
        }

        // Each item's old view, found by its tag, is removed before adding. Repeated calls
        // therefore do not duplicate views, and a reused _selfView has no parent when it is added
        // again.
        for (MenuItemHolder menuItem : menus) {
            // add to menuLayout
            View oldView = (contentView.findViewWithTag(menuItem.itemTag));
            if (oldView != null) {
                contentView.removeView(oldView);
            }

            View selfView = menuItem._selfView;

            // Without a custom view, a default view is inflated. Style 1 shows the text and the
            // icon each when non-empty; other styles show only the icon and fall back to the text
            // when the icon is empty.
            if (null == selfView) {
                // default action menu
                selfView = View.inflate(context,
                        DcpsEnv.getResource("component_actionbar_menu_text_and_icon", "layout"), null);

                TextView txtView = (TextView) selfView.findViewById(DcpsEnv.getResource("comp_actionbar_text",
                        "id"));

                ImageView iconView = (ImageView) selfView.findViewById(DcpsEnv.getResource("comp_actionbar_icon",
                        "id"));

                txtView.setText(menuItem.title);

                if (menuItem.style == 1) {
                    if (!TextUtils.isEmpty(menuItem.title)) {
                        txtView.setVisibility(View.VISIBLE);
                    } else {
                        txtView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(menuItem.icon)) {
                        iconView.setVisibility(View.VISIBLE);
                        setImageResource(iconView, menuItem.icon);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    txtView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(menuItem.icon)) {
                        iconView.setVisibility(View.VISIBLE);
                        setImageResource(iconView, menuItem.icon);
                    } else {
                        iconView.setVisibility(View.GONE);
                        txtView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Every view, custom or default, gets a 20 px right padding, the item tag used for
            // later lookup and removal, and a click listener bound to its item.
            selfView.setPadding(0, 0, 20, 0);
            selfView.setTag(menuItem.itemTag);
            selfView.setOnClickListener(new MenuItemClickListener(this, menuItem));

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            contentView.addView(selfView, layoutParams1);
        }
    }

}
