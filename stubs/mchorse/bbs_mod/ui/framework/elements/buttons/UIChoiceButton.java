/* Stand-in for the host (BBS mod): a button that picks one of several values from a list. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.utils.icons.Icon;

/**
 * Shows the chosen value. A left click opens a drop-down list of every value under the button
 * (in the menu's overlays layer); clicking an entry picks it, closes the list and calls the
 * callback. A click anywhere else closes the list. setValue changes the value quietly.
 */
public class UIChoiceButton<T> extends UIElement
{
    private final List<T> values;
    private final Function<T, Icon> icon;
    private final Function<T, IKey> label;
    private Consumer<T> callback;
    private T value;

    /**
     * The open drop-down list, or null.
     */
    public UIChoiceList list;

    public UIChoiceButton(List<T> values, Function<T, Icon> icon, Function<T, IKey> label)
    {
        this.values = new ArrayList<>(values);
        this.icon = icon;
        this.label = label;
        this.value = values.isEmpty() ? null : values.get(0);
    }

    public UIChoiceButton<T> callback(Consumer<T> callback)
    {
        this.callback = callback;

        return this;
    }

    public T getValue()
    {
        return this.value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

    public IKey getLabel(T value)
    {
        return this.label.apply(value);
    }

    public Icon getIcon(T value)
    {
        return this.icon.apply(value);
    }

    /**
     * Does what choosing the value in the list does: sets it, closes the list and calls back.
     */
    public void pick(T value)
    {
        this.value = value;
        this.closeList();

        if (this.callback != null)
        {
            this.callback.accept(value);
        }
    }

    /**
     * Opens the list in the menu the button is in; out of a menu nothing opens.
     */
    public void openList()
    {
        UIContext context = this.getContext();

        if (context == null)
        {
            return;
        }

        this.closeList();
        this.list = new UIChoiceList();
        this.list.relative(this).y(1F, 0).w(1F, 0).h(this.values.size() * DEFAULT_HEIGHT);
        context.menu.overlays.add(this.list);
        this.list.resize();
    }

    public void closeList()
    {
        if (this.list != null)
        {
            this.list.removeFromParent();
            this.list = null;
        }
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (context.mouseButton == 0 && this.area.isInside(context))
        {
            this.openList();

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public void render(UIContext context)
    {
        this.area.render(context.batcher, 0xFF333333);

        if (this.value != null)
        {
            context.batcher.icon(this.getIcon(this.value), this.area.x + 2, this.area.y + 2);
            context.batcher.text(this.getLabel(this.value).get(), this.area.x + 20, this.area.y + 6, 0xFFFFFFFF);
        }

        super.render(context);
    }

    /**
     * The drop-down list: one button per value, top to bottom in the values' order.
     */
    public class UIChoiceList extends UIElement
    {
        public final List<UIButton> buttons = new ArrayList<>();

        public UIChoiceList()
        {
            this.column(0, 0);

            for (T entry : UIChoiceButton.this.values)
            {
                UIButton button = new UIButton(UIChoiceButton.this.getLabel(entry), (b) -> UIChoiceButton.this.pick(entry));

                this.buttons.add(button);
                this.add(button);
            }
        }

        /**
         * A click that no entry took closes the list and goes on to whatever is underneath.
         */
        @Override
        protected boolean subMouseClicked(UIContext context)
        {
            UIChoiceButton.this.closeList();

            return false;
        }
    }
}
