/*
 * Draws one POI group as a vertical list: a title row with the group name, then one row per
 * account. bindPoi removes earlier rows first, so calling it again redraws the view without
 * duplicates. In selectable mode each account row gets a click listener built from this view, the
 * account and the group, plus a check icon that is checked when its poiAccId equals that of
 * selectedPoiAccount; otherwise the icons are hidden. setOnItemSelectListener stores the callback
 * that reports an account being picked or unpicked within a group.
 */
package com.baidu.tuan.business.mission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.mission.model.MissionRegistry;
import com.nuomi.merchant.R;

public class PoiInfoView extends LinearLayout {
    public interface OnItemSelectListener {


        void onItemSelected(MissionRegistry.PoiGroup group, MissionRegistry.PoiAccount poiAccount, boolean isSelect);
    }

    /**
     * Compared by poiAccId, not by reference, when icons are set; null leaves every row unchecked.
     */
    MissionRegistry.PoiAccount selectedPoiAccount;

    OnItemSelectListener itemSelectListener;

    public PoiInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bindPoi(final MissionRegistry.PoiGroup poi, final boolean isSelectable) {
        removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        int selectableColor = getResources()
                .getColor(R.color.mission_regist_item_dark_textcolor);
        int normalColor = getResources().getColor(R.color.mission_regist_item_textcolor);
        View titleView = layoutInflater.inflate(R.layout.mission_regist_item, this, false);
        TextView title = (TextView) titleView.findViewById(R.id.text);
        // The group title is dark only in selectable mode, while account rows always use the dark
        // color.
        title.setTextColor(isSelectable ? selectableColor : normalColor);
        title.setText(poi.poiName);
        addView(titleView);
        MissionRegistry.PoiAccount[] poiAccounts = poi.poiAccs;
        // A group with null poiAccs shows only its title.
        if (poiAccounts != null) {
            for (int i = 0; i < poiAccounts.length; i++) {
                final MissionRegistry.PoiAccount poiAccount = poiAccounts[i];
                View poiAccountView = layoutInflater.inflate(R.layout.mission_regist_item, this, false);
                TextView poiAccountTextView = (TextView) poiAccountView.findViewById(R.id.text);
                poiAccountTextView.setTextColor(selectableColor);
                poiAccountTextView.setText(poiAccount.poiAccName);
                ImageView arrow = (ImageView) poiAccountView.findViewById(R.id.check);
                if (isSelectable) {

                    poiAccountView.setOnClickListener(new PoiAccountClickListener(this, poiAccount, poi, isSelectable));
                    arrow.setImageResource(selectedPoiAccount != null
                            && selectedPoiAccount.poiAccId == poiAccount.poiAccId ? R.drawable.common_select_checked
                            : R.drawable.common_select_unchecked);
                    arrow.setVisibility(View.VISIBLE);
                }
                else {
                    arrow.setVisibility(View.GONE);
                }
                addView(poiAccountView);
            }
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

}
