/* Stand-in for the host (BBS mod): an on/off switch with a label. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * A left click inside flips the value and then calls the callback; setValue changes it quietly.
 */
public class UIToggle extends UIClickable<UIToggle>
{
    public IKey label;

    private boolean value;

    public UIToggle(IKey label, boolean value, Consumer<UIToggle> callback)
    {
        super(callback);

        this.label = label;
        this.value = value;
    }

    public boolean getValue()
    {
        return this.value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    @Override
    protected void click()
    {
        this.value = !this.value;
    }

    @Override
    public void render(UIContext context)
    {
        context.batcher.text(this.label.get(), this.area.x, this.area.y + 6, 0xFFFFFFFF);
        context.batcher.box(this.area.ex() - 16, this.area.y + 4, this.area.ex() - 4, this.area.y + 16, this.value ? 0xFF44AA44 : 0xFF444444);

        super.render(context);
    }
}
