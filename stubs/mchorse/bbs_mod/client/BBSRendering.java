/* Stand-in for the host (BBS mod): the frame texture that the film preview shows. */
package mchorse.bbs_mod.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

import mchorse.bbs_mod.graphics.texture.Texture;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each frame the host copies the rendered world into the frame texture, at the video size; the
 * film preview then draws that texture.
 */
public class BBSRendering
{
    /**
     * The mods' handlers injected at the TAIL of onRenderBeforeScreen, found when this class loads.
     */
    private static final List<Method> TAIL = FabricLoader.getInstance().getInjections(BBSRendering.class, "onRenderBeforeScreen", "TAIL");

    private static Texture texture;
    private static int videoWidth;
    private static int videoHeight;

    private static ByteBuffer worldFrame;
    private static int worldWidth;
    private static int worldHeight;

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
     * Stands in for the world render: the frame the game drew, as RGBA8 rows, bottom row first.
     */
    public static void setWorldFrame(ByteBuffer pixels, int width, int height)
    {
        worldFrame = pixels;
        worldWidth = width;
        worldHeight = height;
    }

    /**
     * The host's frame copy: writes the world's frame into the frame texture, first resizing it
     * to the video size when that changed, then runs the handlers injected at its TAIL.
     */
    public static void onRenderBeforeScreen()
    {
        if (texture == null)
        {
            texture = new Texture();
        }

        if (worldWidth != videoWidth || worldHeight != videoHeight)
        {
            videoWidth = worldWidth;
            videoHeight = worldHeight;
            texture.setSize(videoWidth, videoHeight);
        }

        texture.bind();
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, worldWidth, worldHeight, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, worldFrame);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

        for (Method handler : TAIL)
        {
            try
            {
                handler.invoke(null, new CallbackInfo("onRenderBeforeScreen", false));
            }
            catch (IllegalAccessException | InvocationTargetException e)
            {
                throw new IllegalStateException("Injected handler " + handler + " failed", e);
            }
        }
    }
}
