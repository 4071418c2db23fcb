/* Stand-in for the host (BBS mod): a rectangle on screen. */
package mchorse.bbs_mod.ui.utils;

import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.utils.Batcher2D;

/**
 * An element's rectangle in UI pixels: x and y are its top-left corner, ex() and ey() the
 * exclusive bottom-right corner.
 */
public class Area
{
    public int x;
    public int y;
    public int w;
    public int h;

    public void set(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public void copy(Area area)
    {
        this.set(area.x, area.y, area.w, area.h);
    }

    /**
     * Middle x.
     */
    public int mx()
    {
        return this.x + this.w / 2;
    }

    /**
     * Middle y.
     */
    public int my()
    {
        return this.y + this.h / 2;
    }

    /**
     * End x, one past the right edge.
     */
    public int ex()
    {
        return this.x + this.w;
    }

    /**
     * End y, one past the bottom edge.
     */
    public int ey()
    {
        return this.y + this.h;
    }

    public boolean isInside(int x, int y)
    {
        return x >= this.x && x < this.ex() && y >= this.y && y < this.ey();
    }

    /**
     * Whether the context's mouse is inside.
     */
    public boolean isInside(UIContext context)
    {
        return this.isInside(context.mouseX, context.mouseY);
    }

    /**
     * Fills the rectangle with a colour.
     */
    public void render(Batcher2D batcher, int color)
    {
        batcher.box(this.x, this.y, this.ex(), this.ey(), color);
    }

    @Override
    public String toString()
    {
        return "Area(" + this.x + ", " + this.y + ", " + this.w + ", " + this.h + ")";
    }
}
