/* Stand-in for the host (BBS mod): a GL 2D texture. */
package mchorse.bbs_mod.graphics.texture;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Owns one GL texture name; setSize allocates undefined RGBA8 storage with linear filtering and
 * edge clamping, and delete leaves id at -1 so isValid returns false.
 */
public class Texture
{
    public int id;
    public int width;
    public int height;

    public Texture()
    {
        this.id = GL11.glGenTextures();
    }

    public boolean isValid()
    {
        return this.id > 0;
    }

    public void bind()
    {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.id);
    }

    /**
     * Allocates RGBA8 storage of the given size, contents undefined.
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;

        this.bind();
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    public void delete()
    {
        if (this.id > 0)
        {
            GL11.glDeleteTextures(this.id);
            this.id = -1;
        }
    }
}
