/*
 * Builds a floating menu dialog near the top right of the screen, one action-bar height down, with
 * one row per ComponentItem. Each row's MenuItemClickListener opens the item's url, closes this
 * dialog through dismissDialog, and reports the item name to the callback set with setCallback.
 * After a dismiss the dialog reference is cleared, so later show calls do nothing.
 */
package com.baidu.tuan.business.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.comp.model.ComponentItem;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

import java.util.List;

public class PopupMenuDialog {
	/**
	 * Package-visible so that MenuItemClickListener can start activities with it.
	 */
	Context context;
	private Dialog dialog;
	private LinearLayout menuContainer;
	/**
	 * May be null, and MenuItemClickListener checks for that. It is read at click time, so setting
	 * it after show still takes effect.
	 */
	MenuItemCallback callback;
	
	public interface MenuItemCallback{
		public void onItemSelected(String itemName);
	}
	
	public void setCallback(MenuItemCallback callback) {
		this.callback = callback;
	}
	
	
	public PopupMenuDialog(Context context, List<ComponentItem> menuItems) {
		// setupDialog must run first because it sets context and menuContainer, which populateMenu
		// uses to inflate and attach rows.
		setupDialog(context);
		populateMenu(menuItems);
	}
	
	private void setupDialog(Context context) {
		this.context = context;
		// create a custom dialog, which is a floating window
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popupmenu, null);
		rootView.setBackgroundDrawable(new PopupMenuDrawable(context));
		menuContainer = (LinearLayout) rootView.findViewById(R.id.root);
		dialog = new Dialog(context, R.style.NuomiPopupMenuDialog);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();

		// set the position of the floating window
		WindowManager.LayoutParams wl = window.getAttributes();
		// With TOP and RIGHT gravity, x and y are offsets from the top right corner: x is 15dp in
		// from the right edge, and y is one action-bar height down.
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		wl.x = DensityUtil2.dpToPx(context, 15f); // x position
		wl.y = (int)context.getResources().getDimension(R.dimen.component_actionbar_default_height);// y position
		window.setAttributes(wl);
	}
	
	private void populateMenu(List<ComponentItem> menuItems) {
		// A null or empty list leaves the dialog with no rows.
		if (menuItems == null || menuItems.size() == 0){
			return;
		}
		
		
		for (int i=0;i<menuItems.size();i++) {
			ComponentItem item = menuItems.get(i);
			View menuItemView = LayoutInflater.from(context).inflate(R.layout.item_popupmenu, null);
			ImageView menuImage = (ImageView) menuItemView.findViewById(R.id.menu_icon);
			TextView menuName = (TextView) menuItemView.findViewById(R.id.menu_name);
			View divider = menuItemView.findViewById(R.id.divider);
			
			// A row without an icon hides its image view with GONE, so the name moves over and no
			// empty space is left.
			if (!CommonUtils.isEmpty(item.icon)) {
				menuImage.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance().display(item.icon, menuImage);
			} else {
				menuImage.setVisibility(View.GONE);
			}
			menuName.setText(item.name);
			menuItemView.setOnClickListener(new MenuItemClickListener(this, item));
			// Example: with 3 items, only the row at index 2 hides its divider.
			if (i == menuItems.size() - 1) { // hide divider from last item
				divider.setVisibility(View.GONE);
			}
			menuContainer.addView(menuItemView);
		}
	}
	
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Only a showing dialog is dismissed and cleared; calling this while the dialog is
			// hidden leaves it usable by show.
			dialog = null;
		}
	}
	
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
