/* Stand-in for the host (Blaze3D): hands each call on to the real GL call. */
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Unlike Blaze3D, which asserts the render thread and skips the GL call when its cached state
 * already matches, this stub calls GL on every call.
 */
public class GlStateManager
{
    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter)
    {
        GL30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
    }

    public static void _colorMask(boolean red, boolean green, boolean blue, boolean alpha)
    {
        GL11.glColorMask(red, green, blue, alpha);
    }

    public static void _enableScissorTest()
    {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
    }

    public static void _disableScissorTest()
    {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public static void _enableDepthTest()
    {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void _disableDepthTest()
    {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void _enableBlend()
    {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void _disableBlend()
    {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void _enableCull()
    {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void _disableCull()
    {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    public static void _viewport(int x, int y, int width, int height)
    {
        GL11.glViewport(x, y, width, height);
    }

    public static int _genTexture()
    {
        return GL11.glGenTextures();
    }

    public static void _deleteTexture(int texture)
    {
        GL11.glDeleteTextures(texture);
    }
}
