/*
 * Handles taps in the app chooser list, moving the check marks and recording the package the
 * activity will later launch. A tap on a header row selects the fixed package and sets the confirm
 * button from that package's install and download state. A tap on a normal row selects that row's
 * package from the wrapped adapter.
 */
package com.baidu.browser.sailor.feature.appswitch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    final AppSwitchActivity activity;

    AppItemClickListener(final AppSwitchActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppListAdapter.ViewHolder holder = null;
        // Only rows currently attached to the ListView are its children, so this clears the
        // visible check boxes; a row is recognized by its ViewHolder tag.
        for (int i = 0; i < activity.appListView.getChildCount(); i++) {
            View tempView = activity.appListView.getChildAt(i);
            if (tempView != null) {
                Object tempTag = tempView.getTag();
                if (tempTag != null && tempTag instanceof AppListAdapter.ViewHolder) {
                    holder = (AppListAdapter.ViewHolder) tempTag;
                    holder.checkBox.setChecked(false);
                }
            }
        }
        Object object = view.getTag();
        if (object != null && object instanceof AppListAdapter.ViewHolder) {
            holder = (AppListAdapter.ViewHolder) object;
            holder.checkBox.setChecked(true);
        }

        // 点击列表头部
        if (position < activity.appListView.getHeaderViewsCount()) {
            activity.alwaysCheckBox.setChecked(true);
            // When the package is missing and the APK is not yet fully downloaded, neither branch
            // runs, so the confirm button keeps whatever enabled state it already had.
            if (AppSwitchActivity.isPackageInstalled(activity, "com.baidu.searchbox")) { // 已安装，按钮可用
                activity.confirmButton.setEnabled(true);
            } else {
                // 未安装但已经下载好了，按钮不可用
                if (BdDownloadHelper.getInstance(activity.context).isDownloadSuccess()) {
                    activity.confirmButton.setEnabled(false);
                }
            }
            // 修改ListView的item状态为默认不选择
            activity.appListView.clearSelection();

            if (activity.headerCheckBox != null) {
                activity.headerCheckBox.setChecked(true);
            }
            activity.selectedPackage = "com.baidu.searchbox";
            return;
        }

        // 点击列表项
        if (activity.headerCheckBox != null) {
            activity.headerCheckBox.setChecked(false);
        }

        activity.alwaysCheckBox.setChecked(false);
        activity.confirmButton.setEnabled(true);

        // The cast relies on the ListView having wrapped its adapter in a HeaderViewListAdapter,
        // which it does once header views are added.
        AppListAdapter adapter = (AppListAdapter) (((HeaderViewListAdapter) (parent
                .getAdapter())).getWrappedAdapter());
        // Positions count header rows too, so they are shifted to adapter indices; with one
        // header, a tap at position 3 selects adapter item 2.
        position -= activity.appListView.getHeaderViewsCount();
        adapter.setSelected(position);
        activity.selectedPackage = adapter.getPackageName(position);
    }

}
