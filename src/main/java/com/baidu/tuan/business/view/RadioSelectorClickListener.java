/*
 * Click handler for RadioSelectorView options. The clicked view becomes selected, and its text
 * becomes selectedOption. If a different view was selected before, that view is deselected.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.widget.TextView;

class RadioSelectorClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    if (view.equals(owner.selectedView))
    {
      view.setSelected(true);
      owner.selectedOption = ((TextView)view).getText().toString();
      owner.selectedView = view;
    } else
    {
      // This branch deselects owner.selectedView, so a previous selection must already exist when
      // a different option is tapped.
      owner.selectedView.setSelected(false);
      view.setSelected(true);
      owner.selectedOption = ((TextView)view).getText().toString();
      owner.selectedView = view;
    }
  }
  final RadioSelectorView owner;

  RadioSelectorClickListener(RadioSelectorView owernself)
  {
    owner = owernself;
   
  }
}
