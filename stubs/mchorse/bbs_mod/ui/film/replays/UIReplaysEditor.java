/* Stand-in for the host (BBS mod): the film editor's replays editor, here only its ruler. */
package mchorse.bbs_mod.ui.film.replays;

import mchorse.bbs_mod.ui.film.UIClipsPanel;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.input.keyframes.UIKeyframes;
import mchorse.bbs_mod.utils.clips.Clips;

/**
 * The film editor's replays editor; only the ruler it shares with keyframe views is here.
 */
public class UIReplaysEditor
{
    /**
     * Draws the time ruler over a keyframes view, with the clip starting at tick. Drawing is
     * not part of the stand-in, so it draws nothing.
     */
    public static void renderRuler(UIContext context, UIKeyframes view, UIClipsPanel clipsPanel, Clips clips, int tick)
    {}
}
