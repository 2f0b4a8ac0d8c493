/*
 * Opens a payment detail screen for the tapped audit row and then logs a statistics event. Of the
 * three callbacks, only the one that carries the row's PayTaskItem does anything; plain clicks and
 * long clicks are ignored.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.finance.model.PayTaskResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ItemClickListener;
import com.nuomi.merchant.R;

/**
 * 审核列表项单击监听
 *
 */
class AuditItemClickListener
        implements ItemClickListener<PayTaskResponse.PayTaskItem> {

    final FinanceAuditFragment auditFragment;

    AuditItemClickListener(FinanceAuditFragment fragment) {

        auditFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
    }

    @Override
    public void onItemClickWithData(AdapterView<?> parent, View view,
                                    int position, PayTaskResponse.PayTaskItem data) {
        // A row with no bound item opens nothing and logs nothing.
        if (data == null) {
            return;
        }

        // The detail screen is reached through an implicit VIEW intent on a custom URI, so
        // whatever activity handles that URI receives the task id, auto-pay type and pay status
        // extras.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("bnm://paydetail"));
        intent.putExtra("TASK_ID", data.taskId);
        intent.putExtra("AUTOPAYTYPE", data.autoPayType);
        intent.putExtra("PAY_STATUS", data.payStatus);
        // Starting the activity through the fragment with request code 1 routes the result back to
        // the audit fragment's own onActivityResult, not only to the activity.
        auditFragment.startActivityForResult(intent, 1);

        // The event is logged after the launch; both its id and its name come from string
        // resources.
        StatHelper2.onEvent(BUApplication.getInstance2(),
                auditFragment.getString(R.string.finance_audit_fragment_stat_all_id),
                auditFragment.getString(R.string.finance_audit_click_all_list_item_name));
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position) {
    }
}
