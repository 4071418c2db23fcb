/* Stand-in for the host (BBS mod): the 2D UI batcher. Draws nothing. */
package mchorse.bbs_mod.ui.framework.elements.utils;

import mchorse.bbs_mod.ui.utils.icons.Icon;

import net.minecraft.class_332;

/**
 * Queues UI boxes, text and icons for the screen. Drawing the UI is not part of the stand-in,
 * so every call is accepted and nothing is drawn; flush has nothing to send.
 */
public class Batcher2D
{
    private final class_332 context;

    public Batcher2D(class_332 context)
    {
        this.context = context;
    }

    /**
     * The draw context, whose matrix stack custom geometry is drawn with.
     */
    public class_332 getContext()
    {
        return this.context;
    }

    public void box(float x1, float y1, float x2, float y2, int color)
    {}

    /**
     * A shadow around the box, fading from the opaque colour to the transparent one over offset
     * pixels.
     */
    public void dropShadow(int x1, int y1, int x2, int y2, int offset, int opaqueColor, int transparentColor)
    {}

    public void text(String text, float x, float y, int color)
    {}

    public void textShadow(String text, float x, float y, int color)
    {}

    public void icon(Icon icon, float x, float y)
    {}

    /**
     * Sends the queued geometry to the screen.
     */
    public void flush()
    {}
}
