/*
 * Asks for confirmation, then acts on the chosen style. onClick builds a NiftyDialogBuilder dialog
 * whose cancel button just closes it. Its confirm button closes it too, then either deletes the
 * shown message through deleteMessage or finishes the activity. deleteMessage changes local state
 * only after the server confirms the delete. The context must be an Activity, and for the delete
 * style a MsgDetailsActivity.
 */
package com.baidu.newbridge.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.requests.DeleteOrDisposeMsgRequest;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * Asks before a screen drops something: confirming MSG_ISSAVE closes the screen without sending,
 * confirming MSG_DETAIL_DELETED deletes the shown message on the server and closes its screen.
 */
public class DeleteDialogHelper implements View.OnClickListener {

    /**
     * The context is cast only when confirm is tapped, so a wrong type fails then and not at
     * construction.
     */
    final Context context;
    final NiftyDialogBuilder.DialogStyle style;

    public DeleteDialogHelper(Context context, NiftyDialogBuilder.DialogStyle style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        new NiftyDialogBuilder(context, style)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any style other than MSG_DETAIL_DELETED simply finishes the activity.
                        if (style == NiftyDialogBuilder.DialogStyle.MSG_DETAIL_DELETED) {
                            deleteMessage((MsgDetailsActivity) context);
                        } else {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create().show();
    }

    final void deleteMessage(final MsgDetailsActivity activity) {
        final MsgListItemEntity item = activity.getMsgListItem();
        // The item is sent with the "delete" action, the same request class that
        // CenterClickListener uses with "dispose".
        new DeleteOrDisposeMsgRequest(item, "delete").startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // Only a non-null, successful response with status 0 counts as deleted.
                if (response != null && response.isSuccess()
                        && ((DeleteOrDisposeMsgRequest.GetDeletedMsgListResponse) response).status == 0) {
                    // CommentLogic is told, the item list is flagged deleted and hasResult is set,
                    // all before finishWithResult closes the screen.
                    CommentLogic.getInstance().onItemDeleted(item);
                    activity.getItemList().setIsdeleted(true);
                    activity.hasResult = true;
                    activity.finishWithResult();
                } else {
                    // On failure nothing local changes: the message stays, the screen stays open,
                    // and only the toast is shown.
                    Toast.makeText(activity, R.string.sendfail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
