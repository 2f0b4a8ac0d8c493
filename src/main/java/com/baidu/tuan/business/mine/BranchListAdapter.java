/*
 * Lists branch account names for the management fragment, one row per name, reusing row views
 * through a ViewHolder kept as each view's tag. Each bound row shows a numbered label and wires
 * its reset-password text to a listener tied to that row's branch name.
 */
package com.baidu.tuan.business.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.pulltorefresh.common.ListViewAdapter;
import com.nuomi.merchant.R;

class BranchListAdapter extends ListViewAdapter<String> {

    final BranchManagementFragment branchManagementFragment;

    BranchListAdapter(BranchManagementFragment branchManagementFragment, Context context) {
        super(context);
        this.branchManagementFragment = branchManagementFragment;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final String branchName) {
        BranchManagementFragment.ViewHolder holder;
        // A new row is inflated and given a holder, while a recycled row gets its holder back from
        // the tag. This way findViewById runs only once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(branchManagementFragment.getActivity()).inflate(R.layout.branch_mg_item,
                null);
            holder = branchManagementFragment.new ViewHolder();
            convertView.setTag(holder);
            holder.labelView = (TextView) convertView.findViewById(R.id.branch_account);
            holder.valueView = (TextView) convertView.findViewById(R.id.reset_pwd);
        } else {
            holder = (BranchManagementFragment.ViewHolder) convertView.getTag();
        }

        // An empty name skips both setting the label and attaching the listener.
        if (!CommonUtils.isEmpty(branchName)) {
            // Positions are zero-based, so position 0 is labelled as number 1 and position 4 as
            // number 5.
            holder.labelView.setText(branchManagementFragment.getString(R.string.branch_name_label,
                String.valueOf(position + 1), branchName));
            // A new listener is created on every bind, so a recycled row acts on its current name
            // rather than the one it showed before.
            holder.valueView.setOnClickListener(new BranchItemResetPwdListener(this, branchName));
        }
        return convertView;
    }
}
