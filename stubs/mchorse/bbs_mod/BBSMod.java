/* Stand-in for the host (BBS mod): the mod's registries and event bus. */
package mchorse.bbs_mod;

import mchorse.bbs_mod.camera.clips.ClipFactoryData;
import mchorse.bbs_mod.events.EventBus;
import mchorse.bbs_mod.forms.forms.Form;
import mchorse.bbs_mod.utils.clips.Clip;
import mchorse.bbs_mod.utils.factory.MapFactory;

public class BBSMod
{
    public static final EventBus events = new EventBus();

    private static final MapFactory<Clip, ClipFactoryData> FACTORY_CAMERA_CLIPS = new MapFactory<>();
    private static final MapFactory<Form, Void> FORMS = new MapFactory<>();

    public static MapFactory<Clip, ClipFactoryData> getFactoryCameraClips()
    {
        return FACTORY_CAMERA_CLIPS;
    }

    public static MapFactory<Form, Void> getForms()
    {
        return FORMS;
    }
}
