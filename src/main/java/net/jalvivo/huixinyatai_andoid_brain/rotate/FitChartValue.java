package net.jalvivo.huixinyatai_andoid_brain.rotate;

import android.graphics.Paint;

/**
 * Represents a value to be used by the widget.
 * <p/>
 * It contains the value to draw in the chart and which color should it be drawn. It is
 * encouraged to define this class objects as constants and reuse them for animations as the
 * view depends on them to render the current values or because of any other reason
 * (comparing the values against other, etc).
 * <p/>
 */
public class FitChartValue {
    /**
     * value and color are fixed at construction. Paint, start angle and sweep angle are filled in
     * later by package code, so they stay null or zero until then.
     */
    final private float value;
    final private int color;
    private Paint paint;
    private float startAngle;
    private float sweepAngle;

    float getValue() {
        return value;
    }

    int getColor() {
        return color;
    }

    /**
     * This recolors the Paint passed in to this value's color, so a Paint shared between values
     * ends up with whichever color was set last. A null paint throws at setColor.
     */
    void setPaint(Paint paint) {
        this.paint = paint;
        this.paint.setColor(color);
    }

    void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    float getStartAngle() {
        return startAngle;
    }

    float getSweepAngle() {
        return sweepAngle;
    }

    Paint getPaint() {
        return paint;
    }

    /**
     * Constructor for {@link net.jalvivo.huixinyatai_andoid_brain.rotate.FitChartValue}
     * class
     *
     * @param value the value for this chart value
     * @param color the color that will be used to draw this chart value
     */
    public FitChartValue(float value, int color) {
        super();
        this.value = value;
        this.color = color;
    }
}
