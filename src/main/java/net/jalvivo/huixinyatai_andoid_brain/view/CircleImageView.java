/*
 * Draws the normal image clipped to the largest circle centred in the padded area, then strokes a
 * border ring over it. Border width and colour are read once in the constructor; onDraw rebuilds
 * the circle path on every pass.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import net.jalvivo.huixinyatai_andoid_brain.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle inside its padding, with an optional border (attrs border_width
 * and border_color). The image keeps its scale type.
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// A width of 0, the default, means no border is drawn. The colour defaults to black.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Example: a 100 by 80 content area gives radius 40, centred in that area.
		float radius = Math.min(w, h) / 2f;
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border below is drawn without it.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so the radius is shrunk by half the width to keep
			// the ring inside the circle. For example, width 4 and radius 40 stroke at 38,
			// covering 36 to 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
