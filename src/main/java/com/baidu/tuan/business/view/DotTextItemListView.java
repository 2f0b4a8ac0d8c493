/*
 * Builds a vertical list with one inflated row per non-null TextItem. A row whose item has link
 * text gets the link colour and a DotTextItemClickListener that receives this view and the item.
 * The bottom margin is zeroed on the row for the final list index.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

import java.util.List;

public class DotTextItemListView extends LinearLayout {

    public DotTextItemListView(Context context) {
        this(context, null);
    }

    public DotTextItemListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty list leaves the current rows in place. Any other list replaces all rows. If
     * the last element is null, no row has its bottom margin zeroed.
     */
    public void setItemList(List<TextItem> itemList) {
        if(itemList != null && itemList.size() > 0){
            removeAllViews();
            TextItem textItem;
            int size = itemList.size();
            for(int i = 0; i < size; i ++){
                textItem = itemList.get(i);
                if(textItem != null){
                    // Inflating against this parent without attaching gives the row
                    // LinearLayout.LayoutParams, which the cast in the last-row branch relies on.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_dot_text_item, this, false);
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_dot_text);
                    textView.setText(textItem.text);
                    if(!TextUtils.isEmpty(textItem.linkText)){
                        textView.setTextColor(DensityUtil2.getColor(R.color.bank_authorize_link_text_color));
                        textView.setOnClickListener(new DotTextItemClickListener(this, textItem));
                    }
                    // Only the row for the final index loses its bottom margin, so no gap is left
                    // under the list.
                    if(i == size - 1){
                        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        itemView.setLayoutParams(layoutParams);
                    }
                    addView(itemView);
                }
            }
        }
    }

    /**
     * text is the row's content. A non-empty linkText makes the row clickable.
     */
    public static class TextItem{
        private String text;
        String linkText;

        public TextItem(String text){
            this.text = text;
        }

        public TextItem(String text, String linkText){
            this.text = text;
            this.linkText = linkText;
        }
    }
}
