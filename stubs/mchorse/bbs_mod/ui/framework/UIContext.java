/* Stand-in for the host (BBS mod): the state of the current UI event or frame. */
package mchorse.bbs_mod.ui.framework;

import mchorse.bbs_mod.ui.framework.elements.IFocusedUIElement;
import mchorse.bbs_mod.ui.framework.elements.utils.Batcher2D;

import net.minecraft.class_332;

/**
 * One per menu. The menu fills in the mouse and key before it passes an event down its tree, so
 * elements read them from here.
 */
public class UIContext
{
    /**
     * The menu this context belongs to.
     */
    public UIBaseMenu menu;
    public final Batcher2D batcher = new Batcher2D(new class_332());

    public int mouseX;
    public int mouseY;
    /**
     * The button of the current click or release: 0 left, 1 right, 2 middle.
     */
    public int mouseButton;
    /**
     * The GLFW key code of the current key event, or -1 outside of one.
     */
    public int keyCode = -1;

    /**
     * The GLFW cursor shape asked for during the last frame, or 0 for the normal cursor.
     */
    private int cursor;
    private IFocusedUIElement focused;

    public void setMouse(int x, int y)
    {
        this.mouseX = x;
        this.mouseY = y;
    }

    public void setMouse(int x, int y, int button)
    {
        this.setMouse(x, y);
        this.mouseButton = button;
    }

    public void setKey(int key)
    {
        this.keyCode = key;
    }

    /**
     * Whether the current key event is for the given GLFW key.
     */
    public boolean isPressed(int key)
    {
        return this.keyCode == key;
    }

    /**
     * Turns an x in the element's coordinates into screen coordinates. The stand-in has no
     * scrolled views, so both are the same.
     */
    public int globalX(int x)
    {
        return x;
    }

    public int globalY(int y)
    {
        return y;
    }

    /**
     * Asks for a GLFW cursor shape, such as GLFW_CROSSHAIR_CURSOR, for this frame.
     */
    public void requestCursor(int cursor)
    {
        this.cursor = cursor;
    }

    /**
     * Called by the menu at the start of every frame.
     */
    public void resetCursor()
    {
        this.cursor = 0;
    }

    public IFocusedUIElement getFocused()
    {
        return this.focused;
    }

    /**
     * Gives the keyboard to the element (null for none); the one that had it is unfocused.
     */
    public void focus(IFocusedUIElement element)
    {
        if (this.focused == element)
        {
            return;
        }

        IFocusedUIElement old = this.focused;

        this.focused = element;

        if (old != null)
        {
            old.unfocus(this);
        }

        if (element != null)
        {
            element.focus(this);
        }
    }

    public void unfocus()
    {
        this.focus(null);
    }
}
