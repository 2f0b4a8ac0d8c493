/*
 * Shows the items of an Android Menu as a column of buttons above a cancel button, in a full-width
 * window anchored at the bottom. setMenu stores the menu, and refreshMenu rebuilds the column. It
 * reuses one inflated view per MenuItem from itemViews and chooses each view's divider and corner
 * background by its position. refreshMenu does nothing until onCreate has found the container, and
 * onCreate then calls it. show refuses a null or empty menu, and dismiss reports the close to the
 * Activity the dialog was built with, if any.
 */
package com.baidu.merchant.widget.dialog;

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

import com.baidu.merchant.widget.R;

import java.util.HashMap;
import java.util.Map;

public final class NuomiMenuDialog extends NuomiBaseDialog
{
    /**
     * Construction context, checked in dismiss to notify an Activity.
     */
    Context context3;
    private Menu menu;
    private Button cancelButton;
    private LinearLayout menuContainer;
    
    /**
     * Cache of inflated item views keyed by MenuItem. It is cleared only when the menu is set to
     * null.
     */
    private Map<MenuItem, View> itemViews;
    
    public NuomiMenuDialog(Context context)
    {
        super(context, R.style.NuomiMenuDialog);
        this.context3 = context;
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.NuomiMenuAnim);
        
        itemViews = new HashMap<MenuItem, View>();
    }
    
    /**
     * Rebuilds the container from scratch each time. A view is inflated only for an item not yet
     * cached, so its title and tag are written once. Later refreshes reuse the view as it is and
     * update only its divider and background.
     */
    private void refreshMenu()
    {
        if (this.menuContainer != null)
        {
            // Clearing first detaches the cached views, which ViewGroup.addView requires, since it
            // throws for a child that still has a parent.
            this.menuContainer.removeAllViews();
            if (this.menu == null)
            {
                this.itemViews.clear();
                this.menuContainer.setVisibility(View.GONE);
            }
            else
            {
                this.menuContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < this.menu.size(); ++i)
                {
                    MenuItem item = this.menu.getItem(i);
                    if (!this.itemViews.containsKey(item))
                    {
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.nuomi_dialog_menu_item, this.menuContainer, false);
                        Button button = (Button)itemView.findViewById(R.id.button);
                        button.setText(item.getTitle());
                        button.setTag(item);
                        button.setOnClickListener(new MenuItemClickListener(this));
                        this.itemViews.put(item, itemView);
                    }
                    View itemView = this.itemViews.get(item);
                    View buttonView = itemView.findViewById(R.id.button);
                    View dividerView = itemView.findViewById(R.id.divider);
                    // Position rules, traced for three items: item 0 hides its divider and gets
                    // lt_rt, item 1 shows its divider with no, and item 2 shows its divider with
                    // lb_rb. A single item hides its divider and gets all.
                    if (i == 0 && this.menu.size() == 1)
                    {
                        dividerView.setVisibility(View.GONE);
                        buttonView.setBackgroundResource(R.drawable.nuomi_dialog_corner_all_selector);
                    }
                    else if (i == 0 && this.menu.size() > 1)
                    {
                        dividerView.setVisibility(View.GONE);
                        buttonView.setBackgroundResource(R.drawable.nuomi_dialog_corner_lt_rt_selector);
                    }
                    else if (i == this.menu.size() - 1)
                    {
                        dividerView.setVisibility(View.VISIBLE);
                        buttonView.setBackgroundResource(R.drawable.nuomi_dialog_corner_lb_rb_selector);
                    }
                    else if (i < this.menu.size() - 1)
                    {
                        dividerView.setVisibility(View.VISIBLE);
                        buttonView.setBackgroundResource(R.drawable.nuomi_dialog_corner_no_selector);
                    }
                    
                    this.menuContainer.addView(itemView);
                }
            }
        }
    }
    
    /**
     * Can be called before or after onCreate. Before it, only the field is set, and onCreate
     * builds the views.
     */
    public void setMenu(Menu menu)
    {
        this.menu = menu;
        refreshMenu();
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuomi_dialog_menu);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Searching within cancel_layout limits the lookup to that one button, since menu item
        // views use the same button id.
        this.cancelButton = (Button)findViewById(R.id.cancel_layout).findViewById(R.id.button);
        this.menuContainer = (LinearLayout)findViewById(R.id.menu_container);
        
        this.cancelButton.setText(R.string.alert_dialog_cancel);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        refreshMenu();
    }
    
    /**
     * Only a dialog that was showing is dismissed and reported. onOptionsMenuClosed then receives
     * the current menu, and only when the construction context is an Activity.
     */
    @Override
    public final void dismiss()
    {
        if (super.isShowing())
        {
            super.dismiss();
            if (context3 instanceof Activity)
            {
                ((Activity)context3).onOptionsMenuClosed(menu);
            }
            
        }
    }
    
    /**
     * The Menu key closes the dialog and is consumed by returning true; any other key gets
     * Dialog's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retVal = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                dismiss();
                break;
            default:
                retVal = super.onKeyDown(keyCode, event);
                break;
        }
        return retVal;
    }
    
    /**
     * A null or empty menu makes show a no-op, so the dialog never appears and onCreate does not
     * run on that call.
     */
    @Override
    public void show()
    {
        if (this.menu != null && this.menu.size() != 0)
        {
            super.show();
        }
    }
}
