/* Stand-in for the host (BBS mod): which groups of a list are unfolded. */
package mchorse.bbs_mod.ui.framework.elements.input.items;

import java.util.HashMap;
import java.util.Map;

/**
 * Unfolded (true) or folded (false) per key. A key never set is folded.
 */
public class FoldState<T>
{
    private final Map<T, Boolean> states = new HashMap<>();

    public void set(T key, boolean expanded)
    {
        this.states.put(key, expanded);
    }

    public boolean get(T key)
    {
        return this.states.getOrDefault(key, false);
    }

    public void toggle(T key)
    {
        this.set(key, !this.get(key));
    }
}
