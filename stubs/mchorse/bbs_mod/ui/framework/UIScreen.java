/* Stand-in for the host (BBS mod): the game screen that shows the host's menus. */
package mchorse.bbs_mod.ui.framework;

import net.minecraft.class_1041;
import net.minecraft.class_310;

/**
 * Holds the menu on screen. In the host this is a game screen; here it only remembers the menu.
 */
public class UIScreen
{
    private static UIBaseMenu currentMenu;

    public static UIBaseMenu getCurrentMenu()
    {
        return currentMenu;
    }

    /**
     * Shows the menu. A menu that was never sized is sized to the window's framebuffer, or to
     * 1280x720 when there is no window.
     */
    public static void open(UIBaseMenu menu)
    {
        UIBaseMenu old = currentMenu;

        if (old != null && old != menu)
        {
            old.onClose(menu);
        }

        currentMenu = menu;

        if (menu != null)
        {
            if (menu.width <= 0 || menu.height <= 0)
            {
                class_1041 window = class_310.method_1551().method_22683();
                int width = window == null ? 0 : window.method_4489();
                int height = window == null ? 0 : window.method_4506();

                menu.resize(width > 0 ? width : 1280, height > 0 ? height : 720);
            }

            menu.onOpen(old);
        }
    }

    /**
     * Closes the screen; no menu is shown afterwards.
     */
    public static void close()
    {
        open(null);
    }
}
