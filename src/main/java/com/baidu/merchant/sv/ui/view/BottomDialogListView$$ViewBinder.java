/*
 * Looks up the list container and the list view by id in the given source and assigns them to the
 * target's fields; findRequiredView treats a missing view as an error, and unbind clears both
 * fields so the target no longer holds them.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class BottomDialogListView$$ViewBinder<T extends BottomDialogListView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mListLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'"), R.id.list_layout, "field 'mListLayout'");
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListLayout = null;
        target.mListView = null;
    }
}
