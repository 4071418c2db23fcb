/* Stand-in for the host (Minecraft): a buffer builder for UI geometry. Draws nothing. */
package net.minecraft;

import org.joml.Matrix4f;

/**
 * Collects vertices between begin (method_1328) and the tessellator's draw. As in the host,
 * adding a vertex without beginning, or beginning twice, is an error. Only the vertex count is
 * kept.
 */
public class class_287
{
    private boolean building;
    private int vertices;

    public void method_1328(class_293.class_5596 mode, class_293 format)
    {
        if (this.building)
        {
            throw new IllegalStateException("Already building!");
        }

        this.building = true;
        this.vertices = 0;
    }

    /**
     * Starts a vertex at x, y, z transformed by the matrix.
     */
    public class_287 method_22918(Matrix4f matrix, float x, float y, float z)
    {
        if (!this.building)
        {
            throw new IllegalStateException("Not building!");
        }

        return this;
    }

    /**
     * The vertex colour as packed 0xAARRGGBB.
     */
    public class_287 method_39415(int color)
    {
        return this;
    }

    /**
     * Ends the vertex.
     */
    public void method_1344()
    {
        this.vertices += 1;
    }

    void end()
    {
        if (!this.building)
        {
            throw new IllegalStateException("Not building!");
        }

        this.building = false;
    }
}
