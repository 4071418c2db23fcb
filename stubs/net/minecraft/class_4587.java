/* Stand-in for the host (Minecraft): the matrix stack. */
package net.minecraft;

import org.joml.Matrix4f;

public class class_4587
{
    private final class_4665 entry = new class_4665();

    public class_4665 method_23760()
    {
        return this.entry;
    }

    /**
     * One entry of the stack.
     */
    public static class class_4665
    {
        private final Matrix4f position = new Matrix4f();

        public Matrix4f method_23761()
        {
            return this.position;
        }
    }
}
