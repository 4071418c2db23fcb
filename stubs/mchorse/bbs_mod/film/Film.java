/* Stand-in for the host (BBS mod): a film with its camera timeline. */
package mchorse.bbs_mod.film;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.settings.values.core.ValueGroup;
import mchorse.bbs_mod.utils.clips.Clips;

public class Film extends ValueGroup
{
    public final Clips camera = new Clips("camera", BBSMod.getFactoryCameraClips());

    public Film()
    {
        super("");

        this.add(this.camera);
    }
}
