/*
 * Opens the title tip link inside the app. The link text is URL-encoded and passed as the url
 * parameter of an in-app component URI.
 */
package com.baidu.tuan.business.video.publish;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nuomi.merchant.R;

import java.net.URLEncoder;

class OpenTipLinkListener implements View.OnClickListener {
    final VideoPublishFragment fragment;

    OpenTipLinkListener(VideoPublishFragment videoPublishFragment) {
        fragment = videoPublishFragment;
    }

    @Override
    public void onClick(View v) {
        // Encoding is needed because the whole link becomes a single query parameter value.
        String url = URLEncoder.encode(fragment.getString(R.string.video_publish_title_tip_look_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://component?url=" + url));
        fragment.startActivity(intent);
    }
}
