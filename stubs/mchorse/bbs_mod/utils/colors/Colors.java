/* Stand-in for the host (BBS mod): colour conversions. */
package mchorse.bbs_mod.utils.colors;

/**
 * HSV and RGB conversions. Every channel, hue included, is 0..1.
 */
public class Colors
{
    /**
     * Writes the RGB colour of hue h, saturation s and value v into color's r, g and b. The hue
     * wraps, so 1.25 is the same as 0.25; s and v are clamped to 0..1.
     */
    public static Color HSVtoRGB(Color color, float h, float s, float v)
    {
        float hue = ((h % 1F) + 1F) % 1F;
        float sat = Math.max(0F, Math.min(1F, s));
        float val = Math.max(0F, Math.min(1F, v));

        if (sat <= 0F)
        {
            return color.set(val, val, val);
        }

        float sector = hue * 6F;
        int i = (int) Math.floor(sector) % 6;
        float f = sector - (float) Math.floor(sector);
        float p = val * (1F - sat);
        float q = val * (1F - sat * f);
        float t = val * (1F - sat * (1F - f));

        switch (i)
        {
            case 0:
                return color.set(val, t, p);
            case 1:
                return color.set(q, val, p);
            case 2:
                return color.set(p, val, t);
            case 3:
                return color.set(p, q, val);
            case 4:
                return color.set(t, p, val);
            default:
                return color.set(val, p, q);
        }
    }

    /**
     * Converts r, g, b (0..1) to HSV and writes hue into color.r, saturation into color.g and
     * value into color.b. A grey has hue 0 and saturation 0.
     */
    public static Color RGBtoHSV(Color color, float r, float g, float b)
    {
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float hue = 0F;

        if (delta > 0F)
        {
            if (max == r)
            {
                hue = (g - b) / delta;
            }
            else if (max == g)
            {
                hue = 2F + (b - r) / delta;
            }
            else
            {
                hue = 4F + (r - g) / delta;
            }

            hue /= 6F;

            if (hue < 0F)
            {
                hue += 1F;
            }
        }

        float saturation = max > 0F ? delta / max : 0F;

        return color.set(hue, saturation, max);
    }
}
