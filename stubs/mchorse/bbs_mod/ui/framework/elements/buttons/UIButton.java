/* Stand-in for the host (BBS mod): a push button. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * A left click inside the button calls the callback.
 */
public class UIButton extends UIClickable<UIButton>
{
    public IKey label;

    public UIButton(IKey label, Consumer<UIButton> callback)
    {
        super(callback);

        this.label = label;
    }

    @Override
    public void render(UIContext context)
    {
        this.area.render(context.batcher, 0xFF333333);
        context.batcher.text(this.label.get(), this.area.x + 4, this.area.y + 6, 0xFFFFFFFF);

        super.render(context);
    }
}
