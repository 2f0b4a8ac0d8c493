/*
 * Click handler for one PopupMenuDialog row. It opens the item's url with an ACTION_VIEW intent,
 * dismisses the dialog, and then passes the item's name to the dialog's callback.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.comp.model.ComponentItem;

class MenuItemClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.url));
      owner.context.startActivity(intent);
      owner.dismissDialog();
    }
    catch (Exception exception)
    {
      // If parsing or starting the activity throws, the trace is printed and dismissDialog is
      // skipped, so the dialog stays open; the callback below still runs.
      exception.printStackTrace();
    }
    if (owner.callback != null)
      owner.callback.onItemSelected(item.name);
  }
  final PopupMenuDialog owner;
  final ComponentItem item;

  MenuItemClickListener(PopupMenuDialog owernself, ComponentItem item)
  {
    owner = owernself;
    this.item = item;
   
  }
}
