/*
 * Record button drawn as a filled outer circle, with an inner shape built from four cubic Bézier
 * segments around the center. The twelve points are recomputed from innerRadius and kappa on every
 * draw, and ringColor and fillColor are read on every draw too. expand and contract each start a
 * 500 ms float animator whose update listener receives this view and an ArgbEvaluator.
 */
package com.baidu.tuan.business.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nuomi.merchant.R;

/**
 * 名  称：VideoRecordView<br>
 * 描  述：使用贝塞尔曲线进行绘制相应的效果<br>
 */
public class VideoRecordView extends View {

	/**
	 * These fields are static, so each new instance rewrites them for every instance.
	 */
	static int innerCircleRadius;
	static int innerRectRadius;
	static int whiteColor;
	static int pinkColor;
	static int outerStartColor;
	static int outerEndColor;
	int innerRadius;
	int ringColor;
	int fillColor;
	private int viewWidth;
	private int viewHeight;
	private int outerRadius;
	
	 // 贝塞尔曲线系数
    float kappa = 0.55191505f;
    private Path path;
    private Paint ringPaint;
    private Paint fillPaint;
	/**
	 * Four on-curve points (top 0, right 3, bottom 6, left 9), each followed by two control points
	 * for the next segment, in clockwise screen order.
	 */
	private PointF[] points = new PointF[12];

	public VideoRecordView(Context context) {
		this(context, null);
	}

	public VideoRecordView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	private int measureSize(int measureSpec) {
		int size = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int sizeOfMode = MeasureSpec.getSize(measureSpec);

		// Example: with an outer radius of 40 px, AT_MOST or UNSPECIFIED gives 80 px, while
		// EXACTLY uses the given size as is.
		switch (mode) {
			case MeasureSpec.AT_MOST:
			case MeasureSpec.UNSPECIFIED:
				size = outerRadius * 2;
				break;
			case MeasureSpec.EXACTLY:
				size = sizeOfMode;
				break;
		}
		return size;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stored for onDraw, which centers the drawing on half of these sizes.
		viewWidth = w;
		viewHeight = h;
	}

	private void initialize() {
		initResources();

		initPaints();
	}

	private void initResources() {
		for(int i=0; i<points.length; i++) {
			points[i] = new PointF();
		}
		whiteColor = getResources().getColor(R.color.color_white);
		pinkColor = getResources().getColor(R.color.pink);
		fillColor = whiteColor;
		outerStartColor = getResources().getColor(R.color.video_record_btn_outter_circle_start_bg);
		outerEndColor = getResources().getColor(R.color.video_record_btn_outter_circle_end_bg);
		ringColor = outerStartColor;

		innerRectRadius = getResources().getDimensionPixelSize(R.dimen.video_record_btn_inner_rect_radius);
		innerCircleRadius = getResources().getDimensionPixelSize(R.dimen.video_record_btn_inner_circle_radius);
        innerRadius = getResources().getDimensionPixelSize(R.dimen.video_record_btn_inner_circle_radius);
        outerRadius = getResources().getDimensionPixelSize(R.dimen.video_record_btn_outter_circle_radius);

		// Needs innerRadius, which is set just above.
		computePoints();
	}

	private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(whiteColor);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint.setColor(outerStartColor);

		path = new Path();
	}

	private void computePoints() {

		// left;
        points[10].set(-innerRadius, -innerRadius * kappa);
        points[9].set(-innerRadius, 0);
        points[8].set(-innerRadius, innerRadius * kappa);
        points[11].set(-innerRadius * kappa, -innerRadius);
        // top
        points[0].set(0, -innerRadius);
        points[1].set(innerRadius * kappa, -innerRadius);
        points[2].set(innerRadius, -innerRadius * kappa);
        // right
        points[3].set(innerRadius, 0);
        points[4].set(innerRadius, innerRadius * kappa);
        points[7].set(-innerRadius * kappa, innerRadius);
        // bottom
        points[6].set(0, innerRadius);
        points[5].set(innerRadius * kappa, innerRadius);
	}

	public void expand() {
		ArgbEvaluator evaluator = new ArgbEvaluator();
		// Runs from the circle coefficient up to 1 over 500 ms.
		ValueAnimator animator = ValueAnimator.ofFloat(0.55191505f, 1);

		animator.addUpdateListener(new VideoRecordForwardUpdateListener(this, evaluator));

		animator.setDuration(500);
		animator.start();
	}

	public void contract() {
	    ArgbEvaluator evaluator = new ArgbEvaluator();
		// The reverse range of expand, also over 500 ms.
		ValueAnimator animator = ValueAnimator.ofFloat(1, 0.55191505f);

		animator.addUpdateListener(new VideoRecordReverseUpdateListener(this, evaluator));

		animator.setDuration(500);
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed each frame so that changes to innerRadius or kappa are drawn.
		computePoints();

		// Moves the origin to the view center using integer halves, so an odd size centers half a
		// pixel off.
		canvas.translate(viewWidth/2, viewHeight/2);

		ringPaint.setColor(ringColor);
		canvas.drawCircle(0,0, outerRadius, ringPaint);

        fillPaint.setColor(fillColor);
        path.reset();
        // Closes the shape clockwise: top to right, right to bottom, bottom to left, then left
        // back to the top.
        path.moveTo(points[0].x, points[0].y);
        path.cubicTo(points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y);
        path.cubicTo(points[4].x, points[4].y, points[5].x, points[5].y, points[6].x, points[6].y);
        path.cubicTo(points[7].x, points[7].y, points[8].x, points[8].y, points[9].x, points[9].y);
        path.cubicTo(points[10].x, points[10].y, points[11].x, points[11].y, points[0].x, points[0].y);
        canvas.drawPath(path, fillPaint);
	}
}
