/* Stand-in for the host (BBS mod): a line of text. */
package mchorse.bbs_mod.ui.framework.elements.utils;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * Text placed inside its area by the anchor: 0, 0 is the top-left corner, 0.5, 0.5 the middle.
 */
public class UILabel extends UIElement
{
    public IKey label;
    public int color = 0xFFFFFFFF;
    public boolean textShadow;
    public float anchorX;
    public float anchorY = 0.5F;

    public UILabel(IKey label)
    {
        this.label = label;
    }

    public UILabel color(int color, boolean textShadow)
    {
        this.color = color;
        this.textShadow = textShadow;

        return this;
    }

    public UILabel labelAnchor(float anchorX, float anchorY)
    {
        this.anchorX = anchorX;
        this.anchorY = anchorY;

        return this;
    }

    @Override
    public void render(UIContext context)
    {
        int x = this.area.x + (int) (this.area.w * this.anchorX);
        int y = this.area.y + (int) (this.area.h * this.anchorY);

        if (this.textShadow)
        {
            context.batcher.textShadow(this.label.get(), x, y, this.color);
        }
        else
        {
            context.batcher.text(this.label.get(), x, y, this.color);
        }

        super.render(context);
    }
}
