/* Stand-in for the host (BBS mod): plays a camera timeline in the world. */
package mchorse.bbs_mod.camera.controller;

import mchorse.bbs_mod.utils.clips.ClipContext;
import mchorse.bbs_mod.utils.clips.Clips;

public class PlayCameraController implements ICameraController
{
    private final ClipContext context = new ClipContext();

    public PlayCameraController(Clips clips)
    {
        this.context.clips = clips;
    }

    public ClipContext getContext()
    {
        return this.context;
    }
}
