/*
 * A card that shows no content of its own. As soon as setContentView receives data, it opens that
 * data's url through an ACTION_VIEW intent.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

public class AIHrefCard extends AICardBaseView {


    public AIHrefCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_text_card_layout;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {
        AssistantResponse.HrefCardData hrefCardData = (AssistantResponse.HrefCardData) data;

        // Any failure is caught and printed, including a null data object, an unparsable url or a
        // failed launch.
        try {
            Uri uri = CommonUtils.parseUri(hrefCardData.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
