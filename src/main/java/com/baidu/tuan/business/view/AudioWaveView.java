/*
 * Draws a row of thin rounded bars centred on the view's vertical middle whose heights jump at
 * random according to an external volume level. onSizeChanged must run first: it works out the bar
 * count, builds the three rect arrays and lays every bar out flat in startRects and drawRects.
 * setLevel turns a raw volume into a 0–1 fraction and a silent flag, and randomizeBars reads both
 * to fill targetRects. startAnimation runs a 300 ms animator whose update and end listeners
 * receive this view, and onDraw only paints drawRects.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

/**
 * 语音波形
 */
public class AudioWaveView extends View {
    //背景颜色
    private int backgroundColor;
    private Paint paint;
    //默认高度： 100dp
    private static int defaultSize;
    //最小高度： 1dp
    private static int minBarHeight;
    //每个bar的间隔： 3dp
    private static int barSpacing;
    //bar的宽度： 2dp
    private static int barWidth;
    //90dp
    private static int defaultHeight;
    //开始时bar方块的矩形范围
    private RectF baseRect;
    //总bar数量
    int barCount;
    private int width;
    private int height;
    //竖直方向的中心位置
    private int centerY;
    //动态随机audio的范围
    private static final int MIN_LEVEL = 0;
    private static final int MAX_LEVEL = 3000;
    //声音大小区间 level / MAX_LEVEL
    private float level = 0.2f;
    //形成波浪所需的bar高度
    private int[] lowHeights = new int[]{1, 2, 3};
    private int[] highHeights = new int[]{4, 5, 6};
    //波峰高度：level * 10 / 3 取其一（0.3、0.6、0.9 处换档）
    private int[] levelHeights = new int[]{8, 10, 12, 14};
    //波峰两侧每个bar逐次降低的高度
    private int[] randomHeights = new int[]{1, 2, 3};
    private int startIndex;
    //高低音分隔区间
    private int lowerBound;
    private int upperBound;

    //开始动画的初始位置的矩形范围
    RectF[] startRects;
    //绘制时的矩形范围
    RectF[] drawRects;
    //执行动画的目标位置的矩形范围
    RectF[] targetRects;

    /**
     * Task built with a reference to this view; startUpdating posts it to the view's message
     * queue.
     */
    Runnable updateRunnable = new WaveRefreshTask(this);

