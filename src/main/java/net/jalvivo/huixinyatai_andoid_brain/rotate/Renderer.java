package net.jalvivo.huixinyatai_andoid_brain.rotate;

import android.graphics.Path;

/**
 * Defines all {@link Renderer} classes
 * <p/>
 * Renderer classes must implement this interface to be compatible with
 * {@link RendererFactory}
 * <p/>
 */
interface Renderer {

    /**
     * The Path object generated depends on the implementation in the render class
     *
     * @param startAngle The start angle in degrees at which the arc's path will start. It
     *                   will get mapped to the 0-360 range
     * @param sweepAngle The sweep angle in degrees of the resulting path
     * @return The {@link Path} object that can be drawn
     */
    Path buildPath(float startAngle, float sweepAngle);
}
