/* Stand-in for the host (BBS mod): the host's UI icons. */
package mchorse.bbs_mod.ui.utils.icons;

import mchorse.bbs_mod.resources.Link;

/**
 * 16x16 icons on the host's icon sheet. Only the icons the addon uses are here.
 */
public class Icons
{
    public static final Link ATLAS = Link.create("bbs:textures/gui/icons.png");

    public static final Icon SAVED = register("saved", 0, 0);
    public static final Icon COLOR = register("color", 16, 0);
    public static final Icon SPHERE = register("sphere", 32, 0);
    public static final Icon FILTER = register("filter", 48, 0);
    public static final Icon SEARCH = register("search", 64, 0);
    public static final Icon SHAPES = register("shapes", 80, 0);
    public static final Icon IMAGE = register("image", 96, 0);
    public static final Icon FIVE_STAR = register("five_star", 112, 0);
    public static final Icon EXPAND_ALL = register("expand_all", 128, 0);
    public static final Icon COLLAPSE_ALL = register("collapse_all", 144, 0);

    private static Icon register(String id, int x, int y)
    {
        return new Icon(ATLAS, id, x, y, 16, 16, 256, 256);
    }
}
