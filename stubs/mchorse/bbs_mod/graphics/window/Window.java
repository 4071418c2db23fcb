/* Stand-in for the host (BBS mod): the game window's keyboard state. */
package mchorse.bbs_mod.graphics.window;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

/**
 * Which keys are held down. The host asks the real window; the stand-in is told by the menus,
 * whose keyPressed and keyReleased record the key here, as the window would see it.
 */
public class Window
{
    private static final Set<Integer> PRESSED = new HashSet<>();

    /**
     * Records a key going down or up.
     */
    public static void setKeyPressed(int key, boolean pressed)
    {
        if (pressed)
        {
            PRESSED.add(key);
        }
        else
        {
            PRESSED.remove(key);
        }
    }

    /**
     * Lets every key go, as when the window loses focus.
     */
    public static void releaseAll()
    {
        PRESSED.clear();
    }

    public static boolean isKeyPressed(int key)
    {
        return PRESSED.contains(key);
    }

    public static boolean isCtrlPressed()
    {
        return isKeyPressed(GLFW.GLFW_KEY_LEFT_CONTROL) || isKeyPressed(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static boolean isShiftPressed()
    {
        return isKeyPressed(GLFW.GLFW_KEY_LEFT_SHIFT) || isKeyPressed(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean isAltPressed()
    {
        return isKeyPressed(GLFW.GLFW_KEY_LEFT_ALT) || isKeyPressed(GLFW.GLFW_KEY_RIGHT_ALT);
    }
}
