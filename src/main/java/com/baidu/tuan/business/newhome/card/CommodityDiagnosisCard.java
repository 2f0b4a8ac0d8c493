/*
 * Home card that shows two equal-width counters side by side, one for best-selling and one for
 * slow-selling goods, each with its share in percent. The row and both text views are built once
 * in the constructor. updateContent refills their text and click listeners from the parsed
 * SalableCard and re-adds the same row to the content layout on every call.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;

/**
 * 商品诊断卡片：畅销与滞销商品的数量和占比，点击查看说明
 */
public class CommodityDiagnosisCard extends HomeCardBaseView {

    private final LinearLayout container;
    private final TextView salableView;
    private final TextView unsalableView;

    public CommodityDiagnosisCard(Context context) {
        super(context);
        // Must exist before createItem runs, because createItem adds each view to it.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        salableView = createItem(context);
        unsalableView = createItem(context);
    }

    private TextView createItem(Context context) {
        TextView view = new TextView(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 splits the row evenly between the two items.
        container.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        CardListResponse.SalableCard d = (CardListResponse.SalableCard) HomeCardView.parseCardData(cardData);
        // With no parsed data the previous text and listeners stay and the row is still shown.
        if (d != null) {
            // E.g. count 12 and percent 30 show 畅销 12（30%）.
            salableView.setText("畅销 " + d.salableCount + "（" + d.salablePercent + "%）");
            unsalableView.setText("滞销 " + d.unsalableCount + "（" + d.unsalablePercent + "%）");
            salableView.setOnClickListener(new CommodityItemClickListener(this, d.salableTip));
            unsalableView.setOnClickListener(new CommodityTagClickListener(this, d.unsalableTip));
        }
        // Removing all views also detaches the row from an earlier add, which lets it be added
        // again.
        contentLayout.removeAllViews();
        contentLayout.addView(container);
    }
}
