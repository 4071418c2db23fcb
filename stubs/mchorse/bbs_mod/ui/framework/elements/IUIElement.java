/* Stand-in for the host (BBS mod): what the UI tree asks of an element. */
package mchorse.bbs_mod.ui.framework.elements;

import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * Layout, input and drawing. Each event method answers whether the event was used up.
 */
public interface IUIElement
{
    public void resize();

    public boolean isVisible();

    public boolean mouseClicked(UIContext context);

    public boolean mouseReleased(UIContext context);

    public boolean keyPressed(UIContext context);

    public void render(UIContext context);
}
