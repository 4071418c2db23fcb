/* Stand-in for the host (BBS mod): one row of the keyframe editor, showing one channel. */
package mchorse.bbs_mod.ui.framework.elements.input.keyframes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.ui.utils.icons.Icon;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;

/**
 * A channel's row, under a section header. A sheet can belong to a parent sheet, which then
 * lists it among its children, as a group row does.
 */
@SuppressWarnings("rawtypes")
public class UIKeyframeSheet
{
    public final String id;
    public final IKey title;
    public final int color;
    public final KeyframeChannel channel;
    /**
     * The value the channel animates, or null.
     */
    public final BaseValue property;

    public Section section;
    public UIKeyframeSheet parent;
    public final List<UIKeyframeSheet> children = new ArrayList<>();

    /**
     * Gives the value a new keyframe starts from while the channel is empty.
     */
    private Supplier<Double> seed;

    public UIKeyframeSheet(String id, IKey title, int color, KeyframeChannel channel, BaseValue property)
    {
        this.id = id;
        this.title = title;
        this.color = color;
        this.channel = channel;
        this.property = property;
    }

    public UIKeyframeSheet seed(Supplier<Double> seed)
    {
        this.seed = seed;

        return this;
    }

    public Supplier<Double> getSeed()
    {
        return this.seed;
    }

    /**
     * Makes this sheet a child of parent.
     */
    public void setParent(UIKeyframeSheet parent)
    {
        if (this.parent != null)
        {
            this.parent.children.remove(this);
        }

        this.parent = parent;

        if (parent != null)
        {
            parent.children.add(this);
        }
    }

    /**
     * A header over the sheets that name it; it folds and unfolds them.
     */
    public static class Section
    {
        public final String id;
        public final IKey title;
        public final Icon icon;
        public final int color;

        public Section(String id, IKey title, Icon icon, int color)
        {
            this.id = id;
            this.title = title;
            this.icon = icon;
            this.color = color;
        }
    }
}
