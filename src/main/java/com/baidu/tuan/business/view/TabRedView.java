/*
 * Unread-count badge for a tab with two modes: SMALL shows a plain red dot, and BIG shows the
 * count as text on a background drawable. setStyle, or setShowType, which fixes the drawable and
 * text color, chooses the mode and styles the views. updateCount then shows or hides them based on
 * a count, so the mode must be set before counts are shown. A new view starts in SMALL mode with a
 * count of 0, so nothing is visible.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nuomi.merchant.R;

public class TabRedView extends LinearLayout {

    private ShowType showType;
    private TextView countText;
    private ImageView redDot;
    /**
     * countText's padding from the layout, saved before any background change so setStyle can
     * reapply it.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private Context context;

    public TabRedView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TabRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_tab_red, this);
        countText = (TextView) view.findViewById(R.id.txt_count);
        redDot = (ImageView) view.findViewById(R.id.red_circle);
        paddingLeft = countText.getPaddingLeft();
        paddingRight = countText.getPaddingRight();
        paddingTop = countText.getPaddingTop();
        paddingBottom = countText.getPaddingBottom();
        setShowType(ShowType.SMALL);
        setMessageUnreadCount(0);
    }

    /**
     * Stores the mode even when the views are missing. In BIG mode, countText gets the resid
     * background, the colorResid text color and the text_size_x0 size. The saved padding is then
     * restored, since setting a background resource can replace the padding with the drawable's
     * own.
     */
    public void setStyle(int resid, int colorResid, ShowType type) {
        showType = type;
        if (countText != null && redDot != null) {
            if (showType == ShowType.SMALL) {
                countText.setVisibility(View.GONE);
                redDot.setVisibility(View.VISIBLE);
            } else if (showType == ShowType.BIG) {
                countText.setVisibility(View.VISIBLE);
                redDot.setVisibility(View.GONE);
                countText.setBackgroundResource(resid);
                countText.setTextColor(getResources().getColor(colorResid));
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_x0));
                countText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Counts of 0 or less hide the badge in both modes. In BIG mode, a count above maxCount is
     * drawn at the smaller text_size_mmmm size, either as three middle dots when hasPoint is set
     * or as maxCount followed by a plus sign: 150 with a maxCount of 99 shows 99+. Counts within
     * the limit show as digits at text_size_x0.
     */
    public void updateCount(long count, boolean hasPoint, int maxCount) {
        if (countText != null) {
            if (showType == ShowType.SMALL) {
                countText.setVisibility(View.GONE);
                // SMALL mode only signals whether there is anything unread; the number itself is
                // not shown.
                if (count > 0) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            } else if (showType == ShowType.BIG) {
                redDot.setVisibility(View.GONE);
                if (count > 0) {
                    String countStr;
                    if (count > maxCount) {
                        if (hasPoint) {
                            countStr = "\u00b7\u00b7\u00b7";
                        } else {
                            countStr = maxCount + "+";
                        }
                        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_mmmm));

                    } else {
                        countStr = String.valueOf(count);
                        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_x0));
                    }
                    countText.setText(countStr);
                    countText.setVisibility(View.VISIBLE);
                } else {
                    countText.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setMessageUnreadCount(long messageUnreadCount) {
        // Unread messages are capped at 99 and shown as 99+ beyond that, never as dots.
        int maxCount = 99;
        updateCount(messageUnreadCount, false, maxCount);
    }

    public void setShowType(ShowType type) {
        // Every mode set this way uses the circle_red_big background and white text; other styles
        // need a direct setStyle call.
        setStyle(R.drawable.circle_red_big, R.color.white, type);
    }

    /**
     * SMALL shows the dot only and BIG shows the count text. A null type passed to setStyle leaves
     * both views as they were.
     */
    public enum ShowType {
        SMALL, BIG;
    }

}
