/* Stand-in for the host (BBS mod): the film editor's keyframes view. */
package mchorse.bbs_mod.ui.film.utils.keyframes;

import java.util.function.Consumer;

import mchorse.bbs_mod.ui.film.IUIClipsDelegate;
import mchorse.bbs_mod.ui.framework.elements.input.keyframes.UIKeyframes;
import mchorse.bbs_mod.utils.keyframes.Keyframe;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;

/**
 * A keyframes view whose keyframe edits go through the clips editor, so they reach every
 * selected clip.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UIFilmKeyframes extends UIKeyframes
{
    public final IUIClipsDelegate editor;

    public UIFilmKeyframes(IUIClipsDelegate editor, Consumer<Keyframe> callback)
    {
        super(callback);

        this.editor = editor;
    }

    @Override
    protected void insertKeyframe(KeyframeChannel channel, float tick, Object value)
    {
        if (this.editor == null)
        {
            super.insertKeyframe(channel, tick, value);

            return;
        }

        this.editor.editMultiple(channel, (c) -> c.insert(tick, value));
    }
}
