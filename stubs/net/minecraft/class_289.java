/* Stand-in for the host (Minecraft): the shared tessellator. Draws nothing. */
package net.minecraft;

/**
 * Hands out the one buffer builder; drawing ends the shape the builder was building.
 */
public class class_289
{
    private static final class_289 INSTANCE = new class_289();

    private final class_287 buffer = new class_287();

    public static class_289 method_1348()
    {
        return INSTANCE;
    }

    public class_287 method_1349()
    {
        return this.buffer;
    }

    /**
     * Ends the buffer's shape; nothing reaches the screen.
     */
    public void method_1350()
    {
        this.buffer.end();
    }
}
