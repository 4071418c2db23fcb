/* Stand-in for the host (BBS mod): a shortcut registered on an element. */
package mchorse.bbs_mod.ui.utils.keys;

/**
 * A key combo and what it runs.
 */
public class Keybind
{
    public final KeyCombo combo;
    public final Runnable callback;

    public Keybind(KeyCombo combo, Runnable callback)
    {
        this.combo = combo;
        this.callback = callback;
    }
}
