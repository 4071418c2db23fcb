/* Stand-in for the host (BBS mod): a screen of the host's UI. */
package mchorse.bbs_mod.ui.framework;

import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.ui.framework.elements.IFocusedUIElement;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * A menu owns a root element that fills the screen. The root holds main, where the menu's own
 * elements go, and above it the overlays layer, where overlay panels and drop-down lists go.
 * The input methods are the user's input: each fills the context and passes the event down the
 * tree, topmost element first.
 */
public class UIBaseMenu
{
    public final UIContext context;
    public final UIRootElement root;
    public final UIElement main;
    /**
     * Overlay panels and drop-down lists, above main.
     */
    public final UIElement overlays;

    public int width;
    public int height;

    public UIBaseMenu()
    {
        this.context = new UIContext();
        this.context.menu = this;

        this.root = new UIRootElement(this);
        this.main = new UIElement();
        this.main.full(this.root);
        this.overlays = new UIElement();
        this.overlays.full(this.root);
        this.root.add(this.main, this.overlays);
    }

    /**
     * Sets the menu's size in UI pixels and lays out every element.
     */
    public void resize(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.root.area.set(0, 0, width, height);
        this.root.resize();
    }

    /**
     * Called by UIScreen when the menu is opened.
     */
    public void onOpen(UIBaseMenu oldMenu)
    {}

    /**
     * Called by UIScreen when another menu replaces this one, or the screen closes.
     */
    public void onClose(UIBaseMenu nextMenu)
    {}

    /**
     * A mouse button goes down at x, y (0 left, 1 right, 2 middle). A click outside the focused
     * element unfocuses it first.
     */
    public boolean mouseClicked(int x, int y, int button)
    {
        this.context.setMouse(x, y, button);

        IFocusedUIElement focused = this.context.getFocused();

        if (focused instanceof UIElement && !((UIElement) focused).area.isInside(this.context))
        {
            this.context.unfocus();
        }

        return this.root.mouseClicked(this.context);
    }

    public boolean mouseReleased(int x, int y, int button)
    {
        this.context.setMouse(x, y, button);

        return this.root.mouseReleased(this.context);
    }

    /**
     * A key goes down (GLFW key code). The window records it as held until keyReleased; the
     * focused element gets it first, then the tree.
     */
    public boolean keyPressed(int key)
    {
        Window.setKeyPressed(key, true);
        this.context.setKey(key);

        try
        {
            IFocusedUIElement focused = this.context.getFocused();

            if (focused instanceof UIElement && ((UIElement) focused).keyPressed(this.context))
            {
                return true;
            }

            return this.root.keyPressed(this.context);
        }
        finally
        {
            this.context.setKey(-1);
        }
    }

    public void keyReleased(int key)
    {
        Window.setKeyPressed(key, false);
    }

    /**
     * Draws a frame with the mouse at mouseX, mouseY. Elements that follow a drag do so here.
     */
    public void render(int mouseX, int mouseY)
    {
        this.context.setMouse(mouseX, mouseY);
        this.context.resetCursor();
        this.root.render(this.context);
        this.context.batcher.flush();
    }

    /**
     * The top of a menu's element tree; elements find their menu through it.
     */
    public static class UIRootElement extends UIElement
    {
        private final UIBaseMenu menu;

        public UIRootElement(UIBaseMenu menu)
        {
            this.menu = menu;
        }

        public UIBaseMenu getMenu()
        {
            return this.menu;
        }
    }
}
