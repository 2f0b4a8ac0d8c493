/*
 * Fills SearchActivity's search box, result list and empty-state text from the source after the
 * parent binder has run, and hooks a click listener onto the search button. Unbind runs the
 * parent's unbind and then clears the three view fields.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    // A missing id makes findRequiredView throw with the field name in the message, so the bound
    // layout must hold txt_search, search_list, text_empty and btn_search.
    target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.txt_search, "field 'mEditText'"), R.id.txt_search, "field 'mEditText'");
    target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.search_list, "field 'mRecyclerView'"), R.id.search_list, "field 'mRecyclerView'");
    target.mEmptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_empty, "field 'mEmptyView'"), R.id.text_empty, "field 'mEmptyView'");
    View view = (View) finder.findRequiredView(source, R.id.btn_search, "method 'onSearchBtnClick'");
    view.setOnClickListener(new SearchClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
