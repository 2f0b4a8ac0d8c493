/*
 * Bottom sheet that lists the items of an Android Menu as buttons, with a separate cancel button
 * below them. setMenu stores the menu and rebuilds the list, and onCreate binds the container and
 * rebuilds again, so the menu can be set before or after creation. Rows are inflated once per
 * MenuItem and cached, and each rebuild only re-attaches them and picks backgrounds by position.
 * show is skipped for a null or empty menu, and a real dismiss tells the owning Activity that its
 * options menu closed.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public final class NuomiMenuDialog extends NuomiBaseDialog {
    private Menu menu;
    private Button cancelButton;
    /**
     * The context passed to the constructor; dismiss checks whether it is an Activity.
     */
    Context ownerContext;
    private LinearLayout menuContainer;
    /**
     * Caches one inflated row per MenuItem, so rebuilds reuse views instead of inflating again.
     * The cache is cleared only when the menu is set to null.
     */
    private Map<MenuItem, View> menuItemViews;

    public NuomiMenuDialog(Context context) {
        super(context, R.style.NuomiMenuDialog);
        this.ownerContext = context;
        getWindow().setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.NuomiMenuAnim);
        this.menuItemViews = new HashMap<MenuItem, View>();
    }

    private void populateMenu() {
        // Before onCreate there is no container; the rebuild happens in onCreate instead.
        if (menuContainer == null) {
            return;
        }

        // Cached rows must be detached before they are added again, since a view that already has
        // a parent cannot be added to another.
        menuContainer.removeAllViews();
        if (menu == null) {
            menuItemViews.clear();
            menuContainer.setVisibility(View.GONE);
            return;
        } else {
            menuContainer.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            // Text, tag and click listener are set only when the row is first inflated. The item
            // is stored as the button's tag.
            if (!menuItemViews.containsKey(item)) {
                View convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.nuomi_dialog_menu_item,
                        menuContainer,
                        false);
                Button button = (Button) convertView.findViewById(R.id.button);
                button.setText(item.getTitle());
                button.setTag(item);
                button.setOnClickListener(new MenuItemClickListener(this));
                menuItemViews.put(item, convertView);
            }

            View view = menuItemViews.get(item);
            View btnView = view.findViewById(R.id.button);
            View dividerView = view.findViewById(R.id.divider);
            // Example with three items: item 0 gets corner_lt_rt and no divider, item 1 gets
            // corner_no with its divider, and item 2 gets corner_lb_rb with its divider. A single
            // item gets corner_all and no divider.
            if (i == 0 && menu.size() == 1) {
                dividerView.setVisibility(View.GONE);
                btnView.setBackgroundResource(R.drawable.nuomi_dialog_corner_all_selector);
            } else if (i == 0 && menu.size() > 1) {
                dividerView.setVisibility(View.GONE);
                btnView.setBackgroundResource(R.drawable.nuomi_dialog_corner_lt_rt_selector);
            } else if (i == menu.size() - 1) {
                dividerView.setVisibility(View.VISIBLE);
                btnView.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
            } else if (i < menu.size() - 1) {
                dividerView.setVisibility(View.VISIBLE);
                btnView.setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
            }

            menuContainer.addView(view);
        }
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
        populateMenu();
    }

    @Override
    public final void dismiss() {
        // onOptionsMenuClosed is sent only when the dialog was actually showing, and only if the
        // owner is an Activity.
        if (super.isShowing()) {
            super.dismiss();
            if (ownerContext instanceof Activity) {
                ((Activity) ownerContext).onOptionsMenuClosed(menu);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_menu);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        View view = findViewById(R.id.cancel_layout);
        cancelButton = (Button) view.findViewById(R.id.button);
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        cancelButton.setText(R.string.alert_dialog_cancel);
        cancelButton.setOnClickListener(new MenuDismissListener(this));
        populateMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        // A null or empty menu never shows. Otherwise the base class still requires an Activity
        // that is not finishing.
        if (menu != null && menu.size() != 0) {
            super.show();
        }
    }
}
