/* Stand-in for the host (BBS mod): a push button. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * A left click inside the button calls the callback.
 */
public class UIButton extends UIElement
{
    public IKey label;
    public Consumer<UIButton> callback;

    public UIButton(IKey label, Consumer<UIButton> callback)
    {
        this.label = label;
        this.callback = callback;
    }

    /**
     * Does what a click on the button does.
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
        this.area.render(context.batcher, 0xFF333333);
        context.batcher.text(this.label.get(), this.area.x + 4, this.area.y + 6, 0xFFFFFFFF);

        super.render(context);
    }
}
