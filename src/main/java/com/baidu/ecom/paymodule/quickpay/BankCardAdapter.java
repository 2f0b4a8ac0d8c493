/*
 * Adapts a list of KuaiQianCard objects to list rows in two modes: normal mode shows a mark on the
 * default card, and edit mode shows a checkbox and tracks one selected row by position. The
 * selection lives in selectedPosition, where -1 means none. The default flag lives on the card
 * objects, and setDefaultCard clears every flag before setting one. A caller selects a row with
 * selectedItem and then calls deleteSelectedItem, which moves the default flag to the first
 * remaining card if the removed card held it. ViewHolder.bindView redraws each row from these
 * fields after notifyDataSetChanged.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ecom.paymodule.base.BaseDataAdapter;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;

import java.util.List;

/**
 * @Description 银行卡列表的Adapter ，显示银行卡的一些基本信息，包括银行名称，卡的类型，尾号等信息
 */
public class BankCardAdapter extends BaseDataAdapter<KuaiQianCard> {

    // 是否处于编辑状态
    private boolean isEditState = false;
    /**
     * Row index picked in edit mode, not a card reference, so it must be reset after any removal,
     * as deleteSelectedItem does.
     */
    private int selectedPosition = -1;

    public BankCardAdapter(Context context, List<KuaiQianCard> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        // The layout id is looked up by resource name at runtime, so the name must match an
        // existing layout resource.
        return SystemUtil.getLayoutId(context, "layout_bankcard_item");
    }

    @Override
    protected BaseDataAdapter<KuaiQianCard>.BaseViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * 隐藏卡号
     * @param cardNum
     * @return
     */
    private String getHideNumber(String cardNum) {

        if(cardNum == null)
            return "";

        int len = cardNum.length();
        // Shows the first and last mid characters with "****" between them. For "62281234", len 8
        // gives mid 4 and "6228****1234". For "1234567", len 7 gives mid 3 and "123****567",
        // dropping the middle character. An empty string gives "****".
        int mid = len / 2;

        return "" + cardNum.subSequence(0, mid) + "****" + cardNum.subSequence(len - mid, len);
    }

    public boolean isEditState() {
        return isEditState;
    }

    /**
     * 设置是否处于编辑状态
     * @param isEditState
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        // Redraws so every row switches between the checkbox and the default mark.
        notifyDataSetChanged();
    }

    /**
     * 获得所有的被选择的条目个数
     * @return
     */
    public int getSelectedCount() {
        // Counts the cards' own isSelected flags, which are separate from selectedPosition;
        // selectedItem never touches that flag.
        int count = 0;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            if (getItem(i).isSelected())
                count++;
        }

