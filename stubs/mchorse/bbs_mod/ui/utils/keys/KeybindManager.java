/* Stand-in for the host (BBS mod): an element's shortcuts. */
package mchorse.bbs_mod.ui.utils.keys;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * The shortcuts of one element. The element runs them from its key handling, so they work while
 * it is visible in an open menu.
 */
public class KeybindManager
{
    private final List<Keybind> keybinds = new ArrayList<>();

    public Keybind register(KeyCombo combo, Runnable callback)
    {
        Keybind keybind = new Keybind(combo, callback);

        this.keybinds.add(keybind);

        return keybind;
    }

    /**
     * Runs the first shortcut whose combo matches the context's key event.
     */
    public boolean check(UIContext context)
    {
        for (Keybind keybind : this.keybinds)
        {
            if (keybind.combo.check(context))
            {
                keybind.callback.run();

                return true;
            }
        }

        return false;
    }
}
