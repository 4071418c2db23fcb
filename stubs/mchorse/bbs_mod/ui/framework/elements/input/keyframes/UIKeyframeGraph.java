/* Stand-in for the host (BBS mod): the keyframes selected in a keyframe editor. */
package mchorse.bbs_mod.ui.framework.elements.input.keyframes;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.utils.keyframes.Keyframe;

/**
 * The keyframes selected in a keyframes view.
 */
@SuppressWarnings("rawtypes")
public class UIKeyframeGraph
{
    private final List<Keyframe> selected = new ArrayList<>();

    public List<Keyframe> getSelected()
    {
        return this.selected;
    }

    public void select(Keyframe keyframe)
    {
        if (!this.selected.contains(keyframe))
        {
            this.selected.add(keyframe);
        }
    }

    public void clearSelection()
    {
        this.selected.clear();
    }
}
