/* Stand-in for the host (BBS mod): a colour with float channels. */
package mchorse.bbs_mod.utils.colors;

/**
 * Red, green, blue and alpha, each 0..1. The HSV helpers in Colors also use the three colour
 * fields to hold hue, saturation and value.
 */
public class Color
{
    public float r;
    public float g;
    public float b;
    public float a = 1F;

    public Color()
    {}

    public Color(float r, float g, float b)
    {
        this(r, g, b, 1F);
    }

    public Color(float r, float g, float b, float a)
    {
        this.set(r, g, b, a);
    }

    public Color set(float r, float g, float b)
    {
        return this.set(r, g, b, this.a);
    }

    public Color set(float r, float g, float b, float a)
    {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;

        return this;
    }

    /**
     * Reads a packed 0xAARRGGBB colour; without alpha, the alpha byte is ignored and alpha is 1.
     */
    public Color set(int color, boolean alpha)
    {
        this.r = ((color >> 16) & 0xFF) / 255F;
        this.g = ((color >> 8) & 0xFF) / 255F;
        this.b = (color & 0xFF) / 255F;
        this.a = alpha ? ((color >>> 24) & 0xFF) / 255F : 1F;

        return this;
    }

    public Color copy()
    {
        return new Color(this.r, this.g, this.b, this.a);
    }

    private int channel(float value)
    {
        return Math.round(Math.max(0F, Math.min(1F, value)) * 255F);
    }

    @Override
    public String toString()
    {
        return "Color(" + this.r + ", " + this.g + ", " + this.b + ", " + this.a + ")";
    }
}
