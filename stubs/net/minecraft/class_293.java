/* Stand-in for the host (Minecraft): a vertex format, and the draw modes nested in it. */
package net.minecraft;

/**
 * A vertex format: which attributes each vertex carries.
 */
public class class_293
{
    /**
     * How vertices make up shapes; field_27382 takes them four at a time as quads.
     */
    public enum class_5596
    {
        field_27382(4);

        public final int size;

        class_5596(int size)
        {
            this.size = size;
        }
    }
}
