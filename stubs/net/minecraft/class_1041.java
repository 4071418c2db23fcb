/* Stand-in for the host (Minecraft): the game window, a hidden GLFW window with a GL core context. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class class_1041
{
    private final long handle;

    /**
     * Opens the window, hidden, with a GL 3.2 core context made current on this thread.
     */
    public class_1041(int width, int height)
    {
        GLFW.glfwInit();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);

        this.handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);

        GLFW.glfwMakeContextCurrent(this.handle);
        GL.createCapabilities();
    }

    public void close()
    {
        GLFW.glfwDestroyWindow(this.handle);
        GLFW.glfwTerminate();
    }

    /**
     * Framebuffer width in pixels.
     */
    public int method_4489()
    {
        return this.getFramebufferSize()[0];
    }

    /**
     * Framebuffer height in pixels.
     */
    public int method_4506()
    {
        return this.getFramebufferSize()[1];
    }

    private int[] getFramebufferSize()
    {
        int[] width = new int[1];
        int[] height = new int[1];

        GLFW.glfwGetFramebufferSize(this.handle, width, height);

        return new int[] {width[0], height[0]};
    }
}
