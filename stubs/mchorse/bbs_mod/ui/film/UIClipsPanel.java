/* Stand-in for the host (BBS mod): the film editor's clips editor for one timeline. */
package mchorse.bbs_mod.ui.film;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.settings.values.core.ValueGroup;
import mchorse.bbs_mod.ui.film.clips.UIClip;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.utils.clips.Clip;
import mchorse.bbs_mod.utils.clips.Clips;

/**
 * Covers its film panel. The timeline sits bottom left (x 0, y 60 %, 60 % wide, 40 % tall);
 * an embedded view takes the timeline's place while it is shown. The panel of the picked clip
 * sits on the right (x 60 %, 40 % wide, full height).
 */
public class UIClipsPanel extends UIElement implements IUIClipsDelegate
{
    /**
     * Where the clips are shown; hidden while a view is embedded.
     */
    public final UIElement timeline;

    private Clips clips;
    private final List<Clip> selection = new ArrayList<>();
    private UIClip<?> panel;
    private UIElement embedded;

    public UIClipsPanel()
    {
        this.timeline = new UIElement();
        this.timeline.relative(this).y(0.6F, 0).w(0.6F, 0).h(0.4F, 0);
        this.add(this.timeline);
    }

    public Clips getClips()
    {
        return this.clips;
    }

    /**
     * Edits these clips from now on; the picked clip and any embedded view are dropped.
     */
    public void setClips(Clips clips)
    {
        this.clips = clips;
        this.pickClip(null);
    }

    /**
     * Adds a clip to the selection without changing the panel shown, as a shift-click on the
     * timeline does.
     */
    public void addToSelection(Clip clip)
    {
        if (clip != null && !this.selection.contains(clip))
        {
            this.selection.add(clip);
        }
    }

    public UIClip<?> getPanel()
    {
        return this.panel;
    }

    public UIElement getEmbeddedView()
    {
        return this.embedded;
    }

    /**
     * Selects the clip alone and shows its panel (null for a clip type with no registered
     * panel, or for no clip); the embedded view of the previous clip is removed.
     */
    public UIClip<?> pickClip(Clip clip)
    {
        this.embedView(null);
        this.selection.clear();

        if (this.panel != null)
        {
            this.panel.removeFromParent();
            this.panel = null;
        }

        if (clip == null)
        {
            return null;
        }

        this.selection.add(clip);
        this.panel = UIClip.createPanel(clip, this);

        if (this.panel != null)
        {
            this.panel.relative(this).x(0.6F, 0).w(0.4F, 0).h(1F, 0);
            this.add(this.panel);
            this.panel.resize();
        }

        return this.panel;
    }

    /**
     * Applies the edit to the value, then to the value at the same place (the same ids down
     * from the clip) in every other selected clip of the same class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseValue> void editMultiple(T value, Consumer<T> consumer)
    {
        consumer.accept(value);

        List<String> path = new ArrayList<>();
        BaseValue owner = value;

        while (owner != null && !(owner instanceof Clip))
        {
            path.add(0, owner.getId());
            owner = owner.getParent();
        }

        if (owner == null)
        {
            return;
        }

        for (Clip other : this.selection)
        {
            if (other == owner || other.getClass() != owner.getClass())
            {
                continue;
            }

            BaseValue target = other;

            for (String id : path)
            {
                target = target instanceof ValueGroup ? ((ValueGroup) target).get(id) : null;
            }

            if (target != null && target.getClass() == value.getClass())
            {
                consumer.accept((T) target);
            }
        }
    }

    @Override
    public void embedView(UIElement element)
    {
        if (this.embedded != null)
        {
            this.embedded.removeFromParent();
        }

        this.embedded = element;
        this.timeline.setVisible(element == null);

        if (element != null)
        {
            element.full(this.timeline);
            this.add(element);
            element.resize();
        }
    }
}
