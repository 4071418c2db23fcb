/* Stand-in for the host (BBS mod): a keyboard shortcut. */
package mchorse.bbs_mod.ui.utils.keys;

import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * A main key, the last one given, and the modifier keys that must be held with it (GLFW key
 * codes).
 */
public class KeyCombo
{
    public final IKey label;
    public final int[] keys;

    public KeyCombo(IKey label, int... keys)
    {
        if (keys.length == 0)
        {
            throw new IllegalArgumentException("A key combo needs a key");
        }

        this.label = label;
        this.keys = keys.clone();
    }

    public int getMainKey()
    {
        return this.keys[this.keys.length - 1];
    }

    /**
     * Whether the key event in the context is this combo: its key is the main key and every
     * modifier is held.
     */
    public boolean check(UIContext context)
    {
        if (!context.isPressed(this.getMainKey()))
        {
            return false;
        }

        for (int i = 0; i < this.keys.length - 1; i++)
        {
            if (!Window.isKeyPressed(this.keys[i]))
            {
                return false;
            }
        }

        return true;
    }
}
