/*
 * Runs when the editor layout can be measured. It wires the cover click, builds the default cover
 * layout params and, for local uploads only, starts reading the cover frame. The measured height
 * captured here later drives portrait sizing in both the subscriber and the Glide target.
 */
package com.baidu.tuan.business.video.publish;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CoverLayoutRunnable implements Runnable {
    final VideoPublishFragment fragment;

    CoverLayoutRunnable(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void run() {
        // Captured once and passed down. If the layout is not measured yet, this is 0, and
        // portrait covers would then get zero size.
        int measuredHeight = fragment.videoEditorLayout.getMeasuredHeight();
        fragment.videoEditorLayout.setOnClickListener(new CoverClickListener(this));
        // The default height keeps a 210:375 ratio to screen width. For example, a 750-pixel-wide
        // screen gives 420.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (DensityUtil2.getScreenWidth(fragment.getActivity()) * 210) / 375);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            if (fragment.isLocalUpload) {
                // read the cover frame off the main thread, show it on the main thread
                Observable.create(new VideoFrameOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CoverBitmapSubscriber(this, lp, measuredHeight));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
