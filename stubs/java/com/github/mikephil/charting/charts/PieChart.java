// Stands in for MPAndroidChart 2.x's PieChart: a View that draws the PieData's slices in the data set's colours
// with the formatter's value texts; a tap on a slice selects it (drawn shifted out) and calls the
// OnChartValueSelectedListener with its Entry and index; a drag turns the pie while rotation is enabled.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private final ViewPortHandler viewPortHandler = new ViewPortHandler();
	private PieData data;
	private OnChartValueSelectedListener listener;
	/**
	 * Empty by default here, so no description is drawn unless one is set; MPAndroidChart 2.x
	 * starts with the text "Description".
	 */
	private String description = "";
	/** Percent of the radius. */
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private boolean holeTransparent;
	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;
	private boolean usePercentValues;
	/** Share of the full sweep and radius drawn, for animateXY. */
	private float phase = 1f;
	private int selected = -1;
	private float touchAngle;
	private float downX, downY;
	private boolean dragging;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		selected = -1;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
		invalidate();
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
		invalidate();
	}

	/** A transparent hole shows what lies behind the chart; otherwise the hole is white. */
	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
		invalidate();
	}

	/** The app sets no centre text, so there is none to draw. */
	public void setDrawCenterText(boolean draw) {
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setUsePercentValues(boolean percent) {
		usePercentValues = percent;
		invalidate();
	}

	/** Grows the slices out from nothing over the longer of the two times. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(durationMillisX, durationMillisY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				phase = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	private float total() {
		float total = 0;
		for (Entry e : data.getDataSet().getEntries()) {
			total += e.getVal();
		}
		return total;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f - data.getDataSet().getSelectionShift();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!description.isEmpty()) {
			paint.setColor(0xff000000);
			paint.setTextSize(12 * getResources().getDisplayMetrics().density);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - 8, getHeight() - 8, paint);
		}
		// With null data this stub draws nothing but the description, whereas MPAndroidChart draws
		// its no-data message in the middle of the chart.
		if (data == null || total() <= 0) {
			return;
		}
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getEntries();
		float cx = getWidth() / 2f, cy = getHeight() / 2f, total = total();
		float r = radius() * phase, hole = r * holeRadius / 100f;
		float angle = rotationAngle;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / total * 360f * phase;
			float outer = i == selected ? r + set.getSelectionShift() : r;
			float gap = Math.min(set.getSliceSpace(), sweep) / 2f;
			RectF box = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
			paint.setColor(set.getColor(i));
			if (hole > 0) {
				Path path = new Path();
				path.arcTo(box, angle + gap, sweep - 2 * gap);
				path.arcTo(new RectF(cx - hole, cy - hole, cx + hole, cy + hole), angle + sweep - gap, -(sweep - 2 * gap));
				path.close();
				canvas.drawPath(path, paint);
			} else {
				canvas.drawArc(box, angle + gap, sweep - 2 * gap, true, paint);
			}
			angle += sweep;
		}
		if (!holeTransparent && hole > 0) {
			paint.setColor(0xffffffff);
			canvas.drawCircle(cx, cy, hole, paint);
		}
		if (transparentCircleRadius > holeRadius) {
			paint.setColor(0x64ffffff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r * (transparentCircleRadius - holeRadius) / 100f);
			canvas.drawCircle(cx, cy, r * (holeRadius + transparentCircleRadius) / 200f, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(set.getValueTextColor());
		paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = e.getVal() / total * 360f * phase;
			double mid = Math.toRadians(angle + sweep / 2);
			float at = hole > 0 ? (r + hole) / 2 : r * 0.6f;
			float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
			String text = set.getValueFormatter() != null
					? set.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler) : String.valueOf(value);
			canvas.drawText(text, cx + (float) Math.cos(mid) * at,
					cy + (float) Math.sin(mid) * at - (paint.ascent() + paint.descent()) / 2, paint);
			angle += sweep;
		}
	}

	/** Degrees clockwise from 3 o'clock, 0 to 360, of a point seen from the centre. */
	private float angleOf(float x, float y) {
		float a = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
		return (a + 360f) % 360f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			touchAngle = angleOf(x, y);
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (rotationEnabled && (dragging
					|| Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				rotationAngle = (rotationAngle + angleOf(x, y) - touchAngle + 360f) % 360f;
				touchAngle = angleOf(x, y);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(x, y);
			}
			return true;
		}
		return true;
	}

	private void tap(float x, float y) {
		float distance = (float) Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f);
		float r = radius();
		selected = -1;
		if (distance <= r && distance >= r * holeRadius / 100f && total() > 0) {
			List<Entry> entries = data.getDataSet().getEntries();
			float start = (angleOf(x, y) - rotationAngle + 720f) % 360f, end = 0;
			for (int i = 0; i < entries.size() && selected < 0; i++) {
				end += entries.get(i).getVal() / total() * 360f;
				if (start < end) {
					selected = i;
				}
			}
		}
		invalidate();
		if (listener == null) {
			return;
		}
		if (selected < 0) {
			listener.onNothingSelected();
		} else {
			Entry e = data.getDataSet().getEntries().get(selected);
			listener.onValueSelected(e, 0, new Highlight(e.getXIndex()));
		}
	}
}
