/* Stand-in for the host (BBS mod): a button that shows an icon. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;
import java.util.function.Supplier;

import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.utils.icons.Icon;

/**
 * The icon is asked from the supplier each time it is drawn. A left click inside calls the
 * callback.
 */
public class UIIcon extends UIElement
{
    public Supplier<Icon> icon;
    public Consumer<UIIcon> callback;

    public UIIcon(Supplier<Icon> icon, Consumer<UIIcon> callback)
    {
        this.icon = icon;
        this.callback = callback;
    }

    public Icon getIcon()
    {
        return this.icon == null ? null : this.icon.get();
    }

    /**
     * Does what a click on the icon does.
     */
    public void clickItself()
    {
        if (this.callback != null)
        {
            this.callback.accept(this);
        }
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (context.mouseButton == 0 && this.area.isInside(context))
        {
            this.clickItself();

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public void render(UIContext context)
    {
        Icon icon = this.getIcon();

        if (icon != null)
        {
            context.batcher.icon(icon, this.area.mx() - 8, this.area.my() - 8);
        }

        super.render(context);
    }
}
