/*
 * A PopupWindow that shows the pop_window_menu layout with a transparent background and wraps its
 * content in both dimensions. Callers add rows with addMenuItem, each pairing an icon loaded
 * through ImageLoaderHelper with a name and the caller's click listener. They then open the window
 * below an anchor view with showAtAnchor.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

public class MenuPopupWindow extends PopupWindow{
	
	private Context context;  
	public View contentView;
	public LinearLayout menuContainer;
	
	 public MenuPopupWindow(Context context,ViewGroup viewGroup) { 
		 
		 super(context); 
		 this.context = context;  
		 // When viewGroup is non-null, inflate attaches the menu to it and returns viewGroup
		 // itself, so contentView and the window's content are that parent. With null, contentView
		 // is the menu layout's own root.
		 contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_menu,viewGroup);
		 menuContainer =  (LinearLayout) contentView.findViewById(R.id.pop_window_menu_container);
		 setContentView(contentView); 
		 setBackgroundDrawable(new ColorDrawable(0x00000000)); 
		 setWidth(LinearLayout.LayoutParams.WRAP_CONTENT); 
		 setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		
		 
		
	 }

	 public void showAtAnchor(Context context,View anchorView){
		   
	        // With a null anchor the call does nothing and the window is not shown.
	        if(anchorView != null){
	        	// Mode 0 in a MeasureSpec is UNSPECIFIED, so the content measures at its natural
	        	// size before the window is shown.
	        	contentView.measure(0, 0); 
	        	setOutsideTouchable(true);
	            this.showAsDropDown(anchorView);  
	        }
	    }
	 
	 
	 /**
	  * 添加菜单
	  */

	 public void addMenuItem(SvLightConfigResponse.MenuItem2 item,View.OnClickListener listener){
		   
		   
		   // Rows are appended to menuContainer in call order, so the first item added appears at
		   // the top.
		   View child = LayoutInflater.from(context).inflate(R.layout.pop_window_menu_item, null);
		   
		   ImageView iconView = (ImageView) child.findViewById(R.id.pop_item_icon);
		   TextView textView = (TextView) child.findViewById(R.id.pop_item_text);
		   
		   ImageLoaderHelper.getInstance().display(item.iconNormal, iconView);
		   textView.setText(item.menuName);
           child.setOnClickListener(listener);		  
		   menuContainer.addView(child);	  
	   }
}
