/* Stand-in for the host (BBS mod): an icon cut out of a texture. */
package mchorse.bbs_mod.ui.utils.icons;

import mchorse.bbs_mod.resources.Link;

public class Icon
{
    public final Link texture;
    public final String id;
    public final int x;
    public final int y;
    public final int w;
    public final int h;
    public final int textureW;
    public final int textureH;

    public Icon(Link texture, String id, int x, int y, int w, int h, int textureW, int textureH)
    {
        this.texture = texture;
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.textureW = textureW;
        this.textureH = textureH;
    }
}
