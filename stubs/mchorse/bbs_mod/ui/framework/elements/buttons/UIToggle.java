/* Stand-in for the host (BBS mod): an on/off switch with a label. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * A left click inside flips the value and then calls the callback; setValue changes it quietly.
 */
public class UIToggle extends UIElement
{
    public IKey label;
    public Consumer<UIToggle> callback;

    private boolean value;

    public UIToggle(IKey label, boolean value, Consumer<UIToggle> callback)
    {
        this.label = label;
        this.value = value;
        this.callback = callback;
    }

    public boolean getValue()
    {
        return this.value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    /**
     * Does what a click on the toggle does.
     */
    public void clickItself()
    {
        this.value = !this.value;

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
        context.batcher.text(this.label.get(), this.area.x, this.area.y + 6, 0xFFFFFFFF);
        context.batcher.box(this.area.ex() - 16, this.area.y + 4, this.area.ex() - 4, this.area.y + 16, this.value ? 0xFF44AA44 : 0xFF444444);

        super.render(context);
    }
}
