/* Stand-in for the host (Minecraft): the game window, over a GLFW window. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041
{
    private final long handle;

    public class_1041(long handle)
    {
        this.handle = handle;
    }

    public long getHandle()
    {
        return this.handle;
    }

    /**
     * Framebuffer width in pixels.
     */
    public int method_4489()
    {
        int[] width = new int[1];
        int[] height = new int[1];

        GLFW.glfwGetFramebufferSize(this.handle, width, height);

        return width[0];
    }

    /**
     * Framebuffer height in pixels.
     */
    public int method_4506()
    {
        int[] width = new int[1];
        int[] height = new int[1];

        GLFW.glfwGetFramebufferSize(this.handle, width, height);

        return height[0];
    }
}
