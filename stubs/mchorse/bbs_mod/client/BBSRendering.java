/* Stand-in for the host (BBS mod): the frame texture that the film preview shows. */
package mchorse.bbs_mod.client;

import java.nio.ByteBuffer;

import mchorse.bbs_mod.graphics.texture.Texture;

import org.lwjgl.opengl.GL11;

/**
 * Each frame the host copies the rendered world into the frame texture, at the video size; the
 * film preview then draws that texture.
 */
public class BBSRendering
{
    private static Texture texture;
    private static int videoWidth;
    private static int videoHeight;

    public static Texture getTexture()
    {
        return texture;
    }

    public static int getVideoWidth()
    {
        return videoWidth;
    }

    public static int getVideoHeight()
    {
        return videoHeight;
    }

    /**
     * The host's frame copy: writes RGBA8 rows, bottom row first, into the frame texture, first
     * resizing it to the video size when that changed.
     */
    public static void copyFrame(ByteBuffer pixels, int width, int height)
    {
        if (texture == null)
        {
            texture = new Texture();
        }

        if (width != videoWidth || height != videoHeight)
        {
            videoWidth = width;
            videoHeight = height;
            texture.setSize(width, height);
        }

        texture.bind();
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }
}
