package net.jalvivo.huixinyatai_andoid_brain.rotate;

import android.graphics.RectF;

/**
 * Renderer factory
 * <p/>
 * Provides a Renderer instance based on the animation mode to be applied
 * <p/>
 */
class RendererFactory {

    /**
     * Retrieves the {@link Renderer} instance which corresponds to the animation mode
     * specified
     *
     * @param animationMode The animation mode that will construct the {@link Renderer}
     * @param value         the {@link FitChartValue} to render
     * @param bounds        the draw (graph) surface bounds where the value is drawn
     * @return the Renderer instance applying the specified interpolation.
     */
    public static Renderer getRenderer(AnimationMode animationMode, FitChartValue value,
                                       RectF bounds) {
        // Any mode other than LINEAR, null included, gets an OverdrawValueRenderer. Each call
        // builds a new renderer tied to these bounds and this value.
        if (animationMode == AnimationMode.LINEAR)
            return new LinearValueRenderer(bounds, value);
        return new OverdrawValueRenderer(bounds, value);
    }
}
