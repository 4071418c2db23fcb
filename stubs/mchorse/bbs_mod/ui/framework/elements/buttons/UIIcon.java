/* Stand-in for the host (BBS mod): a button that shows an icon. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;
import java.util.function.Supplier;

import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.utils.icons.Icon;

/**
 * The icon is asked from the supplier each time it is drawn. A left click inside calls the
 * callback.
 */
public class UIIcon extends UIClickable<UIIcon>
{
    public Supplier<Icon> icon;

    public UIIcon(Supplier<Icon> icon, Consumer<UIIcon> callback)
    {
        super(callback);

        this.icon = icon;
    }

    @Override
    public void render(UIContext context)
    {
        context.batcher.icon(this.icon.get(), this.area.mx() - 8, this.area.my() - 8);

        super.render(context);
    }
}
