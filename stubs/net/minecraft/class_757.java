/* Stand-in for the host (Minecraft): the game renderer, here only its UI shader getters. */
package net.minecraft;

/**
 * The game renderer; only its shader getters are here.
 */
public class class_757
{
    private static final class_5944 POSITION_COLOR = new class_5944();

    /**
     * The shader for vertices with a position and a colour.
     */
    public static class_5944 method_34540()
    {
        return POSITION_COLOR;
    }
}
