/* Stand-in for the host (BBS mod): how a clip type is shown in the timeline. */
package mchorse.bbs_mod.camera.clips;

import mchorse.bbs_mod.ui.utils.icons.Icon;

public class ClipFactoryData
{
    public final Icon icon;
    public final int color;

    public ClipFactoryData(Icon icon, int color)
    {
        this.icon = icon;
        this.color = color;
    }
}
