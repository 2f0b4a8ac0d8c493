/*
 * Handles taps on the extra assistant tab shown in the AI session. It opens the assistant screen
 * through a view intent with slide-up transitions, then hides the tab's new-badge, records that
 * the tab was tapped and logs the visit.
 */
package com.baidu.tuan.business.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

class AiAssistantClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;
    final ImageView badgeView;

    AiAssistantClickListener(HomeActivity homeActivity, ImageView badgeView) {
        this.homeActivity = homeActivity;
        this.badgeView = badgeView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://aiassistant"));
        homeActivity.startActivity(intent);
        homeActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        badgeView.setVisibility(View.GONE);
        // Persisted so that loadTabs starts the badge hidden on later launches.
        BUApplication.getPreference().markAiAssistantHomeTabNewClicked();
        ActionLogManager.getInstance().logActionValue("page_aiassistant", 1, 0.0);

    }
}
