/* Stand-in for the host (BBS mod): the UI theme colours from the host's settings. */
package mchorse.bbs_mod;

/**
 * The theme colours panels are drawn with, as packed 0xAARRGGBB. The host reads them from its
 * settings; the stand-in answers its defaults.
 */
public class BBSSettings
{
    public static int panelShadowOpaqueColor()
    {
        return 0x88000000;
    }

    public static int panelShadowTransparentColor()
    {
        return 0x00000000;
    }

    public static int raisedSurface()
    {
        return 0xFF2B2B2B;
    }

    public static int chromeSurface()
    {
        return 0xFF1E1E1E;
    }

    public static int dividerColor()
    {
        return 0xFF3C3C3C;
    }
}
