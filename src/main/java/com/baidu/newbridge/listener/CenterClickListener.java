/*
 * Drives the handling-state menu of the message detail screen. onClick builds a new
 * HandlerPopWindow and wires every child of its option layout to close the window and pass the
 * child's tag, as an int, to markDispose. markDispose writes the new state into the shown item at
 * once, sends it to the server, and on a confirmed reply restyles the bottom bar and notifies
 * CommentLogic. On any other reply it puts back the earlier state and shows a toast. The context
 * must be a MsgDetailsActivity.
 */
package com.baidu.newbridge.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.requests.DeleteOrDisposeMsgRequest;
import com.baidu.newbridge.view.bridgepopwindow.HandlerPopWindow;
import com.baidu.newbridge.view.component.MsgDetailBottomView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * The bottom bar of a message's detail screen: opens the list of handling states; the state picked
 * (the option's tag, 1 to 6) is marked on the server and shown in the bar.
 */
public class CenterClickListener implements MsgDetailBottomView.OnItemClickListener {

    final MsgDetailsActivity activity;
    final TitleLayout titleLayout;
    public HandlerPopWindow dialog;

    public CenterClickListener(Context context, TitleLayout titleLayout) {
        // The cast runs at construction, so any other context throws ClassCastException here
        // rather than on a click.
        this.activity = (MsgDetailsActivity) context;
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        // A new window is built on each click, and the field then points at the latest one.
        dialog = new HandlerPopWindow(activity);
        ViewGroup options = (ViewGroup) dialog.conentView.findViewById(R.id.linearLayout1);
        // Every child of this layout is taken as an option and must carry a String tag holding an
        // integer, or the cast or parseInt throws when it is tapped.
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View option) {
                    // The window is closed before the request, so it is gone whatever the server
                    // answers.
                    dialog.dismiss();
                    markDispose(Integer.parseInt((String) option.getTag()));
                }
            });
        }
        dialog.conentView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View cancel) {
                dialog.dismiss();
            }
        });
        dialog.showViewBottomCenter(titleLayout);
    }

    final void markDispose(final int dispose) {
        final MsgListItemEntity item = activity.getMsgListItem();
        // The old value is kept so a failed request can restore it: old "2", pick 5, the item
        // holds "5" while the request runs and goes back to "2" on failure.
        final String oldDispose = item.getDispose();
        item.setDispose(String.valueOf(dispose));
        new DeleteOrDisposeMsgRequest(item, "dispose").startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // Success needs a non-null response, isSuccess and status 0; the cast assumes the
                // request answers with its own response type.
                if (response != null && response.isSuccess()
                        && ((DeleteOrDisposeMsgRequest.GetDeletedMsgListResponse) response).status == 0) {
                    MsgDetailBottomView bottomView = activity.getBottomView();
                    activity.applyStatusStyle(bottomView.getMsgDetailBottomCenterText(),
                            bottomView.getMsgDetailBottomRightTag(), dispose);
                    // The flag and the CommentLogic notice are set only after the server has
                    // confirmed.
                    activity.hasResult = true;
                    CommentLogic.getInstance().onCommentChanged(activity.getItemList(), item);
                } else {
                    item.setDispose(oldDispose);
                    Toast.makeText(activity, R.string.sendfail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
