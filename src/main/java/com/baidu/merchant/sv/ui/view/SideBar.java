/*
 * Vertical index strip of "#" and A to Z: touches map to a letter by their height in the view,
 * report it to a listener and show it in an optional hint TextView, and onDraw paints the letters
 * with the touched one highlighted. selectedIndex and touching are shared between touch handling
 * and drawing, and every change is followed by invalidate so the strip redraws.
 */
package com.baidu.merchant.sv.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

public class SideBar extends View {

    private OnTouchingLetterChangedListener listener;

    /**
     * Index i is the i-th equal vertical slice of the view; touch mapping and drawing both divide
     * by this length, 27.
     */
    public static String[] LETTERS = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    
    private Paint paint = new Paint();
    /**
     * -1 means no letter is selected.
     */
    private int selectedIndex = -1;
    
    private boolean touching = false;
    private Context context;
    private int letterTextSize;
    private TextView hintView;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
    
    public void setTextView(TextView mTextDialog) {
        this.hintView = mTextDialog;
    }

    public SideBar(Context context) {
        super(context);
        this.context = context;
        // Letter size of 10dp in pixels, also used to trim the drawing height in onDraw.
        letterTextSize = DensityUtil2.dpToPx(this.context, 10.0F);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        letterTextSize = DensityUtil2.dpToPx(this.context, 10.0F);
    }
    
    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        letterTextSize = DensityUtil2.dpToPx(this.context, 10.0F);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int height = getHeight();
        if (height > 0) {
            // Slice index from the touch's height. With height 540 and y 100, 100 / 540 * 27 =
            // 5.0, index 5, "E"; a y slightly above the top truncates toward zero and still gives
            // "#".
            final int c = (int) (event.getY() / height * LETTERS.length);
            final int oldIndex = selectedIndex;
            switch (event.getAction()) {
                // Lifting the finger clears the background, selection and hint.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    setBackgroundDrawable(new ColorDrawable(0x00000000));
                    selectedIndex = -1;
                    invalidate();
                    if (hintView != null) {
                        hintView.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    touching = true;
                    setBackgroundResource(R.drawable.sidebar_background);
                    // Events within the same slice report nothing new, so the listener fires once
                    // per letter crossed.
                    if (oldIndex != c) {
                        // Touches above or below the letters pick nothing but still set the touch
                        // background.
                        if (c >= 0 && c < LETTERS.length) {
                            if (listener != null) {
                                listener.onTouchingLetterChanged(LETTERS[c]);
                            }
                            if (hintView != null) {
                                hintView.setText(LETTERS[c]);
                                hintView.setVisibility(View.VISIBLE);
                            }
                            selectedIndex = c;
                            invalidate();
                        }
                    }
                    break;
            }
        }
        // Returns true even before the view has a height, so the strip keeps every gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With getHeight 560 and a 30px letter size, height is 545 and singleHeight 20, so letter
        // i has its baseline at 20 * (i + 1): "#" at 20, "Z" at 540.
        int height = getHeight() - letterTextSize/2;
        int width = getWidth();

        int singleHeight = height / LETTERS.length;

        if (touching) {
            // Tints the whole strip while a finger is down.
            canvas.drawColor(Color.parseColor("#1E000000"));
        }

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.side_bar_text));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(letterTextSize);
            if (i == selectedIndex) {
                // The selected letter gets its own color and fake bold on top of the shared
                // settings.
                paint.setColor(Color.parseColor("#F88701"));
                paint.setFakeBoldText(true);
            }
            // Centers each letter horizontally using its measured width.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2.0F;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The reset stops the selected letter's color and bold from carrying over, which is
            // why every attribute is set again for each letter.
            paint.reset();
        }
    }

}
