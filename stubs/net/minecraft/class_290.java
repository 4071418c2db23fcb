/* Stand-in for the host (Minecraft): the vertex formats. */
package net.minecraft;

/**
 * The vertex formats UI geometry is built with.
 */
public class class_290
{
    /**
     * Position and colour.
     */
    public static final class_293 field_1576 = new class_293();
}
