package com.baidu.tuan.business.mission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.app.BULoaderActivity;
import com.baidu.tuan.business.mission.model.ProtocolResult;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;

/**
 * Takes a page through a task sign-up: the sign-up protocol, while the merchant has not agreed to
 * it, then the sign-up page, whose result comes back to the page under the request code the page
 * gave.
 */
public class ActivityResultHandler {

    /** The protocol page, opened to be agreed to. */
    static final int REQUEST_PROTOCOL = 21;

    final BUFragment fragment;
    private final ProtocolLoader loader;

    /** The sign-up page waiting for the protocol, and the request code it is opened for. */
    Intent pendingRegist;
    int pendingRequestCode;

    public ActivityResultHandler(MapiService mapiService, BUFragment fragment) {
        this.fragment = fragment;
        this.loader = new ProtocolLoader(mapiService);
    }

    /**
     * The mission pages have no entry in the page table: the link names the fragment itself, as
     * a mapped bnm link does, and goes straight to the loader activity, for a signed-in merchant.
     */
    public static Intent pageIntent(Context context, Class<?> page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://mission#" + page.getName()));
        intent.setClass(context, BULoaderActivity.class);
        intent.putExtra("_mapped", true);
        intent.putExtra("_login", true);
        return intent;
    }

    /**
     * Opens the sign-up page of a task (taskType 0 signs up, 1 manages, 2 views a sign-up) for
     * requestCode, once the protocol is agreed.
     */
    public void register(long taskId, int taskSource, int taskType, int requestCode) {
        pendingRegist = pageIntent(fragment.getActivity(), MissionRegistFragment.class);
        pendingRegist.putExtra("task_id", taskId);
        pendingRegist.putExtra("task_source", taskSource);
        pendingRegist.putExtra("task_type", taskType);
        pendingRequestCode = requestCode;
        loader.loadProtocol(ProtocolResult.class, new ProtocolStateCallback(this));
    }

    /**
     * Called with the protocol state: the sign-up page opens at once when it is agreed, else the
     * protocol page opens first.
     */
    final void onProtocolState(ProtocolResult.ProtocolInfo protocol) {
        if (protocol != null && protocol.agreed == 1) {
            openRegist();
        } else {
            Intent intent = pageIntent(fragment.getActivity(), MissionProtocolFragment.class);
            intent.putExtra("read_only", false);
            fragment.startActivityForResult(intent, REQUEST_PROTOCOL);
        }
    }

    private void openRegist() {
        if (pendingRegist != null) {
            fragment.startActivityForResult(pendingRegist, pendingRequestCode);
            pendingRegist = null;
        }
    }

    /**
     * Takes the results of the pages it opened: an agreed protocol goes on to the sign-up page.
     * Returns false for the page's own requests.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PROTOCOL) {
            return false;
        }
        openRegist();
        return true;
    }

    /** Stops a protocol state request still running. */
    public void cancel() {
        loader.cancel();
    }
}
