/*
 * Renders the all-shops card as a vertical list. For each item in the bean it inflates a row with
 * an icon, name and description, hides the divider on the last row, and adds the row to the root
 * layout. Tapping a row opens its url with an ACTION_VIEW intent and logs a click event named
 * after the item. setContentView uses mRootView, which only initView sets, so initView has to run
 * first.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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

public class AIAllShopCard extends AICardBaseView {

    private LinearLayout mRootView;

    public AIAllShopCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_all_shop_card_layout;
    }

    @Override
    public void initView(View contentView) {
        mRootView = (LinearLayout)contentView.findViewById(R.id.ll_root);
    }

    @Override
    public void setContentView(AssistantResponse.CardData cardData) {
        // The mapping table pairs this card only with AllShopCardData; a bean of any other class
        // would fail this cast.
        AssistantResponse.AllShopCardData allShopCardData = (AssistantResponse.AllShopCardData)cardData;
        // A null bean or an empty list leaves the root layout with no rows.
        if (allShopCardData != null && !CommonUtils.isEmptyCollection(allShopCardData.list)) {
            for (int i = 0; i< allShopCardData.list.size(); i++) {
                // With a null parent, the row root's layout attributes are not applied, and
                // addView later gives it the container's default params.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.ai_all_shop_item_card_layout, null);
                final AssistantResponse.AllShopItem item = allShopCardData.list.get(i);

                ImageView leftImageView = (ImageView) view.findViewById(R.id.iv_image);
                TextView titleTextView = (TextView) view.findViewById(R.id.tv_name);
                TextView contentTextView = (TextView) view.findViewById(R.id.tv_desc);
                View divider = view.findViewById(R.id.view_divider);
                // With no icon url, the image view keeps whatever its layout sets.
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoaderHelper.getInstance().display(item.icon, leftImageView);
                }
                // A null or empty name or description is shown as an empty string.
                titleTextView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
                contentTextView.setText(TextUtils.isEmpty(item.desc) ? "" : item.desc);
                // With three items, rows 0 and 1 show the divider and row 2 hides it.
                if (i == (allShopCardData.list.size()-1)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // A row with no url does nothing when tapped, and no event is logged.
                       if (!TextUtils.isEmpty(item.url)) {
                        try {
                            // A parse failure, or a launch failure such as no activity handling
                            // the uri, is printed, and the click is still logged.
                            Uri uri = CommonUtils.parseUri(item.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The item name goes into the event key as it is, so a null name produces
                        // the text "null".
                        ActionLogManager.getInstance().logActionValue(
                        		"page_aiassistant/allshop/" + item.name + "_click", 1, 0.0);
                    }
                    }
                });

                // This method only adds rows and never removes them.
                mRootView.addView(view);
            }
        }
    }

}