        return count;
    }

    /**
     * 获得被选择的卡片
     * @return
     */
    public KuaiQianCard getSelectedItem() {
        // The bounds check returns null both for -1 and for a position left past the end after the
        // list shrank.
        return selectedPosition < getCount() && selectedPosition >= 0 ? getItem(selectedPosition) : null;
    }

    /**
     * 获得被选择的条目的位置
     * @return -1 表示没有被选择
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 清除所有选择状态
     */
    public void clearSelectedItem() {
        // Only resets the field without a redraw, so checkboxes change on the next
        // notifyDataSetChanged.
        selectedPosition = -1;
    }

    /**
     * 删除被选择的item条目
     */
    public void deleteSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getCount())
            return;   // 没有item被选择

        // Read before removeData, because the card is gone from the list afterwards.
        boolean onlyOneCard = getItem(selectedPosition).isDefaultCard();
        removeData(selectedPosition);
        // Example: with [A, B*, C] and B selected at 1, removal leaves [A, C] and A becomes
        // default. If the list is now empty, no card is flagged.
        if (onlyOneCard && getCount() >= 1) { // 如果删除的卡是默认卡，并且删除之后还有卡，那么选择第一张作为默认卡
            getItem(0).setDefaultCard(true);
        }
        // Cleared because the old index now points at another card or past the end.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 选择被点击的item
     * @param position
     */
    public void selectedItem(int position) {
        // Clicking the already selected row keeps it selected and skips the redraw. Negative
        // positions are ignored, and the upper bound is left to the caller.
        if (position != selectedPosition && position >= 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 从{@link R.layout#layout_bankcard_item}中剥离出来的ViewHolder
     */
    private class ViewHolder extends BaseViewHolder {

        // 银行名称
        TextView bankNameTextview;
        // 卡的类型
        TextView cardTypeTextview;
        // 尾号
        TextView cardNumTextlabel;
        // 编辑状态下的选择view
        ImageView checkboxImageBtn;
        // 非编辑状态下显示的默认选择view
        ImageView defaultChoicedImageBtn;

        /**
         * Views are found once per row view by id name, so bindView does not search again on
         * reuse.
         */
        public ViewHolder(View convertView) {
            super();
            bankNameTextview = (TextView) convertView.findViewById(SystemUtil.getId(convertView.getContext(), "bank_name_textview"));
            cardNumTextlabel = (TextView) convertView.findViewById(SystemUtil.getId(convertView.getContext(), "card_num_textlabel"));
            cardTypeTextview = (TextView) convertView.findViewById(SystemUtil.getId(convertView.getContext(), "card_type_textview"));
            checkboxImageBtn = (ImageView) convertView.findViewById(SystemUtil.getId(convertView.getContext(), "checkbox_image_btn"));
            defaultChoicedImageBtn = (ImageView) convertView.findViewById(SystemUtil.getId(convertView.getContext(), "default_choiced_image_btn"));
        }

        /**
         * In edit mode, only the row at selectedPosition gets the checked drawable. Otherwise the
         * default mark shows, and non-default rows hide it. Text fields are set only when the
         * card's value is non-empty.
         */
        @Override
        public void bindView(int position) {

            // 判断当前卡是否为默认卡
            KuaiQianCard kuaiQianCard = getItem(position);

            if (isEditState) {
                checkboxImageBtn.setVisibility(View.VISIBLE);
                defaultChoicedImageBtn.setVisibility(View.GONE);
                // 编辑状态下，根据当前卡是否被选中，设置 checkbox 的背景
                if (position == selectedPosition)
                    checkboxImageBtn.setBackgroundResource(SystemUtil.getDrawableId(context, "bank_edit_checked"));
                else
                    checkboxImageBtn.setBackgroundResource(SystemUtil.getDrawableId(context, "bank_edit_unchecked"));
            }
            else {
                checkboxImageBtn.setVisibility(View.GONE);
                defaultChoicedImageBtn.setVisibility(View.VISIBLE);
                // 如果当前卡是默认卡，则显示选中背景，否则隐藏
                if (kuaiQianCard.isDefaultCard()) {
                    defaultChoicedImageBtn.setBackgroundResource(SystemUtil.getDrawableId(context, "selected_sign"));
                }
                else {
                    // Overrides the VISIBLE set above; INVISIBLE still reserves the mark's space,
                    // unlike GONE.
                    defaultChoicedImageBtn.setVisibility(View.INVISIBLE);
                }
            }


            // 设置卡银行名称
            if (!TextUtils.isEmpty(kuaiQianCard.getBankName()))
                bankNameTextview.setText(kuaiQianCard.getBankName());

            // 设置卡类型名称
            if (!TextUtils.isEmpty(kuaiQianCard.getCardTypeName()))
                cardTypeTextview.setText(kuaiQianCard.getCardTypeName());


            // 设置尾号
            if (!TextUtils.isEmpty(kuaiQianCard.getShortCardNo()))
                cardNumTextlabel.setText(getHideNumber(kuaiQianCard.getShortCardNo()));
        }

    }


    /**
     * 设置默认卡，
     * 设置后，所有的卡的默认状态都设置为false
     * 只有position指定的item的默认状态为true
     * @param position
     */
    public void setDefaultCard(int position) {
        // An out-of-range position or a null item changes nothing, so the current default stays.
        if (position < getCount() && position >= 0 && getItem(position) != null) {
            int size = getCount();
            // Every card is cleared first, so at most one remains default.
            for (int i = 0; i < size; i++) {
                getItem(i).setDefaultCard(false);
            }

            getItem(position).setDefaultCard(true);
            notifyDataSetChanged();
        }
    }

    /**
     * 获得默认卡所在位置，
     * 如果没有默认卡，返回 0 <br>
     * 同一时间只能有一张默认卡
     * @return
     */
    public int getDefaultCardPosition() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            if (getItem(i) != null && getItem(i).isDefaultCard())
                return i;
        }

        // 0 is returned both when the first card is default and when no card is flagged or the
        // list is empty.
        return 0;
    }

}
