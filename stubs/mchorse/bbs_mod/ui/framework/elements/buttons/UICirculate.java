/* Stand-in for the host (BBS mod): a button that cycles through labels. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * The value is the index of the shown label. A left click moves to the next label and a right
 * click to the previous one, wrapping around, and then calls the callback; setValue changes it
 * quietly.
 */
public class UICirculate extends UIElement
{
    public Consumer<UICirculate> callback;

    private final List<IKey> labels = new ArrayList<>();
    private int value;

    public UICirculate(Consumer<UICirculate> callback)
    {
        this.callback = callback;
    }

    public UICirculate addLabel(IKey label)
    {
        this.labels.add(label);

        return this;
    }

    public IKey getLabel()
    {
        return this.labels.isEmpty() ? IKey.EMPTY : this.labels.get(this.value);
    }

    public int getValue()
    {
        return this.value;
    }

    /**
     * Shows the label at the index, clamped to the labels there are.
     */
    public void setValue(int value)
    {
        this.value = Math.max(0, Math.min(this.labels.size() - 1, value));
    }

    /**
     * Does what a click does: a step of +1 (left) or -1 (right), wrapping, then the callback.
     */
    public void clickItself(int step)
    {
        if (!this.labels.isEmpty())
        {
            int size = this.labels.size();

            this.value = ((this.value + step) % size + size) % size;
        }

        if (this.callback != null)
        {
            this.callback.accept(this);
        }
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if ((context.mouseButton == 0 || context.mouseButton == 1) && this.area.isInside(context))
        {
            this.clickItself(context.mouseButton == 0 ? 1 : -1);

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public void render(UIContext context)
    {
        this.area.render(context.batcher, 0xFF333333);
        context.batcher.text(this.getLabel().get(), this.area.x + 4, this.area.y + 6, 0xFFFFFFFF);

        super.render(context);
    }
}
