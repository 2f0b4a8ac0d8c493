/*
 * Runs on the main looper and finishes the picker once the worker in getCheckedResult posts its
 * results: it stops the spinner and hides the blocking overlay, then, only if the activity is
 * still alive, returns the SelectReturnModel list as an OK result and closes the activity.
 */
package com.baidu.bainuo.component.provider.page.selectimage.communityalbums;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.bainuo.component.context.BaseFragment;

import java.util.ArrayList;

class MainHandler extends Handler {
    final CommunityAlbumLoadersFragment fragment;

    MainHandler(CommunityAlbumLoadersFragment fragment, Looper mainLooper) {
        super(mainLooper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // ObjectAnimator exists from API level 11, hence the version check.
        if (fragment.animator != null && Build.VERSION.SDK_INT >= 11)
            fragment.animator.cancel();
        fragment.progressbarBg.setVisibility(View.GONE);

        // The overlay is hidden even when the activity is gone; the result is only set on a live
        // one.
        if (BaseFragment.checkLifecycle(fragment.getActivity())) {
            ArrayList<CommunityAlbumLoadersFragment.SelectReturnModel> select =
                    (ArrayList<CommunityAlbumLoadersFragment.SelectReturnModel>) msg.obj;

            Intent selectReturnData = new Intent();
            selectReturnData.putParcelableArrayListExtra("result", select);
            fragment.getActivity().setResult(Activity.RESULT_OK, selectReturnData);
            fragment.getActivity().finish();
        }
    }
}
