/*
 * Renders a vertical list of entrance rows, each an icon and a name that opens its url when
 * tapped. initView finds the root LinearLayout, and setContentView inflates one row per entry into
 * it. addItemDivider inserts a separator between rows. A tap opens the item's url through an
 * ACTION_VIEW intent and logs a click keyed by the item's name.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;
import com.nuomi.merchant.R;

public class AIEntranceCard extends AICardBaseView {
    private LinearLayout mRootView;

    public AIEntranceCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_entrance_card_layout;
    }

    @Override
    public void initView(View contentView) {
        mRootView = (LinearLayout) contentView.findViewById(R.id.root);
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {
        final AssistantResponse.EntranceCardData entranceCardData = (AssistantResponse.EntranceCardData) data;
        // Nothing is added when the data is null or when its list counts as empty under
        // CommonUtils.isEmptyCollection.
        if (entranceCardData == null || CommonUtils.isEmptyCollection(entranceCardData.list)) {
            return;
        }

        for (int i = 0; i < entranceCardData.list.size(); i++) {
            final AssistantResponse.EntranceCardData.EntranceItem item = entranceCardData.list.get(i);

            // The row is inflated without a parent, so layout_ attributes on the item layout's
            // root are dropped. The row gets the root's default layout params when it is added.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ai_entrance_card_item, null);

            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);

            ImageLoaderHelper.getInstance().display(item.icon, ivIcon);
            tvName.setText(item.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    try {
                        // Parse or launch failures are printed and swallowed, and the click log
                        // below still runs.
                        Uri uri = CommonUtils.parseUri(item.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ActionLogManager.getInstance().logActionValue("page_aiassistant/entrance/" + item.name + "_click", 1, 0.0);
                }
            });

            mRootView.addView(itemView);

            // Dividers go only between rows, so n entries yield n - 1 dividers.
            if (i < entranceCardData.list.size() - 1) {
                addItemDivider();
            }
        }

    }

    /**
     * Appends to the root a full-width line whose height comes from the divider_line dimension,
     * inset on the left by view_padding_xxx.
     */
    private void addItemDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.divider_line));
        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.view_padding_xxx), 0, 0, 0);

        divider.setLayoutParams(params);

        mRootView.addView(divider);
    }
}
