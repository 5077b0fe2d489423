/*
 * Builds the arc Path for one chart value at a given animation step by scaling the value's own
 * sweep by the overall progress.
 */
package net.jalvivo.huixinyatai_andoid_brain.rotate;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Linear animation: every value grows from its own start angle at a pace set by its size, so all
 * values finish together.
 */
class LinearValueRenderer implements Renderer {
    private final RectF bounds;
    private final FitChartValue value;

    LinearValueRenderer(RectF bounds, FitChartValue value) {
        this.bounds = bounds;
        this.value = value;
    }

    /**
     * sweepAngle is how far the animation has come over the full 360 degrees; the value shows the
     * same share of its own arc.
     */
    @Override
    public Path buildPath(float startAngle, float sweepAngle) {
        // Clamped to 0..1. For example, sweepAngle 90 gives 0.25, so a value spanning 120 degrees
        // draws 30 degrees from its own start; startAngle is not used.
        float progress = Math.max(0, Math.min(sweepAngle, 360)) / 360;
        Path path = new Path();
        path.addArc(bounds, value.getStartAngle(), value.getSweepAngle() * progress);
        return path;
    }
}
