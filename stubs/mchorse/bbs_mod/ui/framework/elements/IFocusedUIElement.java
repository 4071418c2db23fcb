/* Stand-in for the host (BBS mod): an element that takes the keyboard while focused. */
package mchorse.bbs_mod.ui.framework.elements;

import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * The menu gives key presses to the focused element first, and a click outside its area
 * unfocuses it.
 */
public interface IFocusedUIElement
{
    public void focus(UIContext context);

    public void unfocus(UIContext context);
}
