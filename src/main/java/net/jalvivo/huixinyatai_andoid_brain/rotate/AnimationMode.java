package net.jalvivo.huixinyatai_andoid_brain.rotate;

/**
 * Represents the animation method.
 * <p/>
 * This enumeration defines the two possible interpolation methods for the FitChart
 * widget.
 * <p/>
 */
public enum AnimationMode {

    /**
     * Use linear interpolation: the animation will take the same time for all values
     */
    LINEAR,
    /**
     * Overdraw interpolation: the animation will grow at the same speed for all values. It
     * means that bigger values will take more time to finish their animation
     */
    OVERDRAW
}
