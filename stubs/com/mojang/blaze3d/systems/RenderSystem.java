/* Stand-in for the host (Blaze3D): render state used by UI drawing. Draws nothing. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

/**
 * UI drawing is the renderer's part, so these calls change no GL state here. The shader supplier
 * is kept so the next draw could use it.
 */
public class RenderSystem
{
    private static Supplier<class_5944> shader;

    public static void enableBlend()
    {}

    public static void defaultBlendFunc()
    {}

    public static void setShader(Supplier<class_5944> supplier)
    {
        shader = supplier;
    }
}
