/*
 * Builds the arc Path for one chart value from how far a shared sweep has moved past that value's
 * start angle.
 */
package net.jalvivo.huixinyatai_andoid_brain.rotate;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Overdraw animation: one sweep runs round the circle from the chart's start angle, and each value
 * shows the part of its arc the sweep has passed, so bigger values take longer.
 */
class OverdrawValueRenderer implements Renderer {
    private final RectF bounds;
    private final FitChartValue value;

    OverdrawValueRenderer(RectF bounds, FitChartValue value) {
        this.bounds = bounds;
        this.value = value;
    }

    /**
     * startAngle is where the sweep begins and sweepAngle how far it has come; value angles are in
     * the same frame.
     */
    @Override
    public Path buildPath(float startAngle, float sweepAngle) {
        // Example: a sweep that begins at -90 and has come 100 degrees reaches 10. A value
        // starting at -30 with a 60-degree sweep then gets 40, and the clamp to 0..60 keeps
        // earlier values full and later ones empty.
        float reached = startAngle + sweepAngle - value.getStartAngle();
        float sweep = Math.max(0, Math.min(reached, value.getSweepAngle()));
        Path path = new Path();
        path.addArc(bounds, value.getStartAngle(), sweep);
        return path;
    }
}
