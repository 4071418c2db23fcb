/*
 * Holds a single static set of five colour adjustments: exposure, brightness, contrast, saturation
 * and hue. Every setter clamps its argument into that value's MIN/MAX range before storing it.
 * reset puts all five back to their defaults, and isDefault reports whether all five still sit at
 * those defaults. The fields are static, so all callers share and change the same values.
 */
package com.example.bbsaddon.colorstudio;

/**
 * Static parametric adjustment parameters.
 */
public class ColorStudioSettings
{
    public static final float DEFAULT_EXPOSURE = 0.0f;
    public static final float DEFAULT_BRIGHTNESS = 0.0f;
    public static final float DEFAULT_CONTRAST = 1.0f;
    public static final float DEFAULT_SATURATION = 1.0f;
    public static final float DEFAULT_HUE = 0.0f;

    public static final float MIN_EXPOSURE = -5.0f;
    public static final float MAX_EXPOSURE = 5.0f;
    public static final float MIN_BRIGHTNESS = -1.0f;
    public static final float MAX_BRIGHTNESS = 1.0f;
    public static final float MIN_CONTRAST = 0.0f;
    public static final float MAX_CONTRAST = 3.0f;
    public static final float MIN_SATURATION = 0.0f;
    public static final float MAX_SATURATION = 3.0f;
    public static final float MIN_HUE = -180.0f;
    public static final float MAX_HUE = 180.0f;

    /**
     * These are the current values and start at the defaults: contrast and saturation begin at 1,
     * the other three at 0.
     */
    private static float exposure = DEFAULT_EXPOSURE;
    private static float brightness = DEFAULT_BRIGHTNESS;
    private static float contrast = DEFAULT_CONTRAST;
    private static float saturation = DEFAULT_SATURATION;
    private static float hue = DEFAULT_HUE;

    public static float getExposure()
    {
        return exposure;
    }

    public static void setExposure(float value)
    {
        // The value is clamped with min, then max: 7.5 becomes 5, -8 becomes -5 and 2 stays 2. The
        // other setters follow the same pattern with their own bounds.
        exposure = Math.max(MIN_EXPOSURE, Math.min(MAX_EXPOSURE, value));
    }

    public static float getBrightness()
    {
        return brightness;
    }

    public static void setBrightness(float value)
    {
        brightness = Math.max(MIN_BRIGHTNESS, Math.min(MAX_BRIGHTNESS, value));
    }

    public static float getContrast()
    {
        return contrast;
    }

    public static void setContrast(float value)
    {
        contrast = Math.max(MIN_CONTRAST, Math.min(MAX_CONTRAST, value));
    }

    public static float getSaturation()
    {
        return saturation;
    }

    public static void setSaturation(float value)
    {
        saturation = Math.max(MIN_SATURATION, Math.min(MAX_SATURATION, value));
    }

    public static float getHue()
    {
        return hue;
    }

    public static void setHue(float value)
    {
        hue = Math.max(MIN_HUE, Math.min(MAX_HUE, value));
    }

    public static void reset()
    {
        exposure = DEFAULT_EXPOSURE;
        brightness = DEFAULT_BRIGHTNESS;
        contrast = DEFAULT_CONTRAST;
        saturation = DEFAULT_SATURATION;
        hue = DEFAULT_HUE;
    }

    public static boolean isDefault()
    {
        // A 0.0001 tolerance is used instead of exact float equality, and any single value further
        // than that from its default makes the result false.
        return Math.abs(exposure - DEFAULT_EXPOSURE) < 0.0001f
            && Math.abs(brightness - DEFAULT_BRIGHTNESS) < 0.0001f
            && Math.abs(contrast - DEFAULT_CONTRAST) < 0.0001f
            && Math.abs(saturation - DEFAULT_SATURATION) < 0.0001f
            && Math.abs(hue - DEFAULT_HUE) < 0.0001f;
    }
}
