/* Stand-in for the host (BBS mod): a keyframe editor panel around a keyframes view. */
package mchorse.bbs_mod.ui.framework.elements.input.keyframes;

import java.util.function.Consumer;
import java.util.function.Function;

import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.utils.keyframes.Keyframe;

/**
 * Builds its view with the factory, handing it the callback for picked keyframes, and lets the
 * view fill it.
 */
@SuppressWarnings("rawtypes")
public class UIKeyframeEditor extends UIElement
{
    public final UIKeyframes view;

    private String undoId;
    private Keyframe selected;

    public UIKeyframeEditor(Function<Consumer<Keyframe>, UIKeyframes> factory)
    {
        this.view = factory.apply(this::pickKeyframe);
        this.view.full(this);
        this.add(this.view);
    }

    /**
     * The id undo snapshots of this editor are grouped under.
     */
    public UIKeyframeEditor setUndoId(String undoId)
    {
        this.undoId = undoId;

        return this;
    }

    /**
     * The keyframe picked last in the view, or null.
     */
    public Keyframe getSelected()
    {
        return this.selected;
    }

    protected void pickKeyframe(Keyframe keyframe)
    {
        this.selected = keyframe;
    }
}
