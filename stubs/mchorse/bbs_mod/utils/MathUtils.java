/* Stand-in for the host (BBS mod): math helpers. */
package mchorse.bbs_mod.utils;

public class MathUtils
{
    public static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max)
    {
        return Math.max(min, Math.min(max, value));
    }
}
