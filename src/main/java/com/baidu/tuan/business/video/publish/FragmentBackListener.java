/*
 * Click handler for the title bar's back button; it closes the page through the fragment's
 * closePage, which also clears temporary video files.
 */
package com.baidu.tuan.business.video.publish;

import android.view.View;

class FragmentBackListener implements View.OnClickListener{
    final VideoPublishFragment fragment;

    FragmentBackListener(VideoPublishFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
