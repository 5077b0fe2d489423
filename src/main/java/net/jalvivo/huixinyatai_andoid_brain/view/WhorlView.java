/*
 * Draws three concentric arcs whose start angle grows with the time since start(), and redraws on
 * every animation frame until stop(). Colours, speed, parallax, sweep and stroke width come from
 * the layout's styled attributes, with fixed defaults.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import net.jalvivo.huixinyatai_andoid_brain.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: three concentric arcs (small inside, big outside) turning between start()
 * and stop(). The inner arcs turn faster than the outer ones by the Parallax factor.
 */
public class WhorlView extends View {
	private final int[] mColors = new int[3];
	private final int mCircleSpeed;
	private final float mParallax;
	private final float mSweepAngle;
	private final float mStrokeWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private boolean mRunning;
	private long mStartTime;
	private float mAngle;

	public WhorlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WhorlView_Style);
		mColors[0] = a.getColor(R.styleable.WhorlView_Style_WhorlView_SmallWhorlColor, 0xFFF44336);
		mColors[1] = a.getColor(R.styleable.WhorlView_Style_WhorlView_MiddleWhorlColor, 0xFF4CAF50);
		mColors[2] = a.getColor(R.styleable.WhorlView_Style_WhorlView_BigWhorlColor, 0xFF5677FC);
		// degrees a second of the big arc
		mCircleSpeed = a.getInt(R.styleable.WhorlView_Style_WhorlView_CircleSpeed, 270);
		// fast, medium, slow
		mParallax = new float[] { 1f, 0.5f, 0.25f }[a.getInt(R.styleable.WhorlView_Style_WhorlView_Parallax, 1)];
		mSweepAngle = a.getFloat(R.styleable.WhorlView_Style_WhorlView_SweepAngle, 90f);
		mStrokeWidth = a.getFloat(R.styleable.WhorlView_Style_WhorlView_StrokeWidth, 5f);
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	public void start() {
		mRunning = true;
		mStartTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stop() {
		mRunning = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRunning) {
			// The angle is derived from elapsed time rather than added per frame, so the speed
			// does not depend on the frame rate: 2000 ms at 270 gives 540 degrees. After stop()
			// the last angle stays drawn.
			mAngle = (SystemClock.uptimeMillis() - mStartTime) * mCircleSpeed / 1000f;
		}
		float size = Math.min(getWidth(), getHeight());
		for (int i = 0; i < 3; i++) {
			// i = 0 is the small arc, innermost
			float inset = mStrokeWidth / 2 + (2 - i) * mStrokeWidth * 2;
			mOval.set(inset, inset, size - inset, size - inset);
			mPaint.setColor(mColors[i]);
			// The inner arcs multiply the angle: with parallax 0.5 the factors are 2, 1.5 and 1.
			canvas.drawArc(mOval, mAngle * (1 + (2 - i) * mParallax) % 360, mSweepAngle, false, mPaint);
		}
		if (mRunning) {
			// Schedules the next frame only while running, which ends the loop after stop().
			postInvalidateOnAnimation();
		}
	}
}
