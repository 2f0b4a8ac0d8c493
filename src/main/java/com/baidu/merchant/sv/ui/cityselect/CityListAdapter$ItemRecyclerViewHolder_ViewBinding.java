/*
 * Looks up the views of a city list row, stores them in the holder's fields and clears them again
 * on unbind. Every lookup is optional, so a field stays null when the inflated layout lacks that
 * id; this lets one holder class serve the label, city and error layouts. unbind works once, and a
 * second call throws IllegalStateException because the target reference has already been dropped.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class CityListAdapter$ItemRecyclerViewHolder_ViewBinding implements Unbinder {
  private CityListAdapter.ItemRecyclerViewHolder target;

  @UiThread
  public CityListAdapter$ItemRecyclerViewHolder_ViewBinding(CityListAdapter.ItemRecyclerViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findOptionalViewAsType(source, R.id.item_city_title, "field 'mTextView'", TextView.class);
    target.mLocTextView = Utils.findOptionalViewAsType(source, R.id.city_location_name, "field 'mLocTextView'", TextView.class);
    target.mHostGridView = Utils.findOptionalViewAsType(source, R.id.city_hot_grid, "field 'mHostGridView'", GridView.class);
    target.mLastGridView = Utils.findOptionalViewAsType(source, R.id.city_last_grid, "field 'mLastGridView'", GridView.class);
    target.mLatelyLayout = Utils.findOptionalViewAsType(source, R.id.city_last_visit_layout, "field 'mLatelyLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListAdapter.ItemRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what makes the repeat-call check above
    // fire.
    this.target = null;

    target.mTextView = null;
    target.mLocTextView = null;
    target.mHostGridView = null;
    target.mLastGridView = null;
    target.mLatelyLayout = null;
  }
}