    /**
     * Starts true, so until setLevel gets a positive value randomizeBars keeps every target bar at
     * the minimum height.
     */
    private boolean silent = true;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Height rule for onMeasure: an EXACTLY spec keeps its size, while AT_MOST and UNSPECIFIED
     * both return defaultSize regardless of the size offered.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView);
        backgroundColor = array.getColor(0, getResources().getColor(R.color.color_white));
        array.recycle();
        this.setBackgroundColor(backgroundColor);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.main));
        paint.setStyle(Paint.Style.FILL);
        // These fields are static, so every instance shares them and each constructor rewrites
        // them from its own context's density.
        defaultSize = DensityUtil2.dpToPx(getContext(), 100);
        minBarHeight = DensityUtil2.dpToPx(getContext(), 1);
        barSpacing = DensityUtil2.dpToPx(getContext(), 3);
        barWidth = DensityUtil2.dpToPx(getContext(), 2);
        defaultHeight = DensityUtil2.dpToPx(getContext(), 90);
    }

    /**
     * 生成随机的波形bar排列的高度
     */
    final void randomizeBars() {
        // Edge zones get a high bar with probability 0.3 × level and the middle zone with
        // probability level; e.g. level 0.5 gives 15% at the edges and 50% in the middle.
        float lowLevel = 0.3f * level;
        float highLevel = level;
        targetRects[0].set(baseRect);
        int maxLevel = 10;
        int minLevel = 1;
        // Only indexes 1 to barCount − 7 are laid out here; bar 0 copies baseRect and each later
        // bar starts barSpacing to the right of the previous bar's right edge.
        for (int i = minLevel; i < barCount - 6; i++) {
            int value;
            // At level 0.2 or below every bar takes a low height, whatever its zone.
            if (this.level <= 0.2) {
                // Index choice: Math.random() × 10 + 1 lies in [1, 11), its remainder by 3 in [0,
                // 3), and the int cast gives 0, 1 or 2; e.g. 0.9 → 10 → 1 → 2dp.
                value = lowHeights[(int) ((Math.random() * maxLevel + minLevel) % lowHeights.length)];
            } else if (i < lowerBound) {
                value = Math.random() <= lowLevel
                        ? highHeights[(int) ((Math.random() * maxLevel + minLevel) % highHeights.length)]
                        : lowHeights[(int) ((Math.random() * maxLevel + minLevel) % lowHeights.length)];
            } else if (i < upperBound) {
                value = Math.random() <= highLevel
                        ? highHeights[(int) ((Math.random() * maxLevel + minLevel) % highHeights.length)]
                        : lowHeights[(int) ((Math.random() * maxLevel + minLevel) % lowHeights.length)];
            } else {
                value = Math.random() <= lowLevel
                        ? highHeights[(int) ((Math.random() * maxLevel + minLevel) % highHeights.length)]
                        : lowHeights[(int) ((Math.random() * maxLevel + minLevel) % lowHeights.length)];
            }
            // The table value is in dp and is turned into pixels here; silence overrides it so the
            // bar stays 2 × minBarHeight tall.
            int heightDp = DensityUtil2.dpToPx(getContext(), value);
            if (silent) {
                heightDp = minBarHeight;
            }

            // The height is applied both above and below centerY, so each bar is twice heightDp
            // tall and symmetric around the middle.
            targetRects[i].set(
                    targetRects[i - 1].right + barSpacing,
                    centerY - heightDp,
                    targetRects[i - 1].right + barSpacing + barWidth,
                    heightDp + centerY
            );
        }

        if (!silent) {
            //高潮跌倒时的突变上下随机
            int maxTimes = 10;
            int minTimes = 1;
            // 循环上限在每次判断时重新随机
            for (int i = 0; i < (Math.random() * maxTimes + minTimes) % 4; i++) {
                int randIndex = (int) (barCount * Math.random());
                // Peak height index is (int)(level × 10 / 3); e.g. level 0.5 → 1.67 → 1 → 10dp,
                // and level 1.0 → 3.33 → 3 → 14dp.
                int heightDp = DensityUtil2.dpToPx(getContext(), levelHeights[(int) (this.level * 10 / (levelHeights.length - 1))]);
                targetRects[randIndex].top = centerY - heightDp;
                targetRects[randIndex].bottom = heightDp + centerY;

                // Spreads outward from the peak one step per r, each neighbour taking its inner
                // neighbour's top and bottom and pulling both in by a random 1–3dp.
                for (int r = 1; r < barCount; r++) {
                    int lHeight = DensityUtil2.dpToPx(getContext(), randomHeights[(int) ((Math.random() * maxTimes + minTimes) % randomHeights.length)]);
                    int rHeight = DensityUtil2.dpToPx(getContext(), randomHeights[(int) ((Math.random() * maxTimes + minTimes) % randomHeights.length)]);
                    int left = randIndex - r;
                    int right = randIndex + r;
                    //左边的bar随机高度
                    if (left > 6 && left < barCount - 6) {
                        float leftTop = targetRects[left + 1].top + lHeight;
                        float leftBottom = targetRects[left + 1].bottom - lHeight;
                        // The break ends the whole spread on both sides as soon as one side would
                        // drop below 2 × minBarHeight; the right side below works the same way.
                        if (leftBottom - leftTop < minBarHeight * 2) {
                            break;
                        }
                        targetRects[left].top = leftTop;
                        targetRects[left].bottom = leftBottom;
                    }

                    //右边的bar随机高度
                    if (right > 6 && right < barCount - 6) {
                        float rightTop = targetRects[right - 1].top + rHeight;
                        float rightBottom = targetRects[right - 1].bottom - rHeight;
                        if (rightBottom - rightTop < minBarHeight * 2) {
                            break;
                        }
                        targetRects[right].top = rightTop;
                        targetRects[right].bottom = rightBottom;
                    }
                }
            }
        }
    }

    /**
     * 开始动画切换到目标range
     */
    final void startAnimation() {
        if (barCount >= 1) {
            // The animator runs from 0 to the absolute gap between bar 1's starting and target
            // tops; how that value is applied to drawRects is left to the listeners that receive
            // this view.
            ValueAnimator animator = ValueAnimator.ofFloat(0, Math.abs(startRects[1].top - targetRects[1].top));
            animator.addUpdateListener(new AudioWaveUpdateListener(this));
            animator.addListener(new AudioWaveAnimatorListener(this));
            animator.setDuration(300);
            animator.start();
        }
    }

    public void startUpdating() {
        // Posting queues the first update on the view's thread instead of running it during this
        // call.
        post(updateRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < barCount; i++) {
            canvas.drawRoundRect(drawRects[i], 3, 3, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defSizeWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defSizeWidth, measureSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerY = height / 2;

        // Only whole bars fit into the width; e.g. if 2dp and 3dp come to 4px and 6px, a 1000px
        // view gets 100 bars, lowerBound 20 and upperBound 80.
        barCount = width / (barWidth + barSpacing);
        startIndex = 0;
        lowerBound = (int) (barCount * 0.2); //x < lowerBound: 低音区间
        upperBound = (int) (barCount * 0.8); //lowerBound <= x < upperBound: 高音区间
        // The first bar sits at x 0, is 2 × minBarHeight tall and is centred on centerY;
        // randomizeBars copies it into targetRects[0].
        baseRect = new RectF(0, centerY - minBarHeight, barWidth, centerY + minBarHeight);

        drawRects = new RectF[barCount];
        targetRects = new RectF[barCount];
        startRects = new RectF[barCount];
        for (int i = 0; i < barCount; i++) {
            startRects[i] = new RectF(0, 0, 0, 0);
            drawRects[i] = new RectF(0, 0, 0, 0);
            targetRects[i] = new RectF(0, 0, 0, 0);
        }

        //bar方块的矩形范围
        if (barCount > 0) {
            startRects[0].set(baseRect);
            drawRects[0].set(baseRect);
        }
        // Every later bar starts flat, barSpacing to the right of the previous one, and drawRects
        // begins as a copy, so the first frame shows a level line.
        for (int i = 1; i < barCount; i++) {
            startRects[i].left = startRects[i - 1].right + barSpacing;
            startRects[i].top = centerY - minBarHeight;
            startRects[i].right = startRects[i - 1].right + barSpacing + barWidth;
            startRects[i].bottom = centerY + minBarHeight;

            drawRects[i].set(startRects[i]);
        }
    }

    /**
     * 外部设置当前音量大小
     *
     * @param level 音量，范围为： [0,3000]，超出部分按3000处理
     */
    public void setLevel(float level) {
        //音量采用百分比
        if (level > 3000) {
            // Only the upper end is clamped; values below zero pass through.
            level = 3000;
        }
        // Stored as a fraction of MAX_LEVEL; e.g. 1500 → 0.5, and 3000 or more → 1.0.
        this.level = level / MAX_LEVEL;
        // silent is decided on the raw value, so 0 or any negative level flattens the bars.
        silent = (level <= MIN_LEVEL);
    }
}
