/* Stand-in for the host (BBS mod): the base of buttons, icons and toggles. */
package mchorse.bbs_mod.ui.framework.elements.buttons;

import java.util.function.Consumer;

import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * A left click inside does what clickItself does: click(), then the callback.
 */
public abstract class UIClickable<T extends UIClickable<T>> extends UIElement
{
    public Consumer<T> callback;

    public UIClickable(Consumer<T> callback)
    {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void clickItself()
    {
        this.click();

        if (this.callback != null)
        {
            this.callback.accept((T) this);
        }
    }

    /**
     * What the click changes before the callback runs.
     */
    protected void click()
    {}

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
}
