/*
 * Keeps one Matrix as the image's transform: fit() sets it to show the whole image centred, pinch
 * and double tap scale it about the touch point, and drags translate it. After every change
 * apply() moves the image back so that it covers the view or is centred, and pushes the matrix
 * with setImageMatrix. The zoom stays between the fit scale and four times it.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms it by pinching (up to 4 times the fit) or
 * by a double tap (2 times, and back), and moves it by dragging. A single tap is a click.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final RectF mRect = new RectF();
	/**
	 * The scale that shows the whole image; both the lowest zoom and the base of MAX_ZOOM.
	 */
	private float mFitScale = 1f;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Zoomed in past fit (with 1% slack for float error) goes back to fit, else it
				// doubles: with fit 0.5 at scale 1.0 the factor is 0.5; at scale 0.5 it is 2,
				// giving 1.0.
				zoom(getScale() > mFitScale * 1.01f ? mFitScale / getScale() : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are old minus new position, so the image moves by their
				// negation to follow the finger.
				mMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Taps and drags are ignored while a pinch runs, so two fingers do not also pan.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/** Shows the whole image, centred. */
	private void fit() {
		Drawable d = getDrawable();
		// Waits until the view has been laid out and the drawable has an intrinsic size;
		// onSizeChanged calls fit() again once the view has a size.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mFitScale = getScale();
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		// MSCALE_X stands for the whole zoom, since every scale applied here is uniform.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float x, float y) {
		if (getDrawable() == null) {
			return;
		}
		// Clamps the new scale and recomputes the factor: with fit 0.5, scale 1.8 and factor 1.5
		// the result 2.7 is clamped to 2.0, so the factor becomes 1.11.
		float scale = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, getScale() * factor));
		factor = scale / getScale();
		mMatrix.postScale(factor, factor, x, y);
		apply();
	}

	/** Keeps the image over the view: centred where it is smaller, with no gap where larger. */
	private void apply() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		// Narrower than the view: centre it; wider: shift out any gap, e.g. view 1000 and image
		// 1200 wide at left 50 move by -50.
		float dx = mRect.width() <= getWidth() ? (getWidth() - mRect.width()) / 2 - mRect.left
				: Math.min(0, -mRect.left) + Math.max(0, getWidth() - mRect.right);
		float dy = mRect.height() <= getHeight() ? (getHeight() - mRect.height()) / 2 - mRect.top
				: Math.min(0, -mRect.top) + Math.max(0, getHeight() - mRect.bottom);
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
