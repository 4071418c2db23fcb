/* Stand-in for the host (BBS mod): a clip of the camera timeline. */
package mchorse.bbs_mod.camera.clips;

import mchorse.bbs_mod.camera.data.Position;
import mchorse.bbs_mod.utils.clips.Clip;
import mchorse.bbs_mod.utils.clips.ClipContext;

/**
 * A camera clip changes the camera position when the timeline is applied.
 */
public abstract class CameraClip extends Clip
{
    public void apply(ClipContext context, Position position)
    {
        this.applyClip(context, position);
    }

    protected abstract void applyClip(ClipContext context, Position position);
}
